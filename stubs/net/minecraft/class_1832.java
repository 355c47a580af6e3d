// Stand-in for Minecraft 1.21.1 class_1832 (ToolMaterial); no registry serves Minecraft.
package net.minecraft;

public interface class_1832 {
}
