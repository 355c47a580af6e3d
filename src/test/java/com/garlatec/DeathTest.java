/*
 * Death and round-end tests. Each starts a round, kills or damages players through HostTest
 * helpers, then checks corpses, game modes, respawns, chat notices, reward items and final titles.
 * A killer's kill replaces the player entity with a spectator and leaves a corpse, while a fall
 * respawns the innocent with their kit. Later tests follow what deaths set off: stalker marks, the
 * seer's cookie at the third death, the detective's crossbow drop, win checks, and the sky duel
 * started by the broken-heart potion, which ends on a death or a disconnect.
 */
package com.garlatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garlatec.manager.GameManager;
import com.garlatec.manager.GameManager.InnocentRole;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1510;
import net.minecraft.class_1531;
import net.minecraft.class_1542;
import net.minecraft.class_1642;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

class DeathTest extends HostTest {

    @Test
    void aKillLeavesACorpseASpectatorAndANoticeForDetectives() {
        round("Alice=hain", "Bob=kahin", "Cem=dedektif", "Dan=tank");
        p("Bob").method_5814(12, 64, 3);
        // The old entity is kept, since after the kill p("Bob") returns a new spectator entity.
        class_3222 oldBob = p("Bob");
        kill("Alice", "Bob");
        assertTrue(oldBob.method_31481());
        assertSame(class_1934.field_9219, p("Bob").field_13974.method_14257());
        // The corpse sits at Bob's x 12, is invisible and invulnerable, and wears a head item
        // carrying Bob's profile.
        class_1531 corpse = corpseOf("Bob");
        assertEquals(12.0, corpse.method_23317());
        assertTrue(corpse.isInvisible() && corpse.isInvulnerable());
        assertEquals("Bob", corpse.method_6118(class_1304.field_6169).method_57824(class_9334.field_49617).profile().getName());
        // Only detectives get the murder notice, so Dan the tank does not, and one death does not
        // end the round.
        assertTrue(lastChat("Cem").startsWith("🚨 [Cinayet Bildirimi] Bob katiller tarafından katledildi!"));
        assertFalse(got("Dan", "Cinayet Bildirimi"));
        assertTrue(GM.isGameActive());
    }

    @Test
    void anInnocentKilledByAFallRespawnsWithTheirAbilityItems() {
        round("Alice=hain", "Bob=kahin", "Dan=tank");
        // A fall is not a killer's kill: Dan keeps his game mode, the tank item and 40 max health,
        // and no corpse is left.
        p("Dan").damage(class_1282.fall(), 100);
        assertSame(class_1934.field_9215, p("Dan").field_13974.method_14257());
        assertFalse(find("Dan", s -> GameManager.isRoleItem(s, InnocentRole.TANK)).method_7960());
        assertEquals("[GarlaTec] Katil dışı bir sebepten öldünüz. Yeteneklerinizle beraber yeniden canlandınız!", lastChat("Dan"));
        assertEquals(40.0f, p("Dan").method_6063());
        assertNull(corpseOf("Dan"));
    }

    @Test
    void theTraitorKillsTheInnocentsOneByOneAndTheKillersWin() {
        round("Alice=hain", "Bob=kahin", "Cem=tank", "Dan=dedektif");
        kill("Alice", "Bob");
        // After one death the round goes on and the corpse remains.
        assertNotNull(corpseOf("Bob"));
        assertTrue(GM.isGameActive());
        // In this setup the second kill ends the round for the killers. Corpses are cleared, roles
        // reset to null and each side gets its title.
        kill("Alice", "Cem");
        assertSame(class_1934.field_9219, p("Cem").field_13974.method_14257());
        assertNull(corpseOf("Bob"), "the reset clears the corpses");
        // Dan received one notice per death.
        assertEquals(2, chat("Dan").stream().filter(line -> line.contains("Cinayet Bildirimi")).count());
        assertEquals("🎉 KAZANDINIZ 🎉", titles("Alice").get(titles("Alice").size() - 1));
        assertEquals("❌ KAYBETTİNİZ ❌", titles("Dan").get(titles("Dan").size() - 1));
        assertFalse(GM.isGameActive());
        assertNull(GM.getRole(p("Alice").method_5667()));
    }

    /** Sia marks Bob and Dan, Alice kills both, and Sia earns the potion and holds it. */
    private void earnBrokenHeart() {
        // Both marks must die before the potion is given.
        run("Sia", "/takinti Bob");
        run("Sia", "/takinti Dan");
        kill("Alice", "Bob");
        kill("Alice", "Dan");
        hold("Sia", GameManager::isBrokenHeartPotion);
    }

