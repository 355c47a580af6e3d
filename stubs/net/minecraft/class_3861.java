// Stand-in for Minecraft 1.21.1 class_3861 (SmeltingRecipe); no registry serves Minecraft.
package net.minecraft;

public class class_3861 extends class_1874 {
    public class_3861(class_1792 ingredient, class_1799 result) {
        super(ingredient, result);
    }
}
