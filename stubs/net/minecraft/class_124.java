// Stand-in for Minecraft 1.21.1 class_124 (Formatting); no registry serves Minecraft.
package net.minecraft;

public enum class_124 {
    field_1079, // dark red
    field_1065, // gold
    field_1080, // gray
    field_1060, // green
    field_1075, // aqua
    field_1061, // red
    field_1064, // light purple
    field_1076, // dark purple
    field_1054, // yellow
    field_1068  // white
}
