package com.garlatec;

import com.garlatec.manager.GameManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1531;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_3222;
import net.minecraft.class_5904;
import net.minecraft.class_7439;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Each test gets a fresh stand-in server; the mod was loaded once for the JVM by the loader
 * stand-in, so its settings are set back to the defaults a test relies on.
 */
abstract class HostTest {
    static final GameManager GM = GarlaTec.GAME_MANAGER;
    MinecraftServer server;

    @BeforeEach
    void startServer() {
        server = new MinecraftServer();
        server.start();
        console("/hainayarla 2");
        console("/dedektifayarla 1");
        console("/hainbaslangicsure 0");
        console("/cooldown");
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    class_3222 join(String name) {
        return server.method_3760().connect(name);
    }

    /** The player's current object; a death replaces it. */
    class_3222 p(String name) {
        return server.method_3760().method_14566(name);
    }

    int console(String command) {
        return server.runCommand(server.getCommandSource(), command);
    }

    String lastConsole() {
        List<String> log = server.getConsoleLog();
        return log.get(log.size() - 1);
    }

    int run(String name, String command) {
        return p(name).command(command);
    }

    List<class_2596> packets(String name) {
        return p(name).field_13987.getSentPackets();
    }

    /** Chat lines (overlay false) or action-bar lines (overlay true) the player got. */
    List<String> messages(String name, boolean overlay) {
        List<String> out = new ArrayList<>();
        for (class_2596 packet : packets(name)) {
            if (packet instanceof class_7439 message && message.overlay() == overlay) {
                out.add(message.content().getString());
            }
        }
        return out;
    }

    List<String> chat(String name) {
        return messages(name, false);
    }

    String lastChat(String name) {
        List<String> chat = chat(name);
        return chat.isEmpty() ? "" : chat.get(chat.size() - 1);
    }

    String lastBar(String name) {
        List<String> bar = messages(name, true);
        return bar.isEmpty() ? "" : bar.get(bar.size() - 1);
    }

    List<String> titles(String name) {
        List<String> out = new ArrayList<>();
        for (class_2596 packet : packets(name)) {
            if (packet instanceof class_5904 title) {
                out.add(title.text().getString());
            }
        }
        return out;
    }

    boolean got(String name, String part) {
        for (class_2596 packet : packets(name)) {
            class_2561 text = packet instanceof class_7439 m ? m.content() : packet instanceof class_5904 t ? t.text() : null;
            if (text != null && text.getString().contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The first stack in the player's 41 slots that matches, or the empty stack. */
    class_1799 find(String name, Predicate<class_1799> test) {
        for (int i = 0; i < 41; i++) {
            class_1799 stack = p(name).method_31548().method_5438(i);
            if (!stack.method_7960() && test.test(stack)) {
                return stack;
            }
        }
        return class_1799.field_8037;
    }

    int slotOf(String name, Predicate<class_1799> test) {
        for (int i = 0; i < 41; i++) {
            class_1799 stack = p(name).method_31548().method_5438(i);
            if (!stack.method_7960() && test.test(stack)) {
                return i;
            }
        }
        return -1;
    }

    /** Puts the first matching stack into the main hand (hotbar slot 0) and returns it. */
    class_1799 hold(String name, Predicate<class_1799> test) {
        class_3222 player = p(name);
        int slot = slotOf(name, test);
        class_1799 stack = player.method_31548().method_5441(slot);
        class_1799 held = player.method_31548().method_5441(0);
        player.method_31548().method_5447(0, stack);
        if (!held.method_7960()) {
            player.method_31548().method_5447(slot, held);
        }
        player.selectSlot(0);
        return stack;
    }

    /**
     * Starts a round with fixed roles, each "Name=role": hain, assassin and dedektif are set with
     * the admin commands, any other word as an innocent role. Players join as needed; Admin, an
     * op, runs the commands and stays out of the round unless listed.
     */
    void round(String... spec) {
        int traitors = 0;
        int detectives = 0;
        for (String entry : spec) {
            String name = entry.split("=")[0];
            if (p(name) == null) {
                join(name);
            }
        }
        for (String entry : spec) {
            String[] parts = entry.split("=");
            switch (parts[1]) {
                case "hain", "assassin" -> {
                    traitors++;
                    console("/hainrol " + parts[0] + " " + parts[1]);
                }
                case "dedektif" -> {
                    detectives++;
                    console("/dedektifrol " + parts[0] + " dedektif");
                }
                default -> console("/masumrol " + parts[0] + " " + parts[1]);
            }
        }
        console("/hainayarla " + Math.max(1, traitors));
        console("/dedektifayarla " + detectives);
        console("/hainrandom");
        server.tick(100);
    }

    /** The attacker hits hard enough to kill. */
    void kill(String attacker, String victim) {
        p(attacker).attack(p(victim), 1000);
    }

    /** The fake player /sahteoyuncu spawned. */
    class_1642 fakePlayer() {
        for (class_1297 entity : server.method_30002().method_27909()) {
            if (entity instanceof class_1642 zombie && zombie.method_5752().contains("sahte_oyuncu")) {
                return zombie;
            }
        }
        return null;
    }

    /** The armor stand the mod leaves for a dead player or fake player. */
    class_1531 corpseOf(String name) {
        for (class_1297 entity : server.method_30002().method_27909()) {
            if (entity instanceof class_1531 stand && stand.method_5752().contains("garlatec_ceset")
                    && stand.method_5797().getString().equals(name + "'in Cesedi")) {
                return stand;
            }
        }
        return null;
    }

    /**
     * The detective's full clue flow: the killer kills two victims, the detective brushes both
     * corpses (the brush cooldown cleared between) and uses the Cadı Avı redstone, which gives
     * the justice crossbow.
     */
    void armDetective(String detective, String killer, String first, String second) {
        kill(killer, first);
        kill(killer, second);
        hold(detective, GameManager::isDetectiveBrush);
        p(detective).useItemOn(corpseOf(first), class_1268.field_5808);
        console("/cooldown");
        p(detective).useItemOn(corpseOf(second), class_1268.field_5808);
        hold(detective, GameManager::isWitchHuntRedstone);
        p(detective).useItem(class_1268.field_5808);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
