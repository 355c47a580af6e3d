// Stand-in for Minecraft 1.21.1 class_2558 (ClickEvent); no registry serves Minecraft.
package net.minecraft;

public record class_2558(class_2559 action, String value) {
    public enum class_2559 {
        field_11750 // run command
    }
}
