// Stand-in for Minecraft 1.21.1 class_1847 (Potions); no registry serves Minecraft.
package net.minecraft;

import java.util.List;

public class class_1847 {
    public static final class_6880<class_1842> field_8963 = class_6880.method_40223(new class_1842("field_8963", List.of()));
}
