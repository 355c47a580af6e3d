// Stand-in for Minecraft 1.21.1 class_1268 (Hand); no registry serves Minecraft.
package net.minecraft;

public enum class_1268 {
    field_5808, // main hand
    field_5810  // off hand
}
