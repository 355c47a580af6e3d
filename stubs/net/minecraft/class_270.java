// Stand-in for Minecraft 1.21.1 class_270 (AbstractTeam); no registry serves Minecraft.
package net.minecraft;

public abstract class class_270 {
    public enum class_272 {
        ALWAYS,
        field_1443 // never
    }
}
