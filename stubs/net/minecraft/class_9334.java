// Stand-in for Minecraft 1.21.1 class_9334 (DataComponentTypes); no registry serves Minecraft.
package net.minecraft;

/**
 * Only these component types exist here, with no codec or network encoding behind them.
 */
public class class_9334 {
    public static final class_9331<class_9279> field_49628 = new class_9331<>("custom_data");
    public static final class_9331<class_2561> field_49631 = new class_9331<>("custom_name");
    public static final class_9331<class_9290> field_49632 = new class_9331<>("lore");
    public static final class_9331<Boolean> field_49641 = new class_9331<>("enchantment_glint_override");
    public static final class_9331<class_9291> field_49614 = new class_9331<>("lodestone_tracker");
    public static final class_9331<class_9296> field_49617 = new class_9331<>("profile");
    public static final class_9331<class_9282> field_49644 = new class_9331<>("dyed_color");
    public static final class_9331<class_9278> field_49649 = new class_9331<>("charged_projectiles");
    public static final class_9331<class_1844> field_49651 = new class_9331<>("potion_contents");
}
