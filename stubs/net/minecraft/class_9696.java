// Stand-in for Minecraft 1.21.1 class_9696 (SingleStackRecipeInput); no registry serves Minecraft.
package net.minecraft;

public record class_9696(class_1799 item) {
}
