// Stand-in for Minecraft 1.21.1 class_3914 (ScreenHandlerContext); no registry serves Minecraft.
package net.minecraft;

public interface class_3914 {
    class_3914 EMPTY = new class_3914() {
    };
}
