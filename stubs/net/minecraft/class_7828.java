// Stand-in for Minecraft 1.21.1 class_7828 (PlayerRemoveS2CPacket): drops players from the tab list; no registry serves Minecraft.
package net.minecraft;

import java.util.List;
import java.util.UUID;

public record class_7828(List<UUID> profileIds) implements class_2596 {
}
