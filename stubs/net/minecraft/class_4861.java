// Stand-in for Minecraft 1.21.1 class_4861 (ForgingScreenHandler): input slots 0 and 1, output slot 2, then the player's slots; no registry serves Minecraft.
package net.minecraft;

public abstract class class_4861 extends class_1703 {
    protected final class_1277 field_22479 = new class_1277(1);
    protected final class_1277 field_22480 = new class_1277(2);
    protected final class_1661 playerInventory;

    public class_4861(class_3917<?> type, int syncId, class_1661 playerInventory, class_3914 context) {
        this.playerInventory = playerInventory;
        addSlot(new class_1735(field_22480, 0));
        addSlot(new class_1735(field_22480, 1));
        addSlot(new class_1735(field_22479, 0));
        addPlayerSlots(playerInventory);
        field_22480.addListener(inventory -> method_24928());
    }

    /** Recomputes the output from the two inputs. */
    public abstract void method_24928();
}
