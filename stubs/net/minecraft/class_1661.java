// Stand-in for Minecraft 1.21.1 class_1661 (PlayerInventory): 0–35 main (0–8 hotbar), 36–39 armor, 40 off hand; no registry serves Minecraft.
package net.minecraft;

public class class_1661 extends class_1277 {
    public final class_1657 field_7546;
    public int field_7545;

    public class_1661(class_1657 player) {
        super(41);
        this.field_7546 = player;
    }

    /**
     * Moves the stack into the main slots: onto matching stacks first, then into the first empty
     * slot. The given stack is left with what did not fit; true when anything moved.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }
        int before = stack.method_7947();
        int max = stack.method_7909().getMaxCount();
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            class_1799 present = method_5438(i);
            if (!present.method_7960() && present.method_7947() < max && class_1799.canCombine(present, stack)) {
                int moved = Math.min(max - present.method_7947(), stack.method_7947());
                present.method_7939(present.method_7947() + moved);
                stack.method_7934(moved);
            }
        }
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            if (method_5438(i).method_7960()) {
                method_5447(i, stack.method_7972());
                stack.method_7939(0);
            }
        }
        return stack.method_7947() < before;
    }
}
