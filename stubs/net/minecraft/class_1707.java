// Stand-in for Minecraft 1.21.1 class_1707 (GenericContainerScreenHandler): container slots first, then the player's 36 main slots; no registry serves Minecraft.
package net.minecraft;

public class class_1707 extends class_1703 {
    public class_1707(class_1661 playerInventory, class_1263 container) {
        for (int i = 0; i < container.method_5439(); i++) {
            addSlot(new class_1735(container, i));
        }
        addPlayerSlots(playerInventory);
    }
}
