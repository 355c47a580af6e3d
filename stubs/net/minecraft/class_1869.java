// Stand-in for Minecraft 1.21.1 class_1869 (ShapedRecipe): keeps the pattern as read and its result; no registry serves Minecraft.
package net.minecraft;

import java.util.List;

public class class_1869 implements class_1860 {
    private final List<String> pattern;
    private final class_1799 result;

    public class_1869(List<String> pattern, class_1799 result) {
        this.pattern = pattern;
        this.result = result;
    }

    public List<String> getPattern() {
        return pattern;
    }

    @Override
    public class_1799 method_8110(class_5455 registries) {
        return result;
    }
}
