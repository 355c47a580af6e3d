// Stand-in for Minecraft 1.21.1 class_2333 (EndPortalFrameBlock); no registry serves Minecraft.
package net.minecraft;

import java.util.Map;

public class class_2333 extends class_2248 {
    public static final class_2746 field_10958 = new class_2746("eye");

    public class_2333(String name) {
        super(name, Map.of(field_10958, false));
    }
}
