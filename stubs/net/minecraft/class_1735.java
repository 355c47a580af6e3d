// Stand-in for Minecraft 1.21.1 class_1735 (Slot); no registry serves Minecraft.
package net.minecraft;

public class class_1735 {
    public final class_1263 field_7871;
    private final int index;

    public class_1735(class_1263 inventory, int index) {
        this.field_7871 = inventory;
        this.index = index;
    }

    public boolean method_7680(class_1799 stack) {
        return true;
    }

    public class_1799 getStack() {
        return field_7871.method_5438(index);
    }

    /**
     * Skips the markDirty call that Minecraft's Slot makes after setting.
     */
    public void setStack(class_1799 stack) {
        field_7871.method_5447(index, stack);
    }
}
