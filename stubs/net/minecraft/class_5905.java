// Stand-in for Minecraft 1.21.1 class_5905 (TitleFadeS2CPacket); no registry serves Minecraft.
package net.minecraft;

public record class_5905(int fadeIn, int stay, int fadeOut) implements class_2596 {
}
