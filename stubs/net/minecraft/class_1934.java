// Stand-in for Minecraft 1.21.1 class_1934 (GameMode); no registry serves Minecraft.
package net.minecraft;

public enum class_1934 {
    field_9215, // survival
    field_9219  // spectator
}
