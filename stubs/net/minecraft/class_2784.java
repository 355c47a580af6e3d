// Stand-in for Minecraft 1.21.1 class_2784 (WorldBorder); no registry serves Minecraft.
package net.minecraft;

public class class_2784 {
    private double size = 5.9999968E7;

    public void method_11969(double size) {
        this.size = size;
    }

    public double getSize() {
        return size;
    }
}
