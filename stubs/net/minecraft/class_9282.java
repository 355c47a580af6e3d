// Stand-in for Minecraft 1.21.1 class_9282 (DyedColorComponent); no registry serves Minecraft.
package net.minecraft;

public record class_9282(int rgb, boolean showInTooltip) {
}
