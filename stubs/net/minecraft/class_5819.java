// Stand-in for Minecraft 1.21.1 class_5819 (Random); no registry serves Minecraft.
package net.minecraft;

public class class_5819 {
    private final java.util.Random random = new java.util.Random();

    public long method_43055() {
        return random.nextLong();
    }
}
