// Stand-in for Minecraft 1.21.1 class_3417 (SoundEvents); the ids are the intermediary field names; no registry serves Minecraft.
package net.minecraft;

public class class_3417 {
    /**
     * These entries are direct holders with no registry key, unlike the vanilla sound entries,
     * which are registered references.
     */
    public static final class_6880<class_3414> field_15015 = class_6880.method_40223(sound("field_15015"));
    public static final class_6880<class_3414> field_17266 = class_6880.method_40223(sound("field_17266"));
    public static final class_6880<class_3414> field_51526 = class_6880.method_40223(sound("field_51526"));
    public static final class_6880<class_3414> field_14564 = class_6880.method_40223(sound("field_14564"));
    public static final class_3414 field_15187 = sound("field_15187");
    public static final class_3414 field_14671 = sound("field_14671");
    public static final class_3414 field_14709 = sound("field_14709");
    public static final class_3414 field_26980 = sound("field_26980");
    public static final class_3414 field_14865 = sound("field_14865");
    public static final class_3414 field_14833 = sound("field_14833");
    public static final class_3414 field_19344 = sound("field_19344");
    public static final class_3414 field_14941 = sound("field_14941");
    public static final class_3414 field_14550 = sound("field_14550");
    public static final class_3414 field_15081 = sound("field_15081");
    public static final class_3414 field_14879 = sound("field_14879");
    public static final class_3414 field_14785 = sound("field_14785");
    public static final class_3414 field_15150 = sound("field_15150");
    public static final class_3414 field_14703 = sound("field_14703");
    public static final class_3414 field_17265 = sound("field_17265");
    public static final class_3414 field_15203 = sound("field_15203");
    public static final class_3414 field_43158 = sound("field_43158");
    public static final class_3414 field_15136 = sound("field_15136");
    public static final class_3414 field_15195 = sound("field_15195");
    public static final class_3414 field_14792 = sound("field_14792");
    public static final class_3414 field_19149 = sound("field_19149");

    private static class_3414 sound(String path) {
        return new class_3414(class_2960.method_60655("minecraft", path));
    }
}
