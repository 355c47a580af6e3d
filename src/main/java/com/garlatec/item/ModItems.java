/*
 * Registers two items under the garlatec namespace as static fields and adds both to the
 * class_7706.field_41060 item group. Calling registerModItems loads the class, which runs both
 * registrations before the group listener is added.
 */
package com.garlatec.item;

import com.garlatec.GarlaTec;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1764;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public class ModItems {

    public static final class_1792 SMELTERS_PICKAXE = class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655(GarlaTec.MOD_ID, "smelters_pickaxe"),
            new SmeltersPickaxeItem(new class_1792.class_1793().method_7895(250))
    );

    public static final class_1792 HUNTERS_WEAPON = class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655(GarlaTec.MOD_ID, "hunters_weapon"),
            new class_1764(new class_1792.class_1793().method_7889(1))
    );

    /**
     * The lambda runs each time the group's entries are built, and adds the pickaxe before the
     * weapon.
     */
    public static void registerModItems() {
        // Add the items to a creative tab
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(content -> {
            content.method_45421(SMELTERS_PICKAXE);
            content.method_45421(HUNTERS_WEAPON);
        });
    }
}
