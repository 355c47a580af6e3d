// Stand-in for Minecraft 1.21.1 class_3244 (ServerPlayNetworkHandler): keeps every packet the player is sent; no registry serves Minecraft.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_3244 {
    private final MinecraftServer server;
    private class_3222 player;
    private final List<class_2596> sent = new ArrayList<>();

    public class_3244(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public class_3222 method_32311() {
        return player;
    }

    void setPlayer(class_3222 player) {
        this.player = player;
    }

    public void method_14364(class_2596 packet) {
        // Packets are only stored and printed here; nothing goes over a network.
        sent.add(packet);
        server.printPacket(player, packet);
    }

    public List<class_2596> getSentPackets() {
        return sent;
    }
}
