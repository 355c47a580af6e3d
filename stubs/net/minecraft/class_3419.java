// Stand-in for Minecraft 1.21.1 class_3419 (SoundCategory); no registry serves Minecraft.
package net.minecraft;

public enum class_3419 {
    field_15248, // players
    field_15247, // records
    field_15256  // ambient
}
