// Stand-in for Minecraft 1.21.1 class_1874 (AbstractCookingRecipe): one ingredient item cooks into a result; no registry serves Minecraft.
package net.minecraft;

public abstract class class_1874 implements class_1860 {
    private final class_1792 ingredient;
    private final class_1799 result;

    protected class_1874(class_1792 ingredient, class_1799 result) {
        this.ingredient = ingredient;
        this.result = result;
    }

    public boolean matches(class_9696 input) {
        return input.item().method_31574(ingredient);
    }

    @Override
    public class_1799 method_8110(class_5455 registries) {
        return result;
    }
}
