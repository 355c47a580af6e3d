// Stand-in for Minecraft 1.21.1 class_1291 (StatusEffect); no registry serves Minecraft.
package net.minecraft;

public class class_1291 {
    private final String name;
    private final boolean beneficial;

    public class_1291(String name, boolean beneficial) {
        this.name = name;
        this.beneficial = beneficial;
    }

    public boolean method_5573() {
        return beneficial;
    }

    @Override
    public String toString() {
        return name;
    }
}
