/*
 * Integration tests that start rounds with fixed role assignments, use each role item by plain use
 * or use on an entity, and then check effects, titles, chat, action-bar text, packets and world
 * blocks. The three private helpers narrow HostTest calls. use holds a matching stack and returns
 * the use result, role builds a predicate for one innocent role's item, and has searches the
 * packets captured for a player. Timed abilities are checked by sleeping a little past their
 * length and then ticking the server once, so that the expiry logic runs.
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

import java.util.function.Predicate;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2596;
import net.minecraft.class_2765;
import net.minecraft.class_2770;
import net.minecraft.class_7828;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

class AbilitiesTest extends HostTest {

    /**
     * Holding comes first because useItem acts on the selected stack. Tests compare the returned
     * result with field_5812, field_5814 or field_5811, depending on whether the use went through,
     * was refused with a message, or was ignored.
     */
    private class_1269 use(String name, Predicate<class_1799> item) {
        hold(name, item);
        return p(name).useItem(class_1268.field_5808);
    }

    private static Predicate<class_1799> role(InnocentRole role) {
        // Matches only stacks that GameManager tags as this role's item, so a Pandomim copy is
        // found by the role it copies.
        return s -> GameManager.isRoleItem(s, role);
    }

    private boolean has(String name, Class<? extends class_2596> type) {
        // Checks the whole list that packets(name) returns, so a packet recorded earlier in the
        // test still counts.
        return packets(name).stream().anyMatch(type::isInstance);
    }

    @Test
    void rageDyeStrengthensForTenSecondsThenCoolsDown() {
        round("Hana=hain", "Bob=kahin");
        // Given beforehand so that the later null check proves activating the dye strips this
        // 200-tick effect.
        p("Hana").method_6092(new class_1293(class_1294.field_5909, 200, 0));
        assertSame(class_1269.field_5812, use("Hana", GameManager::isUnactivatedRageDye));
        assertEquals(2, p("Hana").getStatusEffect(class_1294.field_5910).getAmplifier());
        assertNotNull(p("Hana").getStatusEffect(class_1294.field_5907));
        assertNotNull(p("Hana").getStatusEffect(class_1294.field_5917));
        assertNull(p("Hana").getStatusEffect(class_1294.field_5909));
        // The held stack switches to its activated form, and it turns back once the mode ends.
        assertTrue(GameManager.isActivatedRageDye(p("Hana").method_6047()));
        assertTrue(titles("Hana").contains("RAGE MOD"));
        // 10_050 ms is just over the ten-second mode. The single tick lets the expiry run, which
        // restores the unactivated dye and posts the end message.
        sleep(10_050);
        server.tick();
        assertTrue(GameManager.isUnactivatedRageDye(p("Hana").method_6047()));
        assertTrue(lastChat("Hana").startsWith("❄️ Rage Mod sona erdi."));
        use("Hana", GameManager::isUnactivatedRageDye);
        // Using the dye right after the mode ends hits the cooldown, whose remaining time is shown
        // in minutes and starts at 4.
        assertTrue(lastBar("Hana").startsWith("⚠️ Rage Mod bekleme süresinde! Kalan süre: 4 dk"));
    }

    @Test
    void rageDyeRefusals() {
        round("Hana=hain", "Kim=kahin", "Bob=tank", "Cem=astral", "Dan=kinetik", "Eve=pandomim");
        // The opening lock is given in minutes: 1 yields the 59 or 60 second wait that the regex
        // allows, depending on whether a second passed before the check.
        console("/hainbaslangicsure 1");
        assertSame(class_1269.field_5814, use("Hana", GameManager::isUnactivatedRageDye));
        assertTrue(lastBar("Hana").matches("⏳ Oyunun başındayız! Rage Mod yeteneğini kullanabilmek için (59|60) saniye daha beklemelisin."));
        // The lock is cleared so that the silencing branch can be reached.
        console("/hainbaslangicsure 0");

        // Three deaths earn Kim the cookie, and using it silences the killers.
        kill("Hana", "Bob");
        kill("Hana", "Cem");
        kill("Hana", "Dan");
        use("Kim", GameManager::isKahinCookie);
        // A silenced use still returns field_5812, unlike the lock and wrong-role refusals, but
        // the dye stays unactivated. The 299 or 300 seconds is the five-minute silence.
        assertSame(class_1269.field_5812, use("Hana", GameManager::isUnactivatedRageDye));
        assertTrue(lastBar("Hana").matches("⚠️ Yetenekleriniz susturuldu! Kalan süre: (299|300) saniye"));
        assertTrue(GameManager.isUnactivatedRageDye(p("Hana").method_6047()));

        // Making Hana innocent leaves her holding the dye, so this checks the role test rather
        // than whether she has the item.
        console("/hain Hana masum");
        assertSame(class_1269.field_5814, use("Hana", GameManager::isUnactivatedRageDye));
        assertEquals("[GarlaTec] Bu eşyayı sadece hain kullanabilir.", lastBar("Hana"));
    }

    @Test
    void theTrackerCompassListsPlayersForKillersOnly() {
        round("Hana=hain", "Bob=kahin", "Cem=tank");
        use("Hana", GameManager::isTrackerCompass);
        // Each offered player gets a clickable line ending in a newline, and both non-killers
        // appear.
        assertTrue(chat("Hana").contains("  👉 [Bob] - Tıkla ve Takip Et\n"));
        assertTrue(chat("Hana").contains("  👉 [Cem] - Tıkla ve Takip Et\n"));
        // After /pusulaver Bob has a tracker compass to hold, so the refusal that follows comes
        // from his role and not from lacking the item.
        run("Bob", "/pusulaver");
        assertSame(class_1269.field_5814, use("Bob", GameManager::isTrackerCompass));
        assertEquals("⚠️ Bu pusulayı kullanma yetkiniz yok.", lastBar("Bob"));
    }

    @Test
    void theRecoveryCompassFindsTheNearestCorpse() {
        round("Hana=hain", "Cem=dedektif", "Bob=kahin", "Dan=tank");
        // Bob stands at y 64, but the corpse is reported one block lower at Y:63.
        p("Bob").method_5814(12, 64, 3);
        kill("Hana", "Bob");
        use("Cem", GameManager::isRecoveryCompass);
        assertTrue(lastChat("Cem").contains("X:12 Y:63 Z:3"));
        // The target stored on the held compass stack, and not only the chat text, must be the
        // corpse block.
        assertEquals(new class_2338(12, 63, 3), p("Cem").method_6047().method_57824(class_9334.field_49614).target().get().pos());
    }

    @Test
    void theKahinMirrorCountsTheDead() {
        round("Hana=hain", "Kim=kahin", "Bob=tank", "Cem=astral");
        use("Kim", role(InnocentRole.KAHIN));
        // With no deaths yet, the first use gives the no-death answer and starts the 30-second
        // cooldown.
        assertEquals("🔮 Ruhlar diyor ki: Henüz hiç ölüm gerçekleşmedi.", lastBar("Kim"));
        kill("Hana", "Bob");
        use("Kim", role(InnocentRole.KAHIN));
        assertTrue(lastBar("Kim").matches("⚠️ Kahin Aynası bekleme süresinde! Kalan süre: (29|30) saniye"));
        // Clearing cooldowns lets the third use report the current death count, 1.
        console("/cooldown");
        use("Kim", role(InnocentRole.KAHIN));
        assertEquals("🔮 Ruhlar diyor ki: 1", lastBar("Kim"));
    }

    @Test
    void theTakintiStoneListsPlayersToMark() {
        round("Hana=hain", "Tia=takintili", "Bob=tank");
        use("Tia", role(InnocentRole.TAKINTILI));
        // Both other participants, the traitor included, are offered for marking.
        assertTrue(chat("Tia").contains("  👉 [Bob] - Tıkla ve İşaretle\n"));
        assertTrue(chat("Tia").contains("  👉 [Hana] - Tıkla ve İşaretle\n"));
    }

    @Test
    void theKinetikClockAnchorsThenReturns() {
        round("Hana=hain", "Kai=kinetik");
        p("Kai").method_5814(5.5, 64, 5.5);
        // The first use at (5.5, 64, 5.5) places the anchor block at the floored position (5, 64,
        // 5).
        use("Kai", role(InnocentRole.KINETIK));
        assertTrue(server.method_30002().method_8320(new class_2338(5, 64, 5)).method_27852(class_2246.field_27119));
        p("Kai").method_5814(40, 64, 40);
        // The second use, made from (40, 64, 40), returns Kai to x 5.5 and y 65, one above the
        // anchor, and removes that block.
        use("Kai", role(InnocentRole.KINETIK));
        assertEquals(5.5, p("Kai").method_23317());
        assertEquals(65.0, p("Kai").method_23318());
        assertTrue(server.method_30002().method_8320(new class_2338(5, 64, 5)).method_27852(class_2246.field_10124));
        // A third use falls into the cooldown that starts after the return.
        use("Kai", role(InnocentRole.KINETIK));
        assertTrue(lastBar("Kai").startsWith("⚠️ Kinetik Zaman Çapası bekleme süresinde!"));
    }

    @Test
    void theTankShellGivesResistanceAndWeakness() {
        round("Hana=hain", "Tom=tank");
        use("Tom", role(InnocentRole.TANK));
        // Amplifier 4, plus a 400-tick effect, which is 20 seconds at 20 ticks per second.
        assertEquals(4, p("Tom").getStatusEffect(class_1294.field_5907).getAmplifier());
        assertEquals(400, p("Tom").getStatusEffect(class_1294.field_5911).getDuration());
    }

    @Test
    void theAstralStarSpectatesForFifteenSeconds() {
        round("Hana=hain", "Ava=astral", "Bob=kahin");
        p("Ava").method_5814(3, 64, 3);
        use("Ava", role(InnocentRole.ASTRAL));
        // Ava turns spectator and gains one effect, while other players such as Bob gain another.
        assertSame(class_1934.field_9219, p("Ava").field_13974.method_14257());
        assertNotNull(p("Ava").getStatusEffect(class_1294.field_5919));
        assertNotNull(p("Bob").getStatusEffect(class_1294.field_5916));
        // The move during the trip must not stick: after 15_050 ms and a tick she is back in her
        // former mode at x 3.0.
        p("Ava").method_5814(70, 90, 70);
        sleep(15_050);
        server.tick();
        assertSame(class_1934.field_9215, p("Ava").field_13974.method_14257());
        assertEquals(3.0, p("Ava").method_23317());
        assertTrue(lastChat("Ava").startsWith("🌟 [Astral] Astral seyahat bitti"));
    }

    @Test
    void dansBaslasinBlindsNonKillersAndPlaysMusicForTenSeconds() {
        round("Hana=hain", "Asa=assassin", "Bob=kahin");
        // Killers are spared: Bob gains two effects and Hana none, while both receive class_2765.
        use("Asa", s -> GameManager.isAssassinItem(s, "DANS"));
        assertNotNull(p("Bob").getStatusEffect(class_1294.field_5919));
        assertNotNull(p("Bob").getStatusEffect(class_1294.field_5909));
        assertNull(p("Hana").getStatusEffect(class_1294.field_5919));
        assertTrue(has("Hana", class_2765.class) && has("Bob", class_2765.class));
        // Just past ten seconds, a tick sends Bob class_2770.
        sleep(10_050);
        server.tick();
        assertTrue(has("Bob", class_2770.class));
    }

    @Test
    void theBellLaunchesDashesAndEndsOnAKill() {
        round("Hana=hain", "Ali=assassin", "Bob=kahin", "Cem=tank");
        use("Ali", s -> GameManager.isAssassinItem(s, "SUIKAST"));
        // Use applies an effect and an upward velocity of 1.6 at once. class_7828 goes to other
        // players but not to Ali.
        assertNotNull(p("Ali").getStatusEffect(class_1294.field_5905));
        assertEquals(1.6, p("Ali").getVelocity().field_1351);
        assertTrue(has("Bob", class_7828.class));
        assertFalse(has("Ali", class_7828.class));
        // About half a second later a tick applies the dash, a z velocity of 4.0 within 1e-9.
        sleep(550);
        server.tick();
        assertEquals(4.0, p("Ali").getVelocity().field_1350, 1e-9);
        // A kill ends the mode early. field_5910 is removed at once, while field_5905 stays until
        // the ten-second timer runs out.
        kill("Ali", "Bob");
        assertNull(p("Ali").getStatusEffect(class_1294.field_5910));
        assertNotNull(p("Ali").getStatusEffect(class_1294.field_5905));
        assertTrue(lastChat("Ali").startsWith("⚔️ [Uzman Suikastçi] Hedef öldürüldü!"));
        sleep(10_050);
        server.tick();
        assertNull(p("Ali").getStatusEffect(class_1294.field_5905));
    }

    @Test
    void karanlikHukumFreezesNonKillersInRange() {
        round("Hana=hain", "Asa=assassin", "Bob=kahin", "Far=tank");
        // Far, 60 blocks away on x, stays free and Bob at (4, 64, 4) is caught. The assassin Asa
        // is skipped as a killer.
        p("Far").method_5814(60, 64, 0);
        p("Bob").method_5814(4, 64, 4);
        use("Hana", GameManager::isKaranlikHukumSkull);
        assertTrue(GM.isPlayerFrozen(p("Bob").method_5667()));
        assertFalse(GM.isPlayerFrozen(p("Far").method_5667()));
        assertFalse(GM.isPlayerFrozen(p("Asa").method_5667()));
        assertNotNull(p("Hana").getStatusEffect(class_1294.field_5912));
        // The user joins the garlatec_glow_red team.
        assertSame(server.method_3845().method_1153("garlatec_glow_red"), server.method_3845().getScoreHolderTeam("Hana"));
        // A frozen player's move is undone on the next tick, so x returns to 4.
        p("Bob").method_5814(9, 64, 9);
        server.tick();
        assertEquals(4.0, p("Bob").method_23317());
        // Frozen players are also refused item use.
        assertSame(class_1269.field_5814, use("Bob", role(InnocentRole.KAHIN)));
        assertEquals("❄️ Donmuş durumdasınız, şu an eşya kullanamazsınız!", lastBar("Bob"));
    }

    @Test
    void theKahinCookieSilencesTheKillers() {
        round("Hana=hain", "Kim=kahin", "Bob=tank", "Cem=astral", "Dan=kinetik", "Eve=pandomim");
        kill("Hana", "Bob");
        kill("Hana", "Cem");
        kill("Hana", "Dan");
        use("Kim", GameManager::isKahinCookie);
        // The cookie is used up.
        assertTrue(find("Kim", GameManager::isKahinCookie).method_7960());
        // The broadcast reaches other players such as Eve, not only Kim.
        assertTrue(lastChat("Eve").contains("Katillerin tüm yetenekleri 5 dakikalığına kilitlendi!"));
        assertTrue(GM.isKillerSilenced());
        // Once silenced, killer abilities such as the skull are refused with the silence message.
        use("Hana", GameManager::isKaranlikHukumSkull);
        assertTrue(lastBar("Hana").startsWith("⚠️ Yetenekleriniz susturuldu!"));
    }

    @Test
    void thePandomimDyeCopiesAnAbilityForItsUses() {
        round("Hana=hain", "Pia=pandomim", "Kim=kahin");
        hold("Pia", GameManager::isPandomimDye);
        // Using the dye on Kim copies Kim's seer item, which the KAHIN predicate later finds.
        assertSame(class_1269.field_5812, p("Pia").useItemOn(p("Kim"), class_1268.field_5808));
        assertEquals("✅ Yetenek kopyalandı! Artık kopya yeteneği kullanabilirsin.", lastBar("Pia"));
        Predicate<class_1799> copy = role(InnocentRole.KAHIN);
        // Three uses report 3, 2 and 1 uses left. /cooldown between them clears the copied
        // mirror's own 30-second wait, so each use goes through.
        for (int left = 3; left >= 1; left--) {
            use("Pia", copy);
            assertEquals("🎭 Kopya yeteneğini kullandın! Kalan kullanım hakkı: " + left, lastBar("Pia"));
            console("/cooldown");
        }
        // The fourth use spends the last charge and removes the copy.
        use("Pia", copy);
        assertTrue(find("Pia", copy).method_7960());
        assertTrue(lastChat("Pia").startsWith("🎭 Kopya yeteneğin bitti!"));
        // After 20 ticks the dye's name shows a 600-second wait, or 599 if a second has passed.
        server.tick(20);
        assertTrue(find("Pia", GameManager::isPandomimDye).method_57824(class_9334.field_49631).getString().matches("⏳ Beklemede \\((599|600)s\\)"));
        // Using the dye again during that wait is refused.
        hold("Pia", GameManager::isPandomimDye);
        p("Pia").useItemOn(p("Kim"), class_1268.field_5808);
        assertEquals("⏳ Kopyalama yeteneğiniz bekleme süresinde!", lastBar("Pia"));
    }

    @Test
    void thePandomimDyeCopiesAFakePlayer() {
        // Hana is made an operator so she may run /sahteoyuncu, which spawns the fake player
        // before the round deals it a role.
        server.method_3760().addToOperators("Hana");
        join("Hana");
        run("Hana", "/sahteoyuncu");
        round("Hana=hain", "Pia=pandomim", "Dan=dedektif");
        net.minecraft.class_1642 fake = fakePlayer();
        hold("Pia", GameManager::isPandomimDye);
        p("Pia").useItemOn(fake, class_1268.field_5808);
        assertEquals("✅ Yetenek kopyalandı! Artık kopya yeteneği kullanabilirsin.", lastBar("Pia"));
        // The copy matches whatever innocent role the round gave the fake player.
        assertFalse(find("Pia", role(GM.getInnocentRole(fake.method_5667()))).method_7960());
    }

    @Test
    void roleItemsDoNothingOnBlocksFramesAndCorpses() {
        round("Hana=hain", "Kim=kahin", "Bob=tank", "Cem=dedektif");
        hold("Kim", role(InnocentRole.KAHIN));
        // Use on a block, an item frame or a corpse is refused, but the detective brush used on a
        // corpse goes through.
        assertSame(class_1269.field_5814, p("Kim").useItemOnBlock(new class_2338(3, 63, 3), class_1268.field_5808));
        net.minecraft.class_1533 frame = new net.minecraft.class_1533(server.method_30002(), 2, 64, 2);
        server.method_30002().method_8649(frame);
        assertSame(class_1269.field_5814, p("Kim").useItemOn(frame, class_1268.field_5808));
        kill("Hana", "Bob");
        assertSame(class_1269.field_5814, p("Kim").useItemOn(corpseOf("Bob"), class_1268.field_5808));
        hold("Cem", GameManager::isDetectiveBrush);
        assertSame(class_1269.field_5812, p("Cem").useItemOn(corpseOf("Bob"), class_1268.field_5808));
        // Coal used on the same block gives the plain field_5811 result, a baseline showing that
        // the role item changed the outcome.
        p("Kim").method_31548().method_5447(0, new class_1799(net.minecraft.class_1802.COAL));
        assertSame(class_1269.field_5811, p("Kim").useItemOnBlock(new class_2338(3, 63, 3), class_1268.field_5808));
    }

    @Test
    void roleItemsWaitForTheOpeningLockAndDoNothingOutsideARound() {
        round("Hana=hain", "Kim=kahin");
        console("/hainbaslangicsure 1");
        assertSame(class_1269.field_5814, use("Kim", role(InnocentRole.KAHIN)));
        assertTrue(lastBar("Kim").matches("⏳ Oyunun başındayız! Yetenekleri kullanabilmek için (59|60) saniye daha beklemelisin."));
        console("/hainbitir");
        // After the round ends, the mirror returns field_5811 and sends Kim no packets, as the
        // unchanged count shows.
        int seen = packets("Kim").size();
        assertSame(class_1269.field_5811, use("Kim", role(InnocentRole.KAHIN)));
        assertEquals(seen, packets("Kim").size());
        // The tracker compass instead answers in chat that no game is running.
        use("Hana", GameManager::isTrackerCompass);
        assertEquals("[GarlaTec] Aktif bir oyun yok.", lastChat("Hana"));
    }

    @Test
    void aPandomimCopyOfTheSkullFreezesTheKillersInstead() {
        round("Hana=hain", "Pia=pandomim", "Bob=kahin");
        hold("Pia", GameManager::isPandomimDye);
        // Copying the traitor gives Pia the skull.
        p("Pia").useItemOn(p("Hana"), class_1268.field_5808);
        use("Pia", GameManager::isKaranlikHukumSkull);
        // Used by an innocent, the skull freezes the killer and spares the innocent Bob.
        assertTrue(GM.isPlayerFrozen(p("Hana").method_5667()));
        assertFalse(GM.isPlayerFrozen(p("Bob").method_5667()));
        // A frozen traitor cannot start rage mode.
        assertSame(class_1269.field_5814, use("Hana", GameManager::isUnactivatedRageDye));
        assertEquals("❄️ Donmuş durumdasınız, şu an Rage Mod kullanamazsınız!", lastBar("Hana"));
    }
}
