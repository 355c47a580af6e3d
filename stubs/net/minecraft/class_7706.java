// Stand-in for Minecraft 1.21.1 class_7706 (ItemGroups); no registry serves Minecraft.
package net.minecraft;

public class class_7706 {
    public static final class_5321<class_1761> field_41060 = class_5321.of("item_group", class_2960.method_60655("minecraft", "tools_and_utilities"));
}
