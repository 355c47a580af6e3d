// Stand-in for Minecraft 1.21.1 class_1761 (ItemGroup); no registry serves Minecraft.
package net.minecraft;

public class class_1761 {
}
