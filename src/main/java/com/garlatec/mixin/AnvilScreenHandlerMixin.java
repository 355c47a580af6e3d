/*
 * When the SMELTERS_PICKAXE item is in either of the first two input stacks, the result that the
 * target's updateResult computed is replaced with the empty stack, so nothing can be produced from
 * it.
 */
package com.garlatec.mixin;

import com.garlatec.item.ModItems;

import net.minecraft.class_1661;
import net.minecraft.class_1706;
import net.minecraft.class_1799;
import net.minecraft.class_3914;
import net.minecraft.class_3917;
import net.minecraft.class_4861;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1706.class)
public abstract class AnvilScreenHandlerMixin extends class_4861 {

    /**
     * Exists only so this abstract subclass compiles against the superclass constructor.
     */
    public AnvilScreenHandlerMixin(@Nullable class_3917<?> type, int syncId, class_1661 playerInventory, class_3914 context) {
        super(type, syncId, playerInventory, context);
    }

    /**
     * Runs at TAIL so the original result is already written and gets overwritten here; clearing
     * it earlier would be undone by the original code.
     */
    @Inject(method = "updateResult", at = @At("TAIL"))
    private void onUpdateResult(CallbackInfo ci) {
        class_1799 inputStack = this.field_22480.method_5438(0);
        class_1799 ingredientStack = this.field_22480.method_5438(1);

        if (inputStack.method_31574(ModItems.SMELTERS_PICKAXE) || ingredientStack.method_31574(ModItems.SMELTERS_PICKAXE)) {
            this.field_22479.method_5447(0, class_1799.field_8037);
            this.method_7623();
        }
    }
}
