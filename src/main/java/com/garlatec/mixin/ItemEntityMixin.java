/*
 * Stops players whose role is HAIN or SUIKASTCI from picking up any stack that
 * GameManager.isJusticeCrossbow accepts, by cancelling the collision handler on the server before
 * its own logic runs.
 */
package com.garlatec.mixin;

import com.garlatec.GarlaTec;
import com.garlatec.manager.GameManager;

import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1542.class)
public class ItemEntityMixin {

    @Inject(method = "onPlayerCollision", at = @At("HEAD"), cancellable = true)
    private void onPlayerCollisionInject(class_1657 player, CallbackInfo ci) {
        // İstemci tarafında işlem yapma
        if (player.method_37908().method_8608()) return;

        // Roles are looked up by the server player's UUID from method_5667, so other player types
        // are left alone.
        if (!(player instanceof class_3222 serverPlayer)) return;

        class_1542 entity = (class_1542) (Object) this;
        class_1799 itemStack = entity.method_6983();
        
        if (GameManager.isJusticeCrossbow(itemStack)) {
            GameManager.Role r = GarlaTec.GAME_MANAGER.getRole(serverPlayer.method_5667());
            // A player with any other role, or with no role (null), falls through to the normal
            // collision.
            if (r == GameManager.Role.HAIN || r == GameManager.Role.SUIKASTCI) {
                ci.cancel();
            }
        }
    }
}
