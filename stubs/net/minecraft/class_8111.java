// Stand-in for Minecraft 1.21.1 class_8111 (DamageTypes); no registry serves Minecraft.
package net.minecraft;

public class class_8111 {
    public static final class_5321<class_8110> field_42345 = key("fall");
    public static final class_5321<class_8110> PLAYER_ATTACK = key("player_attack");
    public static final class_5321<class_8110> MOB_ATTACK = key("mob_attack");
    public static final class_5321<class_8110> ARROW = key("arrow");
    public static final class_5321<class_8110> GENERIC_KILL = key("generic_kill");

    private static class_5321<class_8110> key(String path) {
        return class_5321.of("damage_type", class_2960.method_60655("minecraft", path));
    }
}
