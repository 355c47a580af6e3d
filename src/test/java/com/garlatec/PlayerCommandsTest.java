/*
 * Drives the player commands pusula, pusulaver, takinti and yetenekitem through each player's own
 * command source. The tests check return codes (1 on success, 0 on refusal), the chat lines and
 * click actions sent, and the items left in inventories. The tab list is checked by folding the
 * player-info packets Bob received into one name map, before and after hainbitir. Two helpers read
 * the command behind a clickable list line and the position stored on a tracker compass.
 */
package com.garlatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garlatec.manager.GameManager;
import com.garlatec.manager.GameManager.InnocentRole;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2703;
import net.minecraft.class_7439;
import net.minecraft.class_9291;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

class PlayerCommandsTest extends HostTest {

    /** The command behind the clickable name in a list line. */
    private static String click(String line, List<class_2596> packets) {
        // Looks for a chat packet whose whole text equals the line, trailing newline included, and
        // returns the click value of its first sibling, the bracketed name; null if no such line
        // was sent.
        for (class_2596 packet : packets) {
            if (packet instanceof class_7439 message && message.content().getString().equals(line)) {
                class_2561 name = message.content().siblings().get(0);
                return name.style().clickEvent().value();
            }
        }
        return null;
    }

    private class_2338 compassTarget(String name) {
        // Reads the tracker component of the first tracker compass in the player's slots; get on
        // the empty target throws, so the compass must have been pointed first.
        class_9291 tracker = find(name, GameManager::isTrackerCompass).method_57824(class_9334.field_49614);
        return tracker.target().get().pos();
    }

    @Test
    void pusulaListsOthersAndSecPointsTheCompass() {
        round("Alice=hain", "Bob=kahin", "Cem=dedektif");
        assertEquals(1, run("Bob", "/pusula"));
        // Each other player is offered as a click that runs pusula sec with that name, and the
        // caller's own name never appears.
        assertEquals("/pusula sec Alice", click("  👉 [Alice] - Tıkla ve Takip Et\n", packets("Bob")));
        assertEquals("/pusula sec Cem", click("  👉 [Cem] - Tıkla ve Takip Et\n", packets("Bob")));
        assertTrue(chat("Bob").stream().noneMatch(line -> line.contains("[Bob]")));

        p("Bob").method_5814(20, 64, 5);
        // Alice runs sec after Bob has moved, so the compass stores Bob's block position of that
        // moment and is renamed after him.
        assertEquals(1, run("Alice", "/pusula sec Bob"));
        assertEquals(new class_2338(20, 64, 5), compassTarget("Alice"));
        assertEquals("🧭 Takip: Bob", find("Alice", GameManager::isTrackerCompass).method_57824(class_9334.field_49631).getString());
        p("Bob").method_5814(-7, 64, 9);
        // Ten ticks after Bob moves, the target already shows his new spot, so the compass is
        // refreshed while the server ticks and not only when sec runs.
        server.tick(10);
        assertEquals(new class_2338(-7, 64, 9), compassTarget("Alice"));
    }

    @Test
    void pusulaErrors() {
        join("Alice");
        // With no round running the command returns 0 and says so in chat.
        assertEquals(0, run("Alice", "/pusula"));
        assertEquals("[GarlaTec] Şu an aktif bir oyun yok.", lastChat("Alice"));
        round("Alice=hain", "Bob=kahin");
        assertEquals(0, run("Alice", "/pusula sec Zed"));
        assertEquals("[GarlaTec] Oyuncu bulunamadı veya çevrimdışı: Zed", lastChat("Alice"));
        // Lower-case alice is refused as oneself, not as unknown, so the name lookup ignores case.
        assertEquals(0, run("Alice", "/pusula sec alice"));
        assertEquals("[GarlaTec] Kendinizi takip edemezsiniz!", lastChat("Alice"));
    }

    @Test
    void pusulaverGivesATrackerCompassInARound() {
        join("Bob");
        assertEquals(0, run("Bob", "/pusulaver"));
        assertEquals("[GarlaTec] Aktif bir oyun yokken pusula alamazsınız!", lastChat("Bob"));
        round("Alice=hain", "Bob=kahin");
        // Starting the round gives Bob no tracker compass; only pusulaver gives one.
        assertTrue(find("Bob", GameManager::isTrackerCompass).method_7960());
        assertEquals(1, run("Bob", "/pusulaver"));
        assertFalse(find("Bob", GameManager::isTrackerCompass).method_7960());
    }

