// Stand-in for Minecraft 1.21.1 class_3862 (SmokingRecipe); no registry serves Minecraft.
package net.minecraft;

public class class_3862 extends class_1874 {
    public class_3862(class_1792 ingredient, class_1799 result) {
        super(ingredient, result);
    }
}
