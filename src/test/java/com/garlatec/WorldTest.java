/*
 * Plays out in-world round mechanics on the server HostTest starts. It covers the detective's
 * brush and Cadı Avı redstone, the justice crossbow given to a detective or to a pandomim copying
 * one, and what follows when its arrow hits the traitor or an innocent. It also covers ender eyes
 * counted toward a twelve-eye portal and the smelter's pickaxe cooking a furnace's contents when
 * the furnace is broken. Most tests go through armDetective, which gives Cem the crossbow after
 * Hana's two kills, and then read chat, action-bar and title packets or the world's entity list.
 */
package com.garlatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garlatec.item.ModItems;
import com.garlatec.manager.GameManager;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1531;
import net.minecraft.class_1542;
import net.minecraft.class_1665;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2333;
import net.minecraft.class_2338;
import net.minecraft.class_2609;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

class WorldTest extends HostTest {

    /** The detective, holding the justice crossbow, faces the target five blocks away and shoots. */
    private void shoot(String detective, String target) {
        // The detective stands at z 100 and the target at z 106 on the same x, and yaw 0 faces
        // toward positive z, so the shot travels straight at the target; callers tick afterwards
        // so the hit can land.
        p(detective).method_5814(100, 64, 100);
        p(detective).setRotation(0, 0);
        p(target).method_5814(100, 64, 106);
        p(detective).useItem(class_1268.field_5808);
    }

    @Test
    void cadiAviNeedsAnIdentifiedKillerThenArmsAndReveals() {
        round("Hana=hain", "Cem=dedektif", "Bob=kahin", "Dan=tank", "Eve=astral");
        // Cem runs yetenekitem, then uses the redstone before any corpse has been brushed, which
        // only gives a chat warning.
        run("Cem", "/yetenekitem");
        hold("Cem", GameManager::isWitchHuntRedstone);
        p("Cem").useItem(class_1268.field_5808);
        assertEquals("🔍 İncelemelerinizde henüz bir katili tam olarak tespit edemediniz!", lastChat("Cem"));
        // After the full clue flow the same redstone puts the crossbow in Cem's main hand, gives
        // Hana a status effect, and tells Eve the killer's name.
        armDetective("Cem", "Hana", "Bob", "Dan");
        assertTrue(GameManager.isJusticeCrossbow(p("Cem").method_6047()));
        assertNotNull(p("Hana").getStatusEffect(class_1294.field_5912));
        assertTrue(lastChat("Eve").contains("katili ifşa etti: Hana"));
    }

    @Test
    void aPandomimCopyingADetectiveGetsTheCrossbowForSixtySeconds() {
        round("Hana=hain", "Pia=pandomim", "Cem=dedektif", "Bob=kahin");
        hold("Pia", GameManager::isPandomimDye);
        // Using the dye on Cem copies the detective role to Pia, and the copy alone, with no
        // corpse brushed, is enough for the redstone to give her the crossbow.
        p("Pia").useItemOn(p("Cem"), class_1268.field_5808);
        hold("Pia", GameManager::isWitchHuntRedstone);
        p("Pia").useItem(class_1268.field_5808);
        assertTrue(GameManager.isJusticeCrossbow(p("Pia").method_6047()));
        assertTrue(lastChat("Pia").startsWith("🎭 Avcının Silahı aldınız! 60 saniyeniz var"));
        // 1200 ticks is 60 seconds at 20 ticks a second, matching the chat message.
        assertEquals(1200, p("Pia").getStatusEffect(class_1294.field_5912).getDuration());
        server.tick(20);
        // After 20 ticks exactly one second has passed, so the countdown may show either 59 or 60
        // and both are accepted.
        assertTrue(lastBar("Pia").matches("🏹 Adalet Yayı: (59|60) saniye"));
    }