    @Test
    void markedTargetsDyingGiveTheStalkerTheBrokenHeartPotion() {
        round("Alice=hain", "Bob=kahin", "Sia=takintili", "Dan=tank", "Eve=astral");
        run("Sia", "/takinti Bob");
        run("Sia", "/takinti Dan");
        kill("Alice", "Bob");
        // The first death only sends a notice.
        assertTrue(got("Sia", "İşaretlediğiniz Bob isimli oyuncu öldü!"));
        assertTrue(find("Sia", GameManager::isBrokenHeartPotion).method_7960());
        kill("Alice", "Dan");
        assertFalse(find("Sia", GameManager::isBrokenHeartPotion).method_7960());
        assertTrue(lastChat("Sia").startsWith("💔 [Takıntılı] İşaretlediğiniz iki kişi de öldü!"));
    }

    @Test
    void marksFromAnEndedRoundGiveNoBrokenHeartInTheNext() {
        round("Hana=hain", "Obi=takintili", "Tom=tank", "Ast=astral", "Kai=kahin");
        run("Obi", "/takinti Tom");
        run("Obi", "/takinti Ast");
        kill("Hana", "Tom");
        console("/hainbitir");
        // Obi is no longer the stalker when the marked Ast dies, and marks from the ended round
        // set off nothing.
        round("Hana=hain", "Obi=kahin", "Tom=tank", "Ast=astral", "Kai=tank");
        kill("Hana", "Ast");
        assertFalse(got("Obi", "İşaretlediğiniz iki kişi de öldü!"));
        assertTrue(find("Obi", GameManager::isBrokenHeartPotion).method_7960());
    }

    @Test
    void theKahinGetsACookieAtTheThirdDeath() {
        round("Alice=hain", "Kim=kahin", "Bob=tank", "Cem=astral", "Dan=kinetik", "Eve=pandomim");
        kill("Alice", "Bob");
        kill("Alice", "Cem");
        // Two deaths give nothing, while the third gives Kim the cookie and tells everyone.
        assertTrue(find("Kim", GameManager::isKahinCookie).method_7960());
        kill("Alice", "Dan");
        assertFalse(find("Kim", GameManager::isKahinCookie).method_7960());
        assertTrue(lastChat("Eve").startsWith("🔮 [Kahin] Oyunda 3 ölüm gerçekleşti!"));
    }

    @Test
    void aDetectiveDropsTheJusticeCrossbowWhereTheyDie() {
        round("Alice=hain", "Cem=dedektif", "Bob=kahin", "Dan=tank", "Eve=astral");
        // armDetective leaves Cem holding the justice crossbow.
        armDetective("Cem", "Alice", "Bob", "Dan");
        assertFalse(find("Cem", GameManager::isJusticeCrossbow).method_7960());
        p("Cem").method_5814(30, 64, -4);
        kill("Alice", "Cem");
        // The drop point is broadcast with Cem's block coordinates.
        assertEquals("🚨 Dedektif öldü! Adalet Yayı yere düştü! Koordinatlar: X:30 Y:64 Z:-4", lastChat("Eve"));
        class_1542 dropped = null;
        // The last item entity found holding the crossbow is kept. It must have a 40-tick pickup
        // delay and sit at x 30.
        for (class_1297 entity : server.method_30002().method_27909()) {
            if (entity instanceof class_1542 item && GameManager.isJusticeCrossbow(item.method_6983())) {
                dropped = item;
            }
        }
        assertEquals(40, dropped.getPickupDelay());
        assertEquals(30.0, dropped.method_23317());
    }

    @Test
    void aFakePlayerDeathLeavesACorpseAndCanEndTheRound() {
        server.method_3760().addToOperators("Alice");
        join("Alice");
        run("Alice", "/sahteoyuncu");
        round("Alice=hain", "Cem=dedektif", "Bob=kahin");
        class_1642 fake = fakePlayer();
        String fullName = fake.method_5797().getString();
        // The full name is a bracketed prefix, a space, then the name. Starting two past ']' skips
        // the bracket and the space, giving the short name that the notice uses.
        String name = fullName.substring(fullName.indexOf(']') + 2);
        p("Alice").attack(fake, 1000);
        assertTrue(fake.method_31481());
        // The corpse is found by the full name, and detectives get both the death line and the
        // notice.
        assertNotNull(corpseOf(fullName));
        assertTrue(chat("Cem").contains("☠️ " + fullName + " öldü!"));
        assertTrue(got("Cem", "[Cinayet Bildirimi] " + name + " katiller"));
        assertTrue(GM.isGameActive());
        // The fake counts as a living innocent, so only killing Bob as well ends the round.
        kill("Alice", "Bob");
        assertEquals("🎉 KAZANDINIZ 🎉", titles("Alice").get(titles("Alice").size() - 1));
        assertFalse(GM.isGameActive());
    }

