/*
 * Checks what the mod sets up when it loads and when a player joins, each test on the fresh server
 * HostTest starts. It covers the registered items and the creative tab's contents, the root
 * command names the dispatcher offers, and the player-list name accessor. It also covers the
 * recipe unlocked on join, the name shown for someone who joins mid-round, and the round being
 * reset when the server stops.
 */
package com.garlatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garlatec.accessor.PlayerListNameAccessor;
import com.garlatec.item.ModItems;
import com.mojang.brigadier.suggestion.Suggestion;

import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2703;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class LoadAndJoinTest extends HostTest {

    @Test
    void loadRegistersItemsCommandsAndMixins() {
        assertSame(ModItems.SMELTERS_PICKAXE, class_7923.field_41178.get(class_2960.method_60655("garlatec", "smelters_pickaxe")));
        assertSame(ModItems.HUNTERS_WEAPON, class_7923.field_41178.get(class_2960.method_60655("garlatec", "hunters_weapon")));
        // The list is compared in order, so the tab must hold exactly these two stacks, pickaxe
        // first; any other entry in that group fails the test.
        assertEquals(List.of(ModItems.SMELTERS_PICKAXE, ModItems.HUNTERS_WEAPON),
                ItemGroupEvents.collectEntries(class_7706.field_41060).stream().map(class_1799::method_7909).toList());

        var dispatcher = server.getCommandDispatcher();
        // Asking for completions of an empty input yields every root literal the console source
        // may run; containsAll lets other commands exist beside the listed ones.
        List<String> commands = dispatcher.getCompletionSuggestions(dispatcher.parse("", server.getCommandSource()))
                .join().getList().stream().map(Suggestion::getText).toList();
        assertTrue(commands.containsAll(List.of("hainrandom", "hainbaslat", "hainoyuncu", "hainoyun", "hainbitir",
                "hainayarla", "cooldown", "dedektifayarla", "dedektifrol", "dedektif", "pusula", "pusulaver", "masumrol",
                "masum", "hainrol", "hain", "takinti", "sahteoyuncu", "border", "yetenekitem", "hainbaslangicsure",
                "hazırlan")), commands.toString());

        // ServerPlayerEntityMixin: the player implements the accessor and its name overrides the list name.
        var alice = join("Alice");
        // A fresh player must have no list name until one is stored through the accessor.
        assertEquals(null, alice.method_14206());
        ((PlayerListNameAccessor) alice).garlatec$setPlayerListName(class_2561.method_43470("X"));
        assertEquals("X", alice.method_14206().getString());
    }

    @Test
    void joinUnlocksTheRecipeAndHidesTheJoinerDuringARound() {
        var alice = join("Alice");
        assertTrue(alice.getUnlockedRecipes().contains(class_2960.method_60655("garlatec", "smelters_pickaxe")));

        round("Alice=hain", "Bob=kahin");
        join("Cem");
        // Only the newest packet Alice got is read, so the player-list update for Cem must be the
        // last thing sent to her, or the cast fails.
        class_2596 last = packets("Alice").get(packets("Alice").size() - 1);
        var entry = ((class_2703) last).getEntries().get(0);
        assertEquals("Cem", entry.profileName());
        // During a round a joiner keeps the real profile name, but the shown name is the fixed
        // word Oyuncu.
        assertEquals("Oyuncu", entry.shownName());
    }

    @Test
    void serverStopResetsTheRound() {
        round("Alice=hain", "Bob=kahin");
        assertTrue(GM.isGameActive());
        // Stopping here, before the AfterEach stop, means the reset must happen on the stop
        // itself; GM is static and shared by every test in the JVM.
        server.stop();
        assertFalse(GM.isGameActive());
    }
}
