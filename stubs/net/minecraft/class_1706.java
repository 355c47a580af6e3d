// Stand-in for Minecraft 1.21.1 class_1706 (AnvilScreenHandler); no registry serves Minecraft.
package net.minecraft;

public class class_1706 extends class_4861 {
    public class_1706(int syncId, class_1661 playerInventory) {
        super(class_3917.ANVIL, syncId, playerInventory, class_3914.EMPTY);
    }

    /**
     * The stand-in anvil repairs: two damaged stacks of the same item give one stack whose damage
     * is their combined wear, less one full durability. Anything else gives no output.
     */
    @Override
    public void method_24928() {
        class_1799 first = field_22480.method_5438(0);
        class_1799 second = field_22480.method_5438(1);
        class_1799 result = class_1799.field_8037;
        if (!first.method_7960() && first.getMaxDamage() > 0 && second.method_7909() == first.method_7909()) {
            result = first.method_7972();
            result.setDamage(Math.max(0, first.getDamage() + second.getDamage() - first.getMaxDamage()));
        }
        field_22479.method_5447(0, result);
        method_7623();
    }
}
