// Stand-in for Minecraft 1.21.1 class_1533 (ItemFrameEntity); no registry serves Minecraft.
package net.minecraft;

public class class_1533 extends class_1297 {
    public class_1533(class_1937 world, double x, double y, double z) {
        super(class_1299.ITEM_FRAME, world);
        method_5814(x, y, z);
    }
}
