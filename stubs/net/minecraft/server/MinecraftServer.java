// Stand-in for Minecraft 1.21.1 net.minecraft.server.MinecraftServer: three flat worlds, players, commands and a manual tick; no registry serves Minecraft.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1863;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2765;
import net.minecraft.class_2767;
import net.minecraft.class_2995;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_7157;
import net.minecraft.class_7439;

public class MinecraftServer implements Executor {
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324(this);
    private final class_2995 scoreboard = new class_2995();
    private final class_1928 gameRules = new class_1928();
    private final class_1863 recipeManager = new class_1863();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private final List<String> consoleLog = new ArrayList<>();
    private Consumer<String> printer = line -> { };

    public MinecraftServer() {
        for (class_5321<class_1937> key : List.of(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181)) {
            worlds.put(key, new class_3218(this, key));
        }
    }

    /** Commands are registered once, when the server starts. */
    public void start() {
        // Unlike the real server, starting here fires none of the SERVER_STARTING or
        // SERVER_STARTED lifecycle events; only the command registration callback runs.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.DEDICATED);
    }

    /** SERVER_STOPPING fires, then everyone is disconnected. */
    public void stop() {
        // Unlike the real server, stopping here saves no world and never fires SERVER_STOPPED
        // afterwards; it only fires SERVER_STOPPING and disconnects players.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        for (class_3222 player : new ArrayList<>(playerManager.method_14571())) {
            playerManager.disconnect(player);
        }
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_3218 method_30002() {
        return worlds.get(class_1937.field_25179);
    }

    public Iterable<class_3218> method_3738() {
        return worlds.values();
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public class_2995 method_3845() {
        return scoreboard;
    }

    public class_1928 method_3767() {
        return gameRules;
    }

    public class_1863 getRecipeManager() {
        return recipeManager;
    }

    public CommandDispatcher<class_2168> getCommandDispatcher() {
        return dispatcher;
    }

    /** Queued tasks run at the start of the next tick. */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Queued tasks, then every entity of every world, then END_SERVER_TICK. */
    public void tick() {
        List<Runnable> due = new ArrayList<>(tasks);
        tasks.clear();
        due.forEach(Runnable::run);
        for (class_3218 world : worlds.values()) {
            world.tick();
        }
        // Only END_SERVER_TICK fires in this stub, whereas the real server also fires
        // START_SERVER_TICK before its worlds tick, plus the per-world start and end tick events.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            tick();
        }
    }

    public class_2168 getCommandSource() {
        return new class_2168(this, null, 4, "Server");
    }

    /** Runs one command line; a syntax error goes back to the source as an error message. */
    public int runCommand(class_2168 source, String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
            return 0;
        }
    }

    public List<String> getConsoleLog() {
        return consoleLog;
    }

    public void sendToConsole(class_2561 message) {
        consoleLog.add(message.getString());
        printer.accept("[Server] " + plain(message));
    }

    public void setPrinter(Consumer<String> printer) {
        this.printer = printer;
    }

    /** One plain line for each message, title and sound a player receives. */
    public void printPacket(class_3222 player, class_2596 packet) {
        String what = null;
        if (packet instanceof class_7439 message) {
            what = (message.overlay() ? "action bar: " : "chat: ") + plain(message.content());
        } else if (packet instanceof class_5904 title) {
            what = "title: " + plain(title.text());
        } else if (packet instanceof class_5903 subtitle) {
            what = "subtitle: " + plain(subtitle.text());
        } else if (packet instanceof class_2767 sound) {
            what = "sound: " + sound.sound().comp_349().method_14833();
        } else if (packet instanceof class_2765 sound) {
            what = "sound: " + sound.sound().comp_349().method_14833();
        }
        if (what != null) {
            printer.accept(player.method_5820() + " <- " + what);
        }
    }

    private static String plain(class_2561 text) {
        return text.getString().strip().replace("\n", " | ");
    }
}
