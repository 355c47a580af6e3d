// Stand-in for Minecraft 1.21.1 class_1723 (PlayerScreenHandler): the player's own inventory screen; no registry serves Minecraft.
package net.minecraft;

public class class_1723 extends class_1703 {
    public class_1723(class_1661 playerInventory) {
        addPlayerSlots(playerInventory);
    }
}
