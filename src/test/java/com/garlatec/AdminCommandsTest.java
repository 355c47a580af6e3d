/*
 * Tests for the admin and setup commands, mostly run from the console. Each checks the command's
 * return value and console reply, then GameManager state, player attributes, scoreboard teams,
 * game rules, world borders and blocks. Round starts through /hainrandom take 100 ticks: the five
 * countdown titles appear within 99 ticks and the round begins on the 100th. Several commands act
 * at once during a round but, between rounds, are stored for the next start, and the tests cover
 * both paths.
 */
package com.garlatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garlatec.manager.GameManager;
import com.garlatec.manager.GameManager.InnocentRole;
import com.garlatec.manager.GameManager.Role;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_268;
import net.minecraft.class_270;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class AdminCommandsTest extends HostTest {

    @Test
    void hainrandomCountsDownThenDealsRolesItemsAndNameTags() {
        // Alice needs operator status to run /sahteoyuncu, which adds a fake zombie participant.
        server.method_3760().addToOperators("Alice");
        for (String name : List.of("Alice", "Bob", "Cem", "Dan")) {
            join(name);
        }
        run("Alice", "/sahteoyuncu");
        console("/hainrandom");
        // After 99 ticks the titles 5 to 1 have shown but no round is active yet, and one more
        // tick starts it.
        server.tick(99);
        assertEquals(List.of("5", "4", "3", "2", "1"), titles("Bob"));
        assertFalse(GM.isGameActive());
        server.tick(1);
        assertTrue(GM.isGameActive());

        List<Role> roles = new ArrayList<>();
        for (class_3222 player : server.method_3760().method_14571()) {
            Role role = GM.getRole(player.method_5667());
            roles.add(role);
            // Each player gets 40 max health, is filled up to it, and gains two effects.
            assertEquals(40.0f, player.method_6063());
            assertEquals(40.0f, player.getHealth());
            assertNotNull(player.getStatusEffect(class_1294.field_5924));
            assertNotNull(player.getStatusEffect(class_1294.field_5922));
            String name = player.method_5820();
            // Six titles in all: the five countdown numbers plus the role title.
            assertEquals(6, titles(name).size(), "five countdown titles and the role title");
            // Each role has its own kit, and innocents get at least one role item.
            switch (role) {
                case HAIN -> assertTrue(!find(name, GameManager::isUnactivatedRageDye).method_7960() && !find(name, GameManager::isKaranlikHukumSkull).method_7960());
                case SUIKASTCI -> assertTrue(!find(name, s -> GameManager.isAssassinItem(s, "SUIKAST")).method_7960() && !find(name, GameManager::isTrackerCompass).method_7960());
                case DEDEKTIF -> assertTrue(!find(name, GameManager::isDetectiveBrush).method_7960() && !find(name, GameManager::isRecoveryCompass).method_7960());
                case MASUM -> assertTrue(!find(name, GameManager::isAnyRoleItem).method_7960());
            }
        }
        // The fake also gets a role, so the five participants include exactly one traitor, one
        // assassin and one detective.
        class_1642 zombie = fakePlayer();
        roles.add(GM.getRole(zombie.method_5667()));
        assertEquals(1, roles.stream().filter(r -> r == Role.HAIN).count());
        assertEquals(1, roles.stream().filter(r -> r == Role.SUIKASTCI).count());
        assertEquals(1, roles.stream().filter(r -> r == Role.DEDEKTIF).count());
        // The fake's name gains a bracketed prefix, and it holds a main-hand item.
        assertTrue(zombie.method_5797().getString().startsWith("["));
        assertFalse(zombie.method_6118(class_1304.field_6173).method_7960());

        class_268 team = server.method_3845().method_1153("garlatec_team");
        assertEquals(class_270.class_272.field_1443, team.getNameTagVisibilityRule());
        // The four real players join the team and the fake does not. Game rule field_19398 is off
        // during the round and back on after it ends.
        assertEquals(4, team.getPlayerList().size());
        assertFalse(server.method_3767().method_20746(class_1928.field_19398).get());
    }

    @Test
    void hainrandomWithNobodyOnlineIsRefused() {
        // With nobody online, both start commands return 0.
        assertEquals(0, console("/hainrandom"));
        assertEquals("[GarlaTec] Sunucuda hiç oyuncu yok!", lastConsole());
        assertEquals(0, console("/hainbaslat"));
    }

    @Test
    void hainoyuncuMakesTheChosenPlayerTheTraitor() {
        join("Alice");
        join("Bob");
        join("Cem");
        // The forced traitor takes effect once the 100-tick countdown ends.
        console("/hainoyuncu Cem");
        server.tick(100);
        assertSame(Role.HAIN, GM.getRole(p("Cem").method_5667()));
        // An unknown name fails in the player argument, so the command returns 0 with that
        // message.
        assertEquals(0, console("/hainoyuncu Zed"));
        assertEquals("[GarlaTec] Oyuncu bulunamadı: No player was found", lastConsole());
        // With one traitor allowed among three players, the summary reports no assassin and none
        // is dealt.
        console("/hainayarla 1");
        console("/hainoyuncu Bob");
        assertTrue(lastConsole().endsWith("Suikastçı: Yok (3 oyuncu)"));
        server.tick(100);
        assertSame(Role.HAIN, GM.getRole(p("Bob").method_5667()));
        assertNotSame(Role.SUIKASTCI, GM.getRole(p("Alice").method_5667()));
        assertNotSame(Role.SUIKASTCI, GM.getRole(p("Cem").method_5667()));
    }

    @Test
    void hainbitirResetsAndSendsTheBanner() {
        round("Alice=hain", "Bob=kahin");
        // /hainoyun bitir ends the round and sends the banner to every player.
        assertEquals(1, console("/hainoyun bitir"));
        assertFalse(GM.isGameActive());
        assertTrue(lastChat("Bob").contains("OYUN BİTTİ!"));
        assertTrue(lastChat("Alice").contains("OYUN BİTTİ!"));
        // Ending again when no round is running returns 0.
        assertEquals(0, console("/hainbitir"));
        assertEquals("[GarlaTec] Şu an aktif bir oyun yok.", lastConsole());
        assertTrue(server.method_3767().method_20746(class_1928.field_19398).get());
    }

    @Test
    void settingsAreStoredAndBadNumbersRefused() {
        // The argument type bounds the traitor count to at most 2, so 3 is refused and the stored
        // 1 is kept.
        console("/hainayarla 1");
        assertEquals(1, GM.getTraitorCountSetting());
        assertEquals(0, console("/hainayarla 3"));
        assertTrue(lastConsole().startsWith("Integer must not be more than 2, found 3"));
        assertEquals(1, GM.getTraitorCountSetting());
        // The detective count accepts 0 but refuses -1, which leaves it at 0.
        console("/dedektifayarla 0");
        assertEquals(0, GM.getDetectiveCountSetting());
        assertEquals(0, console("/dedektifayarla -1"));
        assertEquals(0, GM.getDetectiveCountSetting());

        // The opening lock is in minutes: 2 leaves over 100 of its 120 seconds just after the
        // start, and setting 0 clears a running lock.
        console("/hainbaslangicsure 2");
        join("Alice");
        console("/hainrandom");
        server.tick(100);
        assertTrue(GM.getInitialCooldownRemainingSeconds() > 100);
        console("/hainbaslangicsure 0");
        assertEquals(0, GM.getInitialCooldownRemainingSeconds());
    }

    @Test
    void cooldownClearsEveryWaitingPeriod() {
        round("Alice=hain", "Bob=tank");
        hold("Bob", s -> GameManager.isRoleItem(s, InnocentRole.TANK));
        // The second use falls into the tank cooldown.
        p("Bob").useItem(net.minecraft.class_1268.field_5808);
        p("Bob").useItem(net.minecraft.class_1268.field_5808);
        assertTrue(lastBar("Bob").startsWith("⚠️ Tank yeteneği bekleme süresinde!"));
        console("/cooldown");
        // After /cooldown the next use goes through and adds exactly one chat line, the tank
        // notice.
        int before = chat("Bob").size();
        p("Bob").useItem(net.minecraft.class_1268.field_5808);
        assertEquals(before + 1, chat("Bob").size());
        assertTrue(lastChat("Bob").startsWith("🛡️ [Tank]"));
    }

    @Test
    void dedektifNowSwapsItemsOrWaitsForTheNextStart() {
        join("Alice");
        join("Bob");
        // With no round running, the choice is stored for the next start.
        console("/dedektif Bob");
        assertTrue(lastConsole().contains("oyun başlangıcı için DEDEKTİF"));
        // Forcing Alice as the single traitor leaves Bob free to be dealt the stored detective
        // role.
        console("/hainrol Alice hain");
        console("/hainayarla 1");
        console("/hainrandom");
        server.tick(100);
        assertSame(Role.DEDEKTIF, GM.getRole(p("Bob").method_5667()));
        console("/hainbitir");

        round("Alice=hain", "Bob=kahin");
        // During a round the role changes at once: the seer item is taken, the detective kit is
        // given and the detective title is shown.
        assertEquals(1, console("/dedektifrol Bob dedektif"));
        assertSame(Role.DEDEKTIF, GM.getRole(p("Bob").method_5667()));
        assertTrue(find("Bob", s -> GameManager.isRoleItem(s, InnocentRole.KAHIN)).method_7960());
        assertFalse(find("Bob", GameManager::isDetectiveBrush).method_7960());
        assertEquals("DEDEKTİFSİN", titles("Bob").get(titles("Bob").size() - 1));
        // Only dedektif is accepted as a role name.
        assertEquals(0, console("/dedektifrol Bob hain"));
        assertEquals("[GarlaTec] Geçersiz rol adı! Sadece 'dedektif' rolünü atayabilirsiniz.", lastConsole());
    }

    @Test
    void masumrolSetsAnAbilityButNotForTraitors() {
        join("Alice");
        join("Bob");
        // The ability is stored before the round, and with one traitor and no detective, Bob is
        // dealt kinetik.
        console("/masumrol Bob kinetik");
        console("/hainrol Alice hain");
        console("/hainayarla 1");
        console("/dedektifayarla 0");
        console("/hainrandom");
        server.tick(100);
        assertSame(InnocentRole.KINETIK, GM.getInnocentRole(p("Bob").method_5667()));

        // /masum swaps the ability mid-round, replacing the item and telling Bob.
        assertEquals(1, console("/masum Bob tank"));
        assertSame(InnocentRole.TANK, GM.getInnocentRole(p("Bob").method_5667()));
        assertTrue(find("Bob", s -> GameManager.isRoleItem(s, InnocentRole.KINETIK)).method_7960());
        assertFalse(find("Bob", s -> GameManager.isRoleItem(s, InnocentRole.TANK)).method_7960());
        assertTrue(lastChat("Bob").contains("Tank"));
        // Refused for a traitor.
        assertEquals(0, console("/masum Alice tank"));
        assertEquals("[GarlaTec] Hain/Suikastçı oyuncuya masum rolü veremezsiniz!", lastConsole());
        // Unknown ability names are refused.
        assertEquals(0, console("/masumrol Bob ninja"));
        assertTrue(lastConsole().startsWith("[GarlaTec] Geçersiz rol adı!"));
    }

    @Test
    void hainrolChangesTheRoleNowOrAtTheNextStart() {
        round("Alice=hain", "Bob=kahin");
        // /hain makes Bob a traitor at once, replacing the seer item with the rage dye and showing
        // the traitor title.
        assertEquals(1, console("/hain Bob hain"));
        assertSame(Role.HAIN, GM.getRole(p("Bob").method_5667()));
        assertTrue(find("Bob", s -> GameManager.isRoleItem(s, InnocentRole.KAHIN)).method_7960());
        assertFalse(find("Bob", GameManager::isUnactivatedRageDye).method_7960());
        assertEquals("HAİNSİN!", titles("Bob").get(titles("Bob").size() - 1));
        assertEquals(0, console("/hainrol Bob ninja"));
        assertTrue(lastConsole().startsWith("[GarlaTec] Geçersiz hain rolü adı!"));
        console("/hainbitir");

        // Outside a round, katil is accepted and stored as HAIN for the next start.
        console("/hainrol Bob katil");
        assertTrue(lastConsole().contains("oyun başlangıcı için HAIN"));
    }

    @Test
    void sahteoyuncuSpawnsATaggedZombieAtThePlayer() {
        server.method_3760().addToOperators("Alice");
        class_3222 alice = join("Alice");
        // The zombie spawns at the caller's x, with a three-digit name, AI off and an effect.
        alice.method_5814(10.5, 64, -3.5);
        assertEquals(1, run("Alice", "/sahteoyuncu"));
        class_1642 zombie = fakePlayer();
        assertEquals(10.5, zombie.method_23317());
        assertTrue(zombie.method_5797().getString().matches("SahteOyuncu_\\d{3}"));
        assertTrue(zombie.isAiDisabled());
        assertNotNull(zombie.getStatusEffect(class_1294.field_5918));
        // From the console the command returns 0, because it needs an in-game player.
        assertEquals(0, console("/sahteoyuncu"));
        assertEquals("Bu komut sadece oyun içi oyuncular tarafından kullanılabilir!", lastConsole());
    }

    @Test
    void borderSetsOverworldAndNetherOnly() {
        // The End border keeps 5.9999968E7, and 0 is refused.
        console("/border 100");
        assertEquals(100.0, server.method_30002().method_8621().getSize());
        assertEquals(100.0, server.method_3847(class_1937.field_25180).method_8621().getSize());
        assertEquals(5.9999968E7, server.method_3847(class_1937.field_25181).method_8621().getSize());
        assertEquals(0, console("/border 0"));
    }

    @Test
    void hazirlanGathersEveryoneAroundAPortalFrame() {
        class_3222 alice = join("Alice");
        alice.method_5814(40, 64, 40);
        alice.method_6033(3);
        // Alice is far away and hurt. /hazırlan shrinks the border to 15, places a portal frame at
        // (0, 64, 0), moves her to (0.5, 65) and heals her to 20.
        console("/hazırlan");
        assertTrue(GM.isPreparationActive());
        assertEquals(15.0, server.method_30002().method_8621().getSize());
        class_2338 frame = new class_2338(0, 64, 0);
        assertTrue(server.method_30002().method_8320(frame).method_27852(class_2246.field_10398));
        assertEquals(0.5, alice.method_23317());
        assertEquals(65.0, alice.method_23318());
        assertEquals(20.0f, alice.getHealth());
    }

    @Test
    void preparationRulesHoldUntilTheCountdownEnds() {
        join("Alice");
        class_3222 bob = join("Bob");
        console("/hazırlan");
        // During preparation attacks fail, and lost health comes back on the next tick.
        assertFalse(p("Alice").attack(bob, 5));
        bob.method_6033(4);
        server.tick();
        assertEquals(20.0f, bob.getHealth());
        bob.method_31548().method_5447(0, new class_1799(class_1802.field_8449));
        bob.selectSlot(0);
        // Using this item on the portal frame is refused with a message.
        assertEquals(net.minecraft.class_1269.field_5814, bob.useItemOnBlock(new class_2338(0, 64, 0), net.minecraft.class_1268.field_5808));
        assertEquals("⚠️ Hazırlık aşamasında End Portalı'nı dolduramazsınız!", lastBar("Bob"));

        // Starting widens the border to 650 at once. After the 100-tick countdown, preparation
        // ends and attacks land again.
        console("/hainrandom");
        assertEquals(650.0, server.method_30002().method_8621().getSize());
        server.tick(100);
        assertFalse(GM.isPreparationActive());
        assertTrue(p("Alice").attack(bob, 5));
    }
}
