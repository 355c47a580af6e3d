package com.garlatec.mixin;

import com.garlatec.GarlaTec;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Şeffaflık: Paketin constructor'ı çalışmadan önce (HEAD) equipment listesini değiştirir.
 * Paketi alan tüm oyunculara, yani oyuncunun kendi istemcilerine dahi, zırhın boş olduğu bilgisi gider.
 */
@Mixin(class_2744.class)
public class EntityEquipmentUpdateS2CPacketMixin {

    /**
     * HEAD with argsOnly swaps the list argument before the constructor body reads it. The id
     * parameter is the entity id passed in the same call.
     */
    @ModifyVariable(method = "<init>(ILjava/util/List;)V", at = @At("HEAD"), argsOnly = true)
    private static List<Pair<class_1304, class_1799>> modifyEquipmentList(List<Pair<class_1304, class_1799>> equipmentList, int id) {
        // Suikastçı görünmezse
        if (GarlaTec.GAME_MANAGER.isEntityInvisibleAssassin(id)) {
            // A new list is built instead of editing equipmentList in place, so the caller's list
            // stays untouched. Slot count and order are kept, and only the stacks change.
            List<Pair<class_1304, class_1799>> hiddenList = new ArrayList<>();
            for (var pair : equipmentList) {
                hiddenList.add(new Pair<>(pair.getFirst(), class_1799.field_8037));
            }
            return hiddenList;
        }
        return equipmentList;
    }
}
