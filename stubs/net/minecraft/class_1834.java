// Stand-in for Minecraft 1.21.1 class_1834 (ToolMaterials); no registry serves Minecraft.
package net.minecraft;

public enum class_1834 implements class_1832 {
    field_8923
}
