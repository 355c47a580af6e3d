// Stand-in for Minecraft 1.21.1 class_5904 (TitleS2CPacket); no registry serves Minecraft.
package net.minecraft;

public record class_5904(class_2561 text) implements class_2596 {
}
