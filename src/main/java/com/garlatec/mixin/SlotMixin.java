/*
 * Confines ability and role items to the player's own inventory by making canInsert return false
 * for them in slots backed by any other container.
 */
package com.garlatec.mixin;

import com.garlatec.manager.GameManager;

import net.minecraft.class_1263;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1735.class)
public class SlotMixin {

    /**
     * The slot's backing container, shadowed so its type can be tested.
     */
    @Shadow @Final public class_1263 field_7871;

    @Inject(method = "canInsert", at = @At("HEAD"), cancellable = true)
    private void onCanInsert(class_1799 stack, CallbackInfoReturnable<Boolean> cir) {
        // Eğer eşya yetenek veya rol eşyasıysa
        if (GameManager.isAbilityOrRoleItem(stack)) {
            // Sadece oyuncunun kendi envanteri haricindeki slotlara koymayı yasakla
            if (!(this.field_7871 instanceof class_1661)) {
                // Other items, and these items in player-inventory slots, skip this and get the
                // original canInsert result.
                cir.setReturnValue(false);
            }
        }
    }
}