    @Test
    void theInnocentsWinWhenTheDetectiveShootsTheTraitor() {
        round("Hana=hain", "Cem=dedektif", "Bob=kahin", "Dan=tank", "Eve=astral");
        armDetective("Cem", "Hana", "Bob", "Dan");
        // With the crossbow moved to the off hand, an ordinary arrow spawned with Cem as owner
        // must get no justice_arrow tag and must leave the crossbow where it is.
        p("Cem").method_6122(class_1268.field_5810, p("Cem").method_6047());
        p("Cem").method_6122(class_1268.field_5808, class_1799.field_8037);
        class_1665 bowArrow = new class_1665(server.method_30002(), p("Cem"), new class_1799(class_1802.field_8102));
        bowArrow.method_5814(0, 200, 0);
        server.method_30002().method_8649(bowArrow);
        server.tick();
        assertFalse(bowArrow.method_5752().contains("justice_arrow"));
        assertTrue(GameManager.isJusticeCrossbow(p("Cem").method_5998(class_1268.field_5810)));
        hold("Cem", GameManager::isJusticeCrossbow);
        shoot("Cem", "Hana");
        // The last arrow in the entity list is taken as the one just fired.
        class_1665 arrow = null;
        for (class_1297 entity : server.method_30002().method_27909()) {
            if (entity instanceof class_1665 shot) {
                arrow = shot;
            }
        }
        assertTrue(arrow.method_5752().contains("justice_arrow"));
        // The crossbow is still held at the moment of the shot and is gone one tick later; the
        // outcome messages arrive on the tick after that.
        assertTrue(GameManager.isJusticeCrossbow(p("Cem").method_6047()));
        server.tick();
        assertTrue(p("Cem").method_6047().method_7960());
        server.tick();
        assertEquals("🎯 [Adalet] Katili başarıyla cezalandırdınız!", lastChat("Cem"));
        // The win title reaches the shooter and another innocent alike, and the round is no longer
        // active.
        assertEquals("🎉 KAZANDINIZ 🎉", titles("Cem").get(titles("Cem").size() - 1));
        assertEquals("🎉 KAZANDINIZ 🎉", titles("Eve").get(titles("Eve").size() - 1));
        assertFalse(GM.isGameActive());
    }

    @Test
    void shootingAnInnocentKillsTheShooterToo() {
        round("Hana=hain", "Cem=dedektif", "Bob=kahin", "Dan=tank", "Eve=astral", "Fay=kinetik");
        armDetective("Cem", "Hana", "Bob", "Dan");
        shoot("Cem", "Eve");
        // Two ticks let the arrow hit Eve and the penalty run.
        server.tick(2);
        assertEquals("⚡ Dedektif Cem bir masumu vurduğu için cezalandırıldı!", lastChat("Fay"));
        // Cem's game mode becomes field_9219, he gets the penalty line in chat, and the crossbow
        // is gone from all his slots.
        assertSame(class_1934.field_9219, p("Cem").field_13974.method_14257());
        assertTrue(chat("Cem").contains("❌ [Adalet] Bir masumu vurdunuz! İlahi adalet tecelli etti ve siz de hayatınızı kaybettiniz."));
        assertTrue(find("Cem", GameManager::isJusticeCrossbow).method_7960());
    }

    @Test
    void theBrushReadsHalfTheKillerThenTheWholeName() {
        round("Hana=hain", "Cem=dedektif", "Bob=kahin", "Dan=tank", "Eve=astral");
        kill("Hana", "Bob");
        kill("Hana", "Dan");
        hold("Cem", GameManager::isDetectiveBrush);
        // The first corpse shows half the name: Hana has four letters, so two are shown, Ha.
        p("Cem").useItemOn(corpseOf("Bob"), class_1268.field_5808);
        assertTrue(lastChat("Cem").contains("Katilin İsminin Yarısı: Ha..."));
        p("Cem").useItemOn(corpseOf("Dan"), class_1268.field_5808);
        // Brushing again at once is blocked by the brush cooldown, shown on the action bar.
        assertTrue(lastBar("Cem").startsWith("⚠️ Parmak İzi Fırçası bekleme süresinde!"));
        console("/cooldown");
        p("Cem").useItemOn(corpseOf("Bob"), class_1268.field_5808);
        // A corpse already brushed is refused, so one body cannot count twice; the second,
        // different corpse gives the full name and the Cadı Avı redstone.
        assertEquals("⚠️ Bu cesedi zaten incelediniz!", lastChat("Cem"));
        p("Cem").useItemOn(corpseOf("Dan"), class_1268.field_5808);
        assertTrue(lastChat("Cem").contains("KATİLİN TAM ADI: Hana"));
        assertFalse(find("Cem", GameManager::isWitchHuntRedstone).method_7960());

        class_3218 world = server.method_30002();
        // A stand the test tags garlatec_ceset itself holds no killer data, so brushing it gives
        // the no-clue message.
        class_1531 stand = new class_1531(world, 1, 64, 1);
        stand.method_5780("garlatec_ceset");
        world.method_8649(stand);
        console("/cooldown");
        p("Cem").useItemOn(stand, class_1268.field_5808);
        assertEquals("⚠️ Bu cesetten herhangi bir parmak izi veya ipucu elde edilemedi.", lastChat("Cem"));
    }

