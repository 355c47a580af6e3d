// Stand-in for Minecraft 1.21.1 class_2379 (EulerAngle); no registry serves Minecraft.
package net.minecraft;

public record class_2379(float pitch, float yaw, float roll) {
}
