// Stand-in for Minecraft 1.21.1 class_1810 (PickaxeItem); no registry serves Minecraft.
package net.minecraft;

public class class_1810 extends class_1792 {
    private final class_1832 material;

    public class_1810(class_1832 material, class_1792.class_1793 settings) {
        super(settings);
        this.material = material;
    }
}
