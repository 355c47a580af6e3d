// Stand-in for Minecraft 1.21.1 class_1764 (CrossbowItem); no registry serves Minecraft.
package net.minecraft;

import java.util.List;

public class class_1764 extends class_1792 {
    public class_1764(class_1792.class_1793 settings) {
        super(settings);
    }

    /** A charged crossbow shoots each loaded projectile along the shooter's look, then is empty. */
    @Override
    public class_1271<class_1799> use(class_1937 world, class_3222 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        class_9278 charged = stack.method_57824(class_9334.field_49649);
        if (charged == null || charged.projectiles().isEmpty()) {
            return class_1271.method_22431(stack);
        }
        for (class_1799 ignored : charged.projectiles()) {
            class_1665 arrow = new class_1665(world, player, stack.method_7972());
            arrow.method_18800(player.lookVector().method_1021(3.15));
            world.method_8649(arrow);
        }
        stack.method_57379(class_9334.field_49649, class_9278.method_57441(List.of()));
        return class_1271.method_22427(stack);
    }
}
