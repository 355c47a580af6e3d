// Stand-in for Minecraft 1.21.1 class_1542 (ItemEntity); no registry serves Minecraft.
package net.minecraft;

public class class_1542 extends class_1297 {
    private final class_1799 stack;
    private int pickupDelay;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(class_1299.ITEM, world);
        method_5814(x, y, z);
        this.stack = stack;
    }

    public class_1799 method_6983() {
        return stack;
    }

    public void method_6982(int ticks) {
        pickupDelay = ticks;
    }

    public int getPickupDelay() {
        return pickupDelay;
    }

    /** A player walking onto the item takes what fits once the pickup delay is over. */
    @Override
    public void method_5694(class_1657 player) {
        if (pickupDelay == 0 && player.method_31548().method_7394(stack) && stack.method_7960()) {
            method_31472();
        }
    }

    @Override
    public void tick() {
        if (pickupDelay > 0) {
            pickupDelay--;
        }
    }
}