    @Test
    void takintiMarksUpToTwo() {
        // Tara gets operator status before the round; she runs sahteoyuncu herself further down.
        server.method_3760().addToOperators("Tara");
        round("Alice=hain", "Bob=kahin", "Tara=takintili", "Dan=tank");
        assertEquals(1, run("Tara", "/takinti Alice"));
        assertEquals("✨ [Takıntılı] Alice başarıyla işaretlendi!", lastChat("Tara"));
        // Marking the same player again only warns and takes no place, so the fake player still
        // fits as the second mark.
        run("Tara", "/takinti Alice");
        assertEquals("⚠️ Bu oyuncu zaten işaretli!", lastChat("Tara"));
        run("Tara", "/sahteoyuncu");
        // The fake player's generated name is cut from the success line by dropping the fixed
        // prefix; takinti accepts it just like a player name.
        String fake = lastChat("Tara").substring("Sahte oyuncu başarıyla oluşturuldu: ".length());
        run("Tara", "/takinti " + fake);
        assertEquals("✨ [Takıntılı] " + fake + " başarıyla işaretlendi!", lastChat("Tara"));
        // Dan would be a third mark, which is refused with the limit of two.
        run("Tara", "/takinti Dan");
        assertEquals("⚠️ En fazla 2 oyuncu işaretleyebilirsiniz!", lastChat("Tara"));
    }

    @Test
    void takintiErrors() {
        round("Alice=hain", "Bob=kahin", "Tara=takintili");
        // A player holding another role is refused with 0, even with a valid target.
        assertEquals(0, run("Bob", "/takinti Alice"));
        assertEquals("[GarlaTec] Bu yeteneği sadece Takıntılı rolü kullanabilir!", lastChat("Bob"));
        assertEquals(0, run("Tara", "/takinti Tara"));
        assertEquals("[GarlaTec] Kendinizi işaretleyemezsiniz!", lastChat("Tara"));
        assertEquals(0, run("Tara", "/takinti Zed"));
        assertEquals("[GarlaTec] Oyuncu veya sahte oyuncu bulunamadı: Zed", lastChat("Tara"));
    }

    @Test
    void yetenekitemGivesTheRoleItemsAgain() {
        join("Bob");
        assertEquals(0, run("Bob", "/yetenekitem"));
        assertEquals("Oyun aktif değil!", lastChat("Bob"));
        round("Alice=hain", "Bob=kahin");
        int slot = slotOf("Bob", s -> GameManager.isRoleItem(s, InnocentRole.KAHIN));
        // The KAHIN item is taken out of its slot, so yetenekitem has to give it back.
        p("Bob").method_31548().method_5441(slot);
        assertEquals(1, run("Bob", "/yetenekitem"));
        assertFalse(find("Bob", s -> GameManager.isRoleItem(s, InnocentRole.KAHIN)).method_7960());
        // Any role counts, the traitor's included, while Zoe, who joined after the roles were
        // handed out, has none and is refused.
        assertEquals(1, run("Alice", "/yetenekitem"));
        assertEquals("Yetenek eşyan başarıyla envanterine eklendi!", lastChat("Alice"));
        join("Zoe");
        assertEquals(0, run("Zoe", "/yetenekitem"));
        assertEquals("Herhangi bir rolün yok!", lastChat("Zoe"));
    }

    @Test
    void tabListShowsOyuncuDuringARoundAndRealNamesAfter() {
        round("Alice=hain", "Bob=kahin");
        // Player-info packets are replayed in the order they were sent, so each name ends with the
        // last shown name sent for it.
        Map<String, String> shown = new HashMap<>();
        for (class_2596 packet : packets("Bob")) {
            if (packet instanceof class_2703 list) {
                list.getEntries().forEach(entry -> shown.put(entry.profileName(), entry.shownName()));
            }
        }
        assertEquals(Map.of("Alice", "Oyuncu", "Bob", "Oyuncu"), shown);
        console("/hainbitir");
        // This second pass replays every packet again, old ones included, so the map ends with
        // real names only if packets sent after hainbitir overwrite the Oyuncu entries.
        for (class_2596 packet : packets("Bob")) {
            if (packet instanceof class_2703 list) {
                list.getEntries().forEach(entry -> shown.put(entry.profileName(), entry.shownName()));
            }
        }
        assertEquals(Map.of("Alice", "Alice", "Bob", "Bob"), shown);
    }
}