    @Test
    void enderEyesCountTowardTwelveAndOpenThePortal() {
        round("Hana=hain", "Bob=kahin");
        class_3218 world = server.method_30002();
        class_2338 last = new class_2338(24, 64, 20);
        // Eleven blocks are filled with eyes at x 20 to 23 (20 + i % 4) and z 20 to 22 (20 + i /
        // 4); the empty twelfth block sits beside them at 24, 64, 20.
        for (int i = 0; i < 11; i++) {
            world.method_8501(new class_2338(20 + i % 4, 64, 20 + i / 4), class_2246.field_10398.method_9564().with(class_2333.field_10958, true));
        }
        world.method_8501(last, class_2246.field_10398.method_9564());
        class_2338 lone = new class_2338(-40, 64, -40);
        // The lone block far away reports 1 of 12 while the last block in the group reports 12 of
        // 12, so only filled blocks near the one just used are counted.
        world.method_8501(lone, class_2246.field_10398.method_9564());
        // Two eyes in the selected slot are used up by the two placements, which leaves the main
        // hand empty at the end.
        p("Bob").method_31548().method_5447(0, new class_1799(class_1802.field_8449, 2));
        p("Bob").selectSlot(0);

        p("Bob").useItemOnBlock(lone, class_1268.field_5808);
        assertEquals("👁️ Bob bir Ender Gözü yerleştirdi! (1 / 12)", lastChat("Hana"));
        assertFalse(titles("Hana").contains("✨ PORTAL AÇILDI! ✨"));
        p("Bob").useItemOnBlock(last, class_1268.field_5808);
        assertEquals("👁️ Bob bir Ender Gözü yerleştirdi! (12 / 12)", lastBar("Hana"));
        assertTrue(titles("Hana").contains("✨ PORTAL AÇILDI! ✨"));
        // The last placement must itself fill the block, not just count it.
        assertTrue(world.method_8320(last).method_11654(class_2333.field_10958));
        assertTrue(p("Bob").method_6047().method_7960());
    }

    @Test
    void theSmeltersPickaxeCooksAFurnacesContentsAsItBreaks() {
        join("Bob");
        class_3218 world = server.method_30002();
        class_2338 at = new class_2338(2, 64, 2);
        // Furnace slots are filled as input, fuel and output; breaking it with the mod's pickaxe
        // drops the raw iron as 5 ingots, the coal unchanged, and the output slot's beef as cooked
        // beef.
        world.method_8501(at, class_2246.FURNACE.method_9564());
        class_2609 furnace = (class_2609) world.getBlockEntity(at);
        furnace.method_5447(0, new class_1799(class_1802.RAW_IRON, 5));
        furnace.method_5447(1, new class_1799(class_1802.COAL, 2));
        furnace.method_5447(2, new class_1799(class_1802.BEEF, 3));
        p("Bob").method_31548().method_5447(0, new class_1799(ModItems.SMELTERS_PICKAXE));
        p("Bob").selectSlot(0);
        assertTrue(p("Bob").breakBlock(at));

        // Counts are summed per item across all item entities, since one stack may be dropped as
        // several entities.
        Map<class_1792, Integer> dropped = new HashMap<>();
        for (class_1297 entity : world.method_27909()) {
            if (entity instanceof class_1542 item) {
                dropped.merge(item.method_6983().method_7909(), item.method_6983().method_7947(), Integer::sum);
            }
        }
        assertEquals(Map.of(class_1802.IRON_INGOT, 5, class_1802.COAL, 2, class_1802.COOKED_BEEF, 3), dropped);
    }
}
