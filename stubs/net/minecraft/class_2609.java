// Stand-in for Minecraft 1.21.1 class_2609 (AbstractFurnaceBlockEntity): input 0, fuel 1, output 2; no registry serves Minecraft.
package net.minecraft;

public class class_2609 extends class_2586 implements class_1263 {
    private final class_1277 slots = new class_1277(3);

    public class_2609(class_2338 pos) {
        super(pos);
    }

    @Override
    public int method_5439() {
        return slots.method_5439();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slots.method_5438(slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        slots.method_5447(slot, stack);
    }

    @Override
    public class_1799 method_5441(int slot) {
        return slots.method_5441(slot);
    }

    /** Marks the furnace for saving; the stand-in saves nothing. */
    @Override
    public void method_5431() {
    }
}
