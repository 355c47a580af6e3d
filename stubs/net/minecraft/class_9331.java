// Stand-in for Minecraft 1.21.1 class_9331 (ComponentType); no registry serves Minecraft.
package net.minecraft;

public final class class_9331<T> {
    private final String name;

    public class_9331(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
