// Stand-in for Minecraft 1.21.1 class_1299 (EntityType); no registry serves Minecraft.
package net.minecraft;

public final class class_1299<T extends class_1297> {
    public static final class_1299<class_1642> field_6051 = new class_1299<>("Zombie");
    public static final class_1299<class_3222> PLAYER = new class_1299<>("Player");
    public static final class_1299<class_1531> ARMOR_STAND = new class_1299<>("Armor Stand");
    public static final class_1299<class_1542> ITEM = new class_1299<>("Item");
    public static final class_1299<class_1665> ARROW = new class_1299<>("Arrow");
    public static final class_1299<class_1510> ENDER_DRAGON = new class_1299<>("Ender Dragon");
    public static final class_1299<class_1533> ITEM_FRAME = new class_1299<>("Item Frame");

    private final String name;

    private class_1299(String name) {
        this.name = name;
    }

    /**
     * Returns a plain English string here, while Minecraft's EntityType name is a translatable
     * Text.
     */
    public String getName() {
        return name;
    }
}
