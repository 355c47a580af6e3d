// Stand-in for Minecraft 1.21.1 class_1531 (ArmorStandEntity); no registry serves Minecraft.
package net.minecraft;

public class class_1531 extends class_1309 {
    private class_2379 head, body, leftArm, rightArm, leftLeg, rightLeg;

    public class_1531(class_1937 world, double x, double y, double z) {
        super(class_1299.ARMOR_STAND, world);
        method_5814(x, y, z);
    }

    /**
     * Only stores the angle; Minecraft also writes the pose to tracked data.
     */
    public void method_6919(class_2379 angle) {
        head = angle;
    }

    public void method_6927(class_2379 angle) {
        body = angle;
    }

    public void method_6910(class_2379 angle) {
        leftArm = angle;
    }

    public void method_6925(class_2379 angle) {
        rightArm = angle;
    }

    public void method_6909(class_2379 angle) {
        leftLeg = angle;
    }

    public void method_6926(class_2379 angle) {
        rightLeg = angle;
    }
}
