// Stand-in for Minecraft 1.21.1 class_2246 (Blocks); no registry serves Minecraft.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = new class_2248("air");
    public static final class_2248 STONE = new class_2248("stone");
    public static final class_2248 field_10398 = new class_2333("end_portal_frame");
    public static final class_2248 field_27119 = new class_2248("field_27119"); // the Kinetik anchor block
    public static final class_2248 field_10540 = new class_2248("field_10540"); // arena floor
    public static final class_2248 field_10499 = new class_2248("field_10499"); // arena walls
    public static final class_2248 FURNACE = new class_2248("furnace") {
        @Override
        public class_2586 createBlockEntity(class_2338 pos) {
            return new class_2609(pos);
        }
    };
}