    @Test
    void theDragonsDeathIsAnInnocentWin() {
        round("Alice=hain", "Bob=kahin");
        // Killing a dragon in the End during a round gives the innocents the win.
        class_1510 dragon = new class_1510(server.method_3847(class_1937.field_25181));
        server.method_3847(class_1937.field_25181).method_8649(dragon);
        dragon.method_5768();
        assertEquals("🎉 KAZANDINIZ 🎉", titles("Bob").get(titles("Bob").size() - 1));
        assertEquals("❌ KAYBETTİNİZ ❌", titles("Alice").get(titles("Alice").size() - 1));
        assertTrue(chat("Bob").get(chat("Bob").size() - 1).contains("Ender Ejderhası öldürüldü!"));
        assertFalse(GM.isGameActive());
    }

    @Test
    void aDashCancelsOneFallAndAFrozenPlayerDealsNoDamage() {
        round("Hana=hain", "Asa=assassin", "Bob=kahin", "Dan=tank");
        hold("Asa", s -> GameManager.isAssassinItem(s, "SUIKAST"));
        p("Asa").useItem(class_1268.field_5808);
        // The dash cancels exactly one fall: the first hit returns false and the next one lands.
        assertFalse(p("Asa").damage(class_1282.fall(), 4));
        assertTrue(p("Asa").damage(class_1282.fall(), 4));

        hold("Hana", GameManager::isKaranlikHukumSkull);
        p("Hana").useItem(class_1268.field_5808);
        assertTrue(GM.isPlayerFrozen(p("Bob").method_5667()));
        float health = p("Hana").getHealth();
        // A frozen player's attack fails and deals no damage.
        assertFalse(p("Bob").attack(p("Hana"), 5));
        assertEquals(health, p("Hana").getHealth());
    }

    @Test
    void leavingEndsADuelAndRestoresAnAstralPlayer() {
        round("Alice=hain", "Bob=kahin", "Sia=takintili", "Dan=tank", "Ela=astral");
        p("Ela").method_5814(8, 64, 8);
        hold("Ela", s -> GameManager.isRoleItem(s, InnocentRole.ASTRAL));
        p("Ela").useItem(class_1268.field_5808);
        p("Ela").method_5814(50, 80, 50);
        class_3222 ela = p("Ela");
        // Disconnecting mid-trip restores Ela's mode and her start x of 8, though she had moved to
        // (50, 80, 50).
        server.method_3760().disconnect(ela);
        assertSame(class_1934.field_9215, ela.field_13974.method_14257());
        assertEquals(8.0, ela.method_23317());

        p("Alice").method_5814(-20, 64, 6);
        earnBrokenHeart();
        // The potion lifts Alice to y 241. Sia leaving ends the duel, returns Alice to (-20, 64)
        // and tells her she won.
        p("Sia").useItem(class_1268.field_5808);
        assertEquals(241.0, p("Alice").method_23318());
        server.method_3760().disconnect(p("Sia"));
        assertEquals(-20.0, p("Alice").method_23317());
        assertEquals(64.0, p("Alice").method_23318());
        assertTrue(lastChat("Alice").startsWith("💔 [Kırık Kalp] Düelloyu kazandınız"));
    }

    @Test
    void theBrokenHeartPotionStartsASkyDuelWithALivingKiller() {
        round("Alice=hain", "Bob=kahin", "Sia=takintili", "Dan=tank", "Eve=astral");
        earnBrokenHeart();
        // The potion is spent, and both fighters stand at y 241 above a platform block at (0, 240,
        // 0). Everyone is told.
        p("Sia").useItem(class_1268.field_5808);
        assertTrue(find("Sia", GameManager::isBrokenHeartPotion).method_7960());
        assertEquals(241.0, p("Sia").method_23318());
        assertEquals(241.0, p("Alice").method_23318());
        assertTrue(server.method_30002().method_8320(new net.minecraft.class_2338(0, 240, 0)).method_27852(net.minecraft.class_2246.field_10540));
        assertTrue(got("Eve", "[Kırık Kalp] Düello Başladı!"));

        // Sia's death ends the duel: Alice is back at y 64 and the platform block is gone.
        kill("Alice", "Sia");
        assertEquals(64.0, p("Alice").method_23318());
        assertTrue(server.method_30002().method_8320(new net.minecraft.class_2338(0, 240, 0)).method_27852(net.minecraft.class_2246.field_10124));
    }

    @Test
    void theBrokenHeartPotionNeedsALivingKiller() {
        round("Alice=hain", "Bob=kahin", "Sia=takintili", "Dan=tank", "Eve=astral");
        earnBrokenHeart();
        // With Alice made innocent no killer is alive, so the potion is refused and kept.
        console("/hain Alice masum");
        p("Sia").useItem(class_1268.field_5808);
        assertEquals("⚠️ Arenaya götürülecek canlı bir katil bulunamadı!", lastChat("Sia"));
        assertFalse(find("Sia", GameManager::isBrokenHeartPotion).method_7960());
    }
}
