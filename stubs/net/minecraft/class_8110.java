// Stand-in for Minecraft 1.21.1 class_8110 (DamageType); no registry serves Minecraft.
package net.minecraft;

public class class_8110 {
}
