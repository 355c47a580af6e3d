// Stand-in for Minecraft 1.21.1 class_1510 (EnderDragonEntity); no registry serves Minecraft.
package net.minecraft;

public class class_1510 extends class_1309 {
    public class_1510(class_1937 world) {
        super(class_1299.ENDER_DRAGON, world);
    }
}
