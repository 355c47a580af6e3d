// Stand-in for Minecraft 1.21.1 class_9291 (LodestoneTrackerComponent); no registry serves Minecraft.
package net.minecraft;

import java.util.Optional;

public record class_9291(Optional<class_4208> target, boolean tracked) {
}
