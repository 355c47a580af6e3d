// Stand-in for Minecraft 1.21.1 class_1324 (EntityAttributeInstance); no registry serves Minecraft.
package net.minecraft;

public class class_1324 {
    private double baseValue;

    public class_1324(double baseValue) {
        this.baseValue = baseValue;
    }

    public void method_6192(double value) {
        baseValue = value;
    }

    public double getValue() {
        return baseValue;
    }
}
