// Stand-in for Minecraft 1.21.1 class_2746 (BooleanProperty); no registry serves Minecraft.
package net.minecraft;

public class class_2746 extends class_2769<Boolean> {
    public class_2746(String name) {
        super(name);
    }
}
