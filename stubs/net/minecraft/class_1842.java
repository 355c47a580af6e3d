// Stand-in for Minecraft 1.21.1 class_1842 (Potion); no registry serves Minecraft.
package net.minecraft;

import java.util.List;

public record class_1842(String name, List<class_1293> effects) {
}
