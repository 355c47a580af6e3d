// Stand-in for Minecraft 1.21.1 class_1277 (SimpleInventory); no registry serves Minecraft.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

public class class_1277 implements class_1263 {
    private final class_1799[] stacks;
    private final List<Consumer<class_1263>> listeners = new ArrayList<>();

    public class_1277(int size) {
        stacks = new class_1799[size];
        Arrays.fill(stacks, class_1799.field_8037);
    }

    public void addListener(Consumer<class_1263> listener) {
        listeners.add(listener);
    }

    @Override
    public int method_5439() {
        return stacks.length;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < stacks.length ? stacks[slot] : class_1799.field_8037;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        // Stores the stack without capping its count here; Minecraft's SimpleInventory also caps
        // the count to the slot's maximum.
        stacks[slot] = stack;
        method_5431();
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 removed = stacks[slot];
        stacks[slot] = class_1799.field_8037;
        method_5431();
        return removed;
    }

    @Override
    public void method_5431() {
        for (Consumer<class_1263> listener : listeners) {
            listener.accept(this);
        }
    }
}
