// Stand-in for Minecraft 1.21.1 class_1294 (StatusEffects); no registry serves Minecraft.
package net.minecraft;

public class class_1294 {
    public static final class_6880<class_1291> field_5904 = register("speed", true);
    public static final class_6880<class_1291> field_5909 = register("slowness", false);
    public static final class_6880<class_1291> field_5917 = register("haste", true);
    public static final class_6880<class_1291> field_5910 = register("strength", true);
    public static final class_6880<class_1291> field_5913 = register("jump_boost", true);
    public static final class_6880<class_1291> field_5916 = register("nausea", false);
    public static final class_6880<class_1291> field_5924 = register("regeneration", true);
    public static final class_6880<class_1291> field_5907 = register("resistance", true);
    public static final class_6880<class_1291> field_5918 = register("fire_resistance", true);
    public static final class_6880<class_1291> field_5905 = register("invisibility", true);
    public static final class_6880<class_1291> field_5919 = register("blindness", false);
    public static final class_6880<class_1291> field_5911 = register("weakness", false);
    public static final class_6880<class_1291> field_5922 = register("saturation", true);
    public static final class_6880<class_1291> field_5912 = register("glowing", false);

    private static class_6880<class_1291> register(String name, boolean beneficial) {
        // Wraps each effect in a direct, unregistered entry here, whereas Minecraft's
        // StatusEffects registers each one in the status-effect registry.
        return class_6880.method_40223(new class_1291(name, beneficial));
    }
}
