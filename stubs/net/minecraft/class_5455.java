// Stand-in for Minecraft 1.21.1 class_5455 (DynamicRegistryManager); no registry serves Minecraft.
package net.minecraft;

public class class_5455 {
}
