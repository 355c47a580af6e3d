// Stand-in for Fabric API's PacketSender (not served by any registry).
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_2596;

@FunctionalInterface
public interface PacketSender {
    void sendPacket(class_2596 packet);
}
