// Stand-in for Minecraft 1.21.1 class_5134 (EntityAttributes); no registry serves Minecraft.
package net.minecraft;

public class class_5134 {
    public static final class_6880<class_1320> field_23716 = class_6880.method_40223(new class_1320("max_health", 20.0));
}
