// Stand-in for Minecraft 1.21.1 class_2902 (Heightmap); no registry serves Minecraft.
package net.minecraft;

public class class_2902 {
    public enum class_2903 {
        field_13202 // blocks that stop motion
    }
}
