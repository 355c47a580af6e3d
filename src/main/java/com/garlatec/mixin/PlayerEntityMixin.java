/*
 * Keeps ability and role items from being dropped: the drop call is cancelled with a null result,
 * the stack may be put back in the off hand on the server, and the player gets a warning, unless
 * GameManager's bypass flag is set.
 */
package com.garlatec.mixin;

import com.garlatec.manager.GameManager;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public class PlayerEntityMixin {

    /**
     * Oyuncunun yetenek ve rol eşyalarını yere atmasını engeller.
     */
    @Inject(
            method = "dropItem(Lnet/minecraft/item/ItemStack;ZZ)Lnet/minecraft/entity/ItemEntity;", 
            at = @At("HEAD"), 
            cancellable = true
    )
    private void onDropItem(class_1799 stack, boolean throwRandomly, boolean retainOwnership, CallbackInfoReturnable<class_1542> cir) {
        // Sadece ability/role item ise ve atlama bayrağı yoksa engelle
        if (GameManager.isAbilityOrRoleItem(stack)) {
            // With the bypass flag set, the method returns without touching cir, so the normal
            // drop goes ahead.
            if (GameManager.bypassDropPrevention.get()) {
                return;
            }
            class_1657 player = (class_1657) (Object) this;
            // Restoring the stack and sending the message happen only on the server; the client
            // still reaches the cancel below.
            if (!player.method_37908().method_8608()) {
                // Eşya envanterde yoksa ve sol el boşsa eşyayı sol ele geri koy
                if (!player.method_31548().method_7394(stack) && player.method_6079().method_7960()) {
                    player.method_6122(class_1268.field_5810, stack);
                }
                if (player instanceof class_3222 serverPlayer) {
                    serverPlayer.method_7353(class_2561.method_43470("⚠️ Yetenek eşyalarını yere atamazsın!").method_27694(style -> style.method_10977(class_124.field_1061)), true);
                }
            }
            // Cancels the drop on both sides; callers receive null instead of a dropped item
            // entity.
            cir.setReturnValue(null);
        }
    }
}
