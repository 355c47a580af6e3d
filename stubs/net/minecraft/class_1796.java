// Stand-in for Minecraft 1.21.1 class_1796 (ItemCooldownManager); no registry serves Minecraft.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
    private final Map<class_1792, Integer> ticksLeft = new HashMap<>();

    public void method_7906(class_1792 item, int ticks) {
        ticksLeft.put(item, ticks);
    }

    public boolean isCoolingDown(class_1792 item) {
        return ticksLeft.containsKey(item);
    }

    void tick() {
        ticksLeft.replaceAll((item, ticks) -> ticks - 1);
        ticksLeft.values().removeIf(ticks -> ticks <= 0);
    }
}
