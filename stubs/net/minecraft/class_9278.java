// Stand-in for Minecraft 1.21.1 class_9278 (ChargedProjectilesComponent); no registry serves Minecraft.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public record class_9278(List<class_1799> projectiles) {
    public static class_9278 method_57441(List<class_1799> projectiles) {
        List<class_1799> copies = new ArrayList<>();
        for (class_1799 stack : projectiles) {
            copies.add(stack.method_7972());
        }
        return new class_9278(List.copyOf(copies));
    }
}
