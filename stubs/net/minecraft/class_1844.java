// Stand-in for Minecraft 1.21.1 class_1844 (PotionContentsComponent); no registry serves Minecraft.
package net.minecraft;

public record class_1844(class_6880<class_1842> potion) {
}
