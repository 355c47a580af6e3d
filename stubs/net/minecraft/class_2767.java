// Stand-in for Minecraft 1.21.1 class_2767 (PlaySoundS2CPacket); no registry serves Minecraft.
package net.minecraft;

public record class_2767(class_6880<class_3414> sound, class_3419 category, double x, double y, double z,
                         float volume, float pitch, long seed) implements class_2596 {
}
