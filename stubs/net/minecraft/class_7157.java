// Stand-in for Minecraft 1.21.1 class_7157 (CommandRegistryAccess); no registry serves Minecraft.
package net.minecraft;

public class class_7157 {
}
