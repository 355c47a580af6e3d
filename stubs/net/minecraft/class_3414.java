// Stand-in for Minecraft 1.21.1 class_3414 (SoundEvent); no registry serves Minecraft.
package net.minecraft;

public record class_3414(class_2960 id) {
    public class_2960 method_14833() {
        return id;
    }
}
