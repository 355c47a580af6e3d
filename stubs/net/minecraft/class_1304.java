// Stand-in for Minecraft 1.21.1 class_1304 (EquipmentSlot); no registry serves Minecraft.
package net.minecraft;

public enum class_1304 {
    field_6173(-1), // main hand
    field_6171(40), // off hand
    field_6166(36), // feet
    field_6172(37), // legs
    field_6174(38), // chest
    field_6169(39); // head

    /** The player inventory slot; the main hand follows the selected hotbar slot. */
    private final int playerSlot;

    class_1304(int playerSlot) {
        this.playerSlot = playerSlot;
    }

    public int playerSlot(class_1661 inventory) {
        return playerSlot < 0 ? inventory.field_7545 : playerSlot;
    }
}
