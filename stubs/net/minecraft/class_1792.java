// Stand-in for Minecraft 1.21.1 class_1792 (Item); no registry serves Minecraft.
package net.minecraft;

public class class_1792 {
    private final int maxCount;
    private final int maxDamage;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxDamage > 0 ? 1 : settings.maxCount;
        this.maxDamage = settings.maxDamage;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    /** Right click in the air, after the use callbacks passed. */
    public class_1271<class_1799> use(class_1937 world, class_3222 player, class_1268 hand) {
        return class_1271.method_22430(player.method_5998(hand));
    }

    /** Right click on a block, after the use callbacks passed. */
    public class_1269 useOnBlock(class_3222 player, class_1937 world, class_2338 pos, class_1268 hand) {
        return class_1269.field_5811;
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.getId(this);
        return id == null ? super.toString() : id.toString();
    }

    public static class class_1793 {
        private int maxCount = 64;
        private int maxDamage;

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public class_1793 method_7895(int maxDamage) {
            this.maxDamage = maxDamage;
            return this;
        }
    }
}
