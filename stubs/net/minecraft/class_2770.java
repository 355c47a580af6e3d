// Stand-in for Minecraft 1.21.1 class_2770 (StopSoundS2CPacket); no registry serves Minecraft.
package net.minecraft;

public record class_2770(class_2960 soundId, class_3419 category) implements class_2596 {
}
