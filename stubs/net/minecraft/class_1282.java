// Stand-in for Minecraft 1.21.1 class_1282 (DamageSource); no registry serves Minecraft.
package net.minecraft;

public class class_1282 {
    private final class_5321<class_8110> type;
    private final class_1297 source;
    private final class_1297 attacker;

    public class_1282(class_5321<class_8110> type, class_1297 source, class_1297 attacker) {
        this.type = type;
        this.source = source;
        this.attacker = attacker;
    }

    public static class_1282 fall() {
        return new class_1282(class_8111.field_42345, null, null);
    }

    public static class_1282 genericKill() {
        return new class_1282(class_8111.GENERIC_KILL, null, null);
    }

    public static class_1282 attack(class_1309 attacker) {
        return new class_1282(attacker instanceof class_1657 ? class_8111.PLAYER_ATTACK : class_8111.MOB_ATTACK, attacker, attacker);
    }

    public static class_1282 arrow(class_1665 arrow, class_1297 owner) {
        return new class_1282(class_8111.ARROW, arrow, owner);
    }

    public class_1297 method_5529() {
        return attacker;
    }

    public class_1297 method_5526() {
        return source;
    }

    public boolean method_49708(class_5321<class_8110> key) {
        return type.equals(key);
    }

    @Override
    public String toString() {
        // Gives only the damage-type key's path here, unlike Minecraft's DamageSource, which wraps
        // the type's message id in "DamageSource (...)".
        return type.method_29177().method_12832();
    }
}
