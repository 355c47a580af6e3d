// Stand-in for Minecraft 1.21.1 class_2586 (BlockEntity); no registry serves Minecraft.
package net.minecraft;

public class class_2586 {
    private final class_2338 pos;

    public class_2586(class_2338 pos) {
        this.pos = pos;
    }
}
