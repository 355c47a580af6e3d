// Stand-in for Minecraft 1.21.1 class_1657 (PlayerEntity); no registry serves Minecraft.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661(this);
    private final class_1702 hungerManager = new class_1702();
    private final class_1796 itemCooldownManager = new class_1796();
    private final class_1703 playerScreenHandler = new class_1723(inventory);
    public class_1703 field_7512 = playerScreenHandler;

    public class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.PLAYER, world);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1702 method_7344() {
        return hungerManager;
    }

    public class_1796 method_7357() {
        return itemCooldownManager;
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return inventory.method_5438(slot.playerSlot(inventory));
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        inventory.method_5447(slot.playerSlot(inventory), stack);
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    @Override
    public String method_5820() {
        return profile.getName();
    }

    public void method_7353(class_2561 message, boolean overlay) {
    }

    /**
     * Always false in this stub; Minecraft's player reports whether it is in spectator mode.
     */
    public boolean method_7325() {
        return false;
    }

    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        return method_7329(stack, false, retainOwnership);
    }

    /** Throws the stack out as an item entity at the player's feet; it can be picked up after 40 ticks. */
    public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.method_7960()) {
            return null;
        }
        // throwRandomly and retainOwnership are ignored and the item gets no velocity; Minecraft
        // throws it forward or randomly and can record the thrower.
        class_1542 item = new class_1542(world, method_23317(), method_23318() + 1.32, method_23321(), stack);
        item.method_6982(40);
        world.method_8649(item);
        return item;
    }

    public void openContainer(class_1703 handler) {
        field_7512 = handler;
    }

    @Override
    public void tick() {
        super.tick();
        itemCooldownManager.tick();
    }
}
