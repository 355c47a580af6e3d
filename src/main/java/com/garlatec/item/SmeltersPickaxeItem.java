/*
 * class_1810 subclass whose constructor fixes class_1834.field_8923 and passes the caller's
 * settings through.
 */
package com.garlatec.item;

import net.minecraft.class_1792;
import net.minecraft.class_1810;
import net.minecraft.class_1834;

public class SmeltersPickaxeItem extends class_1810 {

    public SmeltersPickaxeItem(class_1792.class_1793 settings) {
        super(class_1834.field_8923, settings);
    }
}
