// Stand-in for Minecraft 1.21.1 class_1869 (ShapedRecipe): only its result is kept; no registry serves Minecraft.
package net.minecraft;

public record class_1869(class_1799 result) implements class_1860 {
    @Override
    public class_1799 method_8110(class_5455 registries) {
        return result;
    }
}
