/*
 * Lets other code attach a custom display text to a server player through PlayerListNameAccessor,
 * which getPlayerListName then returns in place of its own result.
 */
package com.garlatec.mixin;

import com.garlatec.accessor.PlayerListNameAccessor;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3222.class)
public class ServerPlayerEntityMixin implements PlayerListNameAccessor {

    /**
     * Null means no override; setting it back to null restores the original method's result.
     */
    @Unique
    private class_2561 garlatec$playerListName = null;

    @Override
    public void garlatec$setPlayerListName(class_2561 name) {
        this.garlatec$playerListName = name;
    }

    @Override
    public class_2561 garlatec$getPlayerListName() {
        return garlatec$playerListName;
    }

    @Inject(method = "getPlayerListName", at = @At("HEAD"), cancellable = true)
    private void onGetPlayerListName(CallbackInfoReturnable<class_2561> cir) {
        // Only a non-null value cancels; otherwise the original method body runs.
        if (garlatec$playerListName != null) {
            cir.setReturnValue(garlatec$playerListName);
        }
    }
}
