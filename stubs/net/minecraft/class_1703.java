// Stand-in for Minecraft 1.21.1 class_1703 (ScreenHandler); no registry serves Minecraft.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1703 {
    private final List<class_1735> slots = new ArrayList<>();
    private class_1799 cursorStack = class_1799.field_8037;

    protected class_1735 addSlot(class_1735 slot) {
        slots.add(slot);
        return slot;
    }

    protected void addPlayerSlots(class_1661 playerInventory) {
        for (int i = 0; i < 36; i++) {
            addSlot(new class_1735(playerInventory, i));
        }
    }

    public class_1735 getSlot(int index) {
        return slots.get(index);
    }

    public class_1799 method_34255() {
        return cursorStack;
    }

    public void method_34254(class_1799 stack) {
        cursorStack = stack;
    }

    /** Sends the changed slots to the client; the stand-in has no client to send to. */
    public void method_7623() {
    }

    /** A click with the cursor stack on an empty slot: the slot takes it only if it can insert it. */
    public boolean placeCursorStack(int slotIndex) {
        class_1735 slot = slots.get(slotIndex);
        if (cursorStack.method_7960() || !slot.getStack().method_7960() || !slot.method_7680(cursorStack)) {
            return false;
        }
        slot.setStack(cursorStack);
        cursorStack = class_1799.field_8037;
        method_7623();
        return true;
    }
}
