// Stand-in for Minecraft 1.21.1 class_1802 (Items); no registry serves Minecraft.
// The mod's items keep their intermediary field names as ids; the host's own items have plain names.
package net.minecraft;

public class class_1802 {
    public static final class_1792 AIR = register("air", 64);
    public static final class_1792 field_8251 = register("field_8251", 64); // compass
    public static final class_1792 field_38747 = register("field_38747", 64); // recovery compass
    public static final class_1792 field_8298 = register("field_8298", 64); // gray dye
    public static final class_1792 field_8330 = register("field_8330", 64); // pink dye
    public static final class_1792 field_8446 = register("field_8446", 64); // dye
    public static final class_1792 field_8226 = register("field_8226", 64); // dye
    public static final class_1792 field_8791 = register("field_8791", 64); // skull
    public static final class_1792 field_8470 = register("field_8470", 64); // head
    public static final class_1792 field_8575 = register("field_8575", 64); // player head
    public static final class_1792 field_51630 = register("field_51630", 1); // music disc
    public static final class_1792 field_16315 = register("field_16315", 64); // bell
    public static final class_1792 field_42716 = register("field_42716", 1); // brush
    public static final class_1792 field_8882 = register("field_8882", 64);
    public static final class_1792 field_27063 = register("field_27063", 64);
    public static final class_1792 field_8557 = register("field_8557", 64); // clock
    public static final class_1792 field_8161 = register("field_8161", 64);
    public static final class_1792 field_8137 = register("field_8137", 64); // nether star
    public static final class_1792 field_8091 = register("field_8091", 1);
    public static final class_1792 field_22028 = register("field_22028", 1); // chestplates
    public static final class_1792 field_8678 = register("field_8678", 1);
    public static final class_1792 field_8523 = register("field_8523", 1);
    public static final class_1792 field_8873 = register("field_8873", 1);
    public static final class_1792 field_8058 = register("field_8058", 1);
    public static final class_1792 field_8577 = register("field_8577", 1); // leather armor
    public static final class_1792 field_8570 = register("field_8570", 1);
    public static final class_1792 field_8370 = register("field_8370", 1);
    public static final class_1792 field_8423 = register("field_8423", 64); // cookie
    public static final class_1792 field_8725 = register("field_8725", 64); // redstone
    public static final class_1792 field_8107 = register("field_8107", 64); // arrow
    public static final class_1792 field_8102 = register("field_8102", 1); // bow
    public static final class_1792 GLASS_BOTTLE = register("glass_bottle", 64);
    public static final class_1792 RAW_IRON = register("raw_iron", 64);
    public static final class_1792 IRON_INGOT = register("iron_ingot", 64);
    public static final class_1792 BEEF = register("beef", 64);
    public static final class_1792 COOKED_BEEF = register("cooked_beef", 64);
    public static final class_1792 COAL = register("coal", 64);
    public static final class_1792 IRON_PICKAXE = register("iron_pickaxe", new class_1810(class_1834.field_8923, new class_1792.class_1793().method_7895(250)));

    /** Ender eye: fills an empty end portal frame. */
    public static final class_1792 field_8449 = register("field_8449", new class_1792(new class_1792.class_1793()) {
        @Override
        public class_1269 useOnBlock(class_3222 player, class_1937 world, class_2338 pos, class_1268 hand) {
            class_2680 state = world.method_8320(pos);
            if (!state.method_27852(class_2246.field_10398) || state.method_11654(class_2333.field_10958)) {
                return class_1269.field_5811;
            }
            // Only sets the eye and uses one item; Minecraft's ender eye also pushes entities up,
            // plays its sound and event, and opens the portal when the ring of frames is complete.
            world.method_8501(pos, state.with(class_2333.field_10958, true));
            player.method_5998(hand).method_7934(1);
            return class_1269.field_5812;
        }
    });

    /** Potion: drunk at once, its effects applied and a bottle given back. */
    public static final class_1792 field_8574 = register("field_8574", new class_1792(new class_1792.class_1793().method_7889(1)) {
        // Minecraft's potion is drunk over 32 ticks and applies its effects, instant ones
        // included, only when drinking finishes.
        @Override
        public class_1271<class_1799> use(class_1937 world, class_3222 player, class_1268 hand) {
            class_1799 stack = player.method_5998(hand);
            class_1844 contents = stack.method_57824(class_9334.field_49651);
            if (contents != null) {
                for (class_1293 effect : contents.potion().comp_349().effects()) {
                    player.method_6092(new class_1293(effect.method_5579(), effect.getDuration(), effect.getAmplifier()));
                }
            }
            // The stack is used up even in creative, and the bottle goes to the main slots even
            // when the potion stack just emptied; Minecraft keeps the potion in creative and
            // returns the bottle into the emptied hand.
            stack.method_7934(1);
            player.method_31548().method_7394(new class_1799(GLASS_BOTTLE));
            return class_1271.method_22427(stack);
        }
    });

    private static class_1792 register(String path, int maxCount) {
        return register(path, new class_1792(new class_1792.class_1793().method_7889(maxCount)));
    }

    private static class_1792 register(String path, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", path), item);
    }
}
