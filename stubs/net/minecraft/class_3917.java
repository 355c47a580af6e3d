// Stand-in for Minecraft 1.21.1 class_3917 (ScreenHandlerType); no registry serves Minecraft.
package net.minecraft;

public class class_3917<T extends class_1703> {
    public static final class_3917<class_1706> ANVIL = new class_3917<>();
}
