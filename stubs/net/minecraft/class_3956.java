// Stand-in for Minecraft 1.21.1 class_3956 (RecipeType); no registry serves Minecraft.
package net.minecraft;

public final class class_3956<T extends class_1860> {
    public static final class_3956<class_1869> CRAFTING = new class_3956<>("crafting");
    public static final class_3956<class_3861> field_17546 = new class_3956<>("smelting");
    public static final class_3956<class_3859> field_17547 = new class_3956<>("blasting");
    public static final class_3956<class_3862> field_17548 = new class_3956<>("smoking");

    private final String name;

    private class_3956(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
