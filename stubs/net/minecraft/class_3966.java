// Stand-in for Minecraft 1.21.1 class_3966 (EntityHitResult); no registry serves Minecraft.
package net.minecraft;

public record class_3966(class_1297 entity) {
}
