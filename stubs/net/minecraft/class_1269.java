// Stand-in for Minecraft 1.21.1 class_1269 (ActionResult); no registry serves Minecraft.
package net.minecraft;

public enum class_1269 {
    field_5812, // success
    field_5811, // pass
    field_5814  // fail
}
