// Stand-in for Minecraft 1.21.1 class_8786 (RecipeEntry); no registry serves Minecraft.
package net.minecraft;

public record class_8786<T extends class_1860>(class_2960 comp_1932, class_3956<T> type, T comp_1933) {
}
