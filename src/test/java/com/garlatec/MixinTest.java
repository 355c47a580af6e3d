/*
 * Exercises behaviour the mod adds to ordinary game flows, driven through HostTest's round, hold
 * and kill helpers. It covers the equipment packets sent for an invisible assassin, and who may
 * pick up the justice crossbow dropped when a detective dies. It also covers the refusal to drop
 * ability items or put them in container slots, while the manager's own drop path still works, and
 * an anvil that yields nothing when the smelter's pickaxe is an input. Two private scanners read
 * the newest equipment packet a viewer got for one entity and the first loose item entity in the
 * world.
 */
package com.garlatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garlatec.item.ModItems;
import com.garlatec.manager.GameManager;
import com.garlatec.manager.GameManager.InnocentRole;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1277;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1542;
import net.minecraft.class_1706;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2596;
import net.minecraft.class_2744;

import org.junit.jupiter.api.Test;

class MixinTest extends HostTest {

    private class_2744 lastEquipment(String viewer, int entityId) {
        // Each match overwrites the last one, so the newest packet wins; if the viewer got none
        // for that entity the result is null and the caller's assertion throws.
        class_2744 last = null;
        for (class_2596 packet : packets(viewer)) {
            if (packet instanceof class_2744 equipment && equipment.getEntityId() == entityId) {
                last = equipment;
            }
        }
        return last;
    }

    /**
     * Returns the first item entity found, or null; callers expect at most one loose item in the
     * world.
     */
    private class_1542 itemEntity() {
        for (class_1297 entity : server.method_30002().method_27909()) {
            if (entity instanceof class_1542 item) {
                return item;
            }
        }
        return null;
    }

    @Test
    void anInvisibleAssassinsEquipmentIsSentEmpty() {
        round("Hana=hain", "Asa=assassin", "Cem=kahin");
        // Using the SUIKAST assassin item is what makes Asa invisible; both players then get the
        // same item in the same equipment slot, so the two packets differ only by the mod's
        // masking.
        hold("Asa", s -> GameManager.isAssassinItem(s, "SUIKAST"));
        p("Asa").useItem(class_1268.field_5808);
        p("Asa").method_5673(class_1304.field_6169, new class_1799(class_1802.field_8791));
        p("Cem").method_5673(class_1304.field_6169, new class_1799(class_1802.field_8791));
        // One tick lets the server send the equipment changes to the viewers.
        server.tick();
        class_2744 assassin = lastEquipment("Cem", p("Asa").method_5628());
        // Every pair Cem sees for Asa must carry an empty stack, while Asa still sees Cem's item,
        // so the emptying applies only to the invisible assassin.
        assertTrue(assassin.getEquipmentList().stream().allMatch(pair -> pair.getSecond().method_7960()));
        class_2744 other = lastEquipment("Asa", p("Cem").method_5628());
        assertTrue(other.getEquipmentList().stream().anyMatch(pair -> pair.getSecond().method_31574(class_1802.field_8791)));
    }

    @Test
    void killersCannotPickUpTheJusticeCrossbowButADetectiveCan() {
        round("Hana=hain", "Asa=assassin", "Cem=dedektif", "Gus=dedektif", "Bob=kahin", "Dan=tank", "Eve=astral");
        armDetective("Cem", "Hana", "Bob", "Dan");
        // The detective and both killers stand on one spot, so the crossbow drops where the
        // killers are and only their role can keep them from taking it.
        for (String name : List.of("Cem", "Hana", "Asa")) {
            p(name).method_5814(30, 64, 30);
        }
        kill("Hana", "Cem");
        // 41 ticks pass with both killers standing on the dropped item, so any pickup they were
        // allowed would already have happened.
        server.tick(41);
        assertNotNull(itemEntity());
        assertTrue(find("Hana", GameManager::isJusticeCrossbow).method_7960());
        assertTrue(find("Asa", GameManager::isJusticeCrossbow).method_7960());
        class_1542 crossbow = itemEntity();
        // Gus, the second detective, is put one block below the item's position; after one tick he
        // holds the crossbow and the item entity is gone.
        p("Gus").method_5814(crossbow.method_23317(), crossbow.method_23318() - 1, crossbow.method_23321());
        server.tick();
        assertFalse(find("Gus", GameManager::isJusticeCrossbow).method_7960());
        assertNull(itemEntity());
    }

