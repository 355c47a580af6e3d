// Stand-in for Minecraft 1.21.1 class_7439 (GameMessageS2CPacket): chat, or the action bar when overlay; no registry serves Minecraft.
package net.minecraft;

public record class_7439(class_2561 content, boolean overlay) implements class_2596 {
}
