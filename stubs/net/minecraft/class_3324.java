// Stand-in for Minecraft 1.21.1 class_3324 (PlayerManager); no registry serves Minecraft.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();
    private final Set<UUID> operators = new HashSet<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14566(String name) {
        for (class_3222 player : players) {
            if (player.method_7334().getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) {
            if (player.method_5667().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public void method_14581(class_2596 packet) {
        for (class_3222 player : players) {
            player.field_13987.method_14364(packet);
        }
    }

    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOperator(class_3222 player) {
        return operators.contains(player.method_5667());
    }

    public void addToOperators(String name) {
        operators.add(offlineUuid(name));
    }

    /** A player joins at the world spawn: list entries go out both ways, then JOIN fires. */
    public class_3222 connect(String name) {
        class_3218 world = server.method_30002();
        class_3222 player = new class_3222(server, world, new GameProfile(offlineUuid(name), name));
        player.field_13987 = new class_3244(server, player);
        class_2338 spawn = world.method_43126();
        player.method_5814(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5);
        players.add(player);
        world.method_8649(player);
        EnumSet<class_2703.class_5893> actions = EnumSet.of(class_2703.class_5893.field_29136, class_2703.class_5893.field_29137, class_2703.class_5893.field_29139);
        method_14581(new class_2703(actions, List.of(player)));
        player.field_13987.method_14364(new class_2703(actions, players));
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, player.field_13987::method_14364, server);
        return player;
    }

    /** DISCONNECT fires first; then the player leaves the world and the others' lists. */
    public void disconnect(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        players.remove(player);
        player.method_51469().removeEntity(player);
        method_14581(new class_7828(List.of(player.method_5667())));
    }

    /**
     * The dead player leaves the world; a new player object with the same profile and connection
     * takes over at the spawn, COPY_FROM(old, new, false) fires, then the new player enters.
     */
    public class_3222 respawnPlayer(class_3222 old) {
        players.remove(old);
        old.method_31472();
        class_3218 world = server.method_30002();
        class_3222 fresh = new class_3222(server, world, old.method_7334());
        fresh.field_13987 = old.field_13987;
        fresh.field_13987.setPlayer(fresh);
        fresh.field_13974.setGameMode(old.field_13974.method_14257());
        // Minecraft respawns at the player's own respawn point when it is still valid, in that
        // point's dimension; this stub always uses the overworld spawn.
        class_2338 spawn = world.method_43126();
        fresh.method_5814(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5);
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(old, fresh, false);
        players.add(fresh);
        world.method_8649(fresh);
        return fresh;
    }
}
