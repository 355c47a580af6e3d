// Stand-in for Minecraft 1.21.1 class_1320 (EntityAttribute); no registry serves Minecraft.
package net.minecraft;

public record class_1320(String name, double defaultValue) {
}
