// Stand-in for Minecraft 1.21.1 class_1860 (Recipe); no registry serves Minecraft.
package net.minecraft;

public interface class_1860 {
    class_1799 method_8110(class_5455 registries);
}
