// Stand-in for Minecraft 1.21.1 class_9296 (ProfileComponent); no registry serves Minecraft.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public record class_9296(GameProfile profile) {
}
