/*
 * Turns the contents of a furnace-type block entity into their cooked forms just before a player
 * holding the Smelters Pickaxe in the main hand breaks it. The break hook runs on the server,
 * rewrites each slot through getSmeltedResult, and lets the break go ahead. getSmeltedResult looks
 * for a smelting, then a blasting, then a smoking recipe and scales the output by the input count.
 */
package com.garlatec.listener;

import com.garlatec.item.ModItems;

import java.util.Optional;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2609;
import net.minecraft.class_3218;
import net.minecraft.class_3859;
import net.minecraft.class_3861;
import net.minecraft.class_3862;
import net.minecraft.class_3956;
import net.minecraft.class_8786;
import net.minecraft.class_9696;

public class SmeltersPickaxeListener {

    public static void register() {
        // The hook returns true on every path, so it never cancels a break and only changes the
        // inventory before the block goes.
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            if (world.method_8608()) return true;

            class_1799 mainHand = player.method_5998(class_1268.field_5808);

            // Only the main hand counts; the pickaxe held in the off hand does nothing.
            if (mainHand.method_31574(ModItems.SMELTERS_PICKAXE)) {
                // Any other block entity, or none at all, is broken unchanged.
                if (blockEntity instanceof class_2609 furnace) {
                    class_3218 serverWorld = (class_3218) world;
                    cookFurnaceContents(serverWorld, furnace);
                }
            }
            return true;
        });
    }

    private static void cookFurnaceContents(class_3218 world, class_2609 furnace) {
        // Every slot is checked, whatever it is used for; empty slots and stacks with no matching
        // recipe keep their stack.
        for (int i = 0; i < furnace.method_5439(); i++) {
            class_1799 stack = furnace.method_5438(i);
            if (!stack.method_7960()) {
                class_1799 cooked = getSmeltedResult(world, stack);
                if (!cooked.method_7960()) {
                    furnace.method_5447(i, cooked);
                }
            }
        }
        // Marks the block entity as changed after its slots are rewritten.
        furnace.method_5431();
    }

    public static class_1799 getSmeltedResult(class_3218 world, class_1799 input) {
        class_9696 recipeInput = new class_9696(input);

        // 1. Normal Eritme (Smelting) - Demir, altın vb. pişirmek için
        Optional<class_8786<class_3861>> smelting = world.method_8433()
                .method_8132(class_3956.field_17546, recipeInput, world);

        // Recipe types are tried in a fixed order and the first match wins, so an item with both a
        // smelting and a blasting recipe uses the smelting one.
        if (smelting.isPresent()) {
            // The recipe result is copied before its count is changed, then the count is
            // multiplied: 5 input items with a one-item result give 5, and 5 with a two-item
            // result give 10.
            class_1799 result = smelting.get().comp_1933().method_8110(world.method_30349()).method_7972();
            result.method_7939(input.method_7947() * result.method_7947());
            return result;
        }

        // 2. Yüksek Fırın (Blasting) - Altın ve demir cevherlerini eritmek için (Hızlı pişirme)
        Optional<class_8786<class_3859>> blasting = world.method_8433()
                .method_8132(class_3956.field_17547, recipeInput, world);

        if (blasting.isPresent()) {
            class_1799 result = blasting.get().comp_1933().method_8110(world.method_30349()).method_7972();
            result.method_7939(input.method_7947() * result.method_7947());
            return result;
        }

        // 3. Tütsüleme (Smoking) - Yemek pişirmek için
        Optional<class_8786<class_3862>> smoking = world.method_8433()
                .method_8132(class_3956.field_17548, recipeInput, world);

        if (smoking.isPresent()) {
            class_1799 result = smoking.get().comp_1933().method_8110(world.method_30349()).method_7972();
            result.method_7939(input.method_7947() * result.method_7947());
            return result;
        }

        // Eğer eritilebilir bir eşya yoksa boş döndür
        return class_1799.field_8037;
    }
}