    @Test
    void abilityItemsCannotBeDroppedButTheSafeDropStillDrops() {
        round("Hana=hain", "Bob=kahin");
        // Holding the KAHIN item puts it in the selected slot, so the drop request targets it.
        hold("Bob", s -> GameManager.isRoleItem(s, InnocentRole.KAHIN));
        // A refused drop returns null, keeps the item, warns on the action bar and spawns no item
        // entity.
        assertNull(p("Bob").dropSelectedItem());
        assertFalse(find("Bob", s -> GameManager.isRoleItem(s, InnocentRole.KAHIN)).method_7960());
        assertEquals("⚠️ Yetenek eşyalarını yere atamazsın!", lastBar("Bob"));
        assertNull(itemEntity());

        // Taking the stack out of slot 0 first means dropItemSafe alone can put it in the world,
        // and the spawned item still carries the KAHIN role.
        class_1799 mirror = p("Bob").method_31548().method_5441(0);
        GameManager.dropItemSafe(p("Bob"), mirror);
        assertTrue(GameManager.isRoleItem(itemEntity().method_6983(), InnocentRole.KAHIN));
    }

    @Test
    void abilityItemsStayOutOfContainerSlots() {
        round("Hana=hain", "Bob=kahin");
        // In this 27-slot chest menu the chest fills indices 0 to 26 and the player's slots
        // follow, so 27 + 20 is one of Bob's own slots.
        class_1707 chest = new class_1707(p("Bob").method_31548(), new class_1277(27));
        p("Bob").openContainer(chest);
        int slot = slotOf("Bob", s -> GameManager.isRoleItem(s, InnocentRole.KAHIN));
        // The ability item goes on the cursor: the chest slot refuses it, Bob's own slot takes it,
        // and an ordinary item can still go in chest slot 0.
        chest.method_34254(p("Bob").method_31548().method_5441(slot));
        assertFalse(chest.placeCursorStack(0));
        assertTrue(chest.placeCursorStack(27 + 20));
        chest.method_34254(new class_1799(class_1802.COAL));
        assertTrue(chest.placeCursorStack(0));
    }

    @Test
    void theAnvilGivesNothingForTheSmeltersPickaxe() {
        join("Bob");
        class_1706 anvil = new class_1706(1, p("Bob").method_31548());
        class_1799 worn = new class_1799(class_1802.IRON_PICKAXE);
        worn.setDamage(200);
        class_1799 other = new class_1799(class_1802.IRON_PICKAXE);
        other.setDamage(100);
        anvil.getSlot(0).setStack(worn);
        anvil.getSlot(1).setStack(other);
        // Control case: two plain iron pickaxes with damage 200 and 100 must give a result with
        // damage 50, so the anvil is shown working before the mod's case is tried.
        assertEquals(50, anvil.getSlot(2).getStack().getDamage());

        class_1799 pickaxe = new class_1799(ModItems.SMELTERS_PICKAXE);
        pickaxe.setDamage(200);
        // The output stays empty both when the mod's pickaxe is in each input slot and when it is
        // only in the second slot beside a plain pickaxe.
        for (List<class_1799> inputs : List.of(List.of(pickaxe, new class_1799(ModItems.SMELTERS_PICKAXE)), List.of(worn, pickaxe))) {
            anvil.getSlot(0).setStack(inputs.get(0));
            anvil.getSlot(1).setStack(inputs.get(1));
            assertTrue(anvil.getSlot(2).getStack().method_7960());
        }
    }
}
