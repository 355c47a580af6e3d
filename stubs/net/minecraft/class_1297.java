// Stand-in for Minecraft 1.21.1 class_1297 (Entity); no registry serves Minecraft.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_1297 {
    private static int nextId = 1;

    private final int id = nextId++;
    private final class_1299<?> type;
    protected UUID uuid = UUID.randomUUID();
    protected class_1937 world;
    private double x, y, z;
    private float yaw, pitch;
    private class_243 velocity = class_243.ZERO;
    public boolean field_6037;
    public boolean field_5960;
    private final Set<String> commandTags = new HashSet<>();
    private class_2561 customName;
    private boolean customNameVisible, removed, invisible, noGravity, invulnerable, silent, onGround;
    private int frozenTicks;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public int method_5628() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1937 method_37908() {
        return world;
    }

    public MinecraftServer method_5682() {
        return world == null ? null : world.method_8503();
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_2338 method_24515() {
        return class_2338.ofFloored(x, y, z);
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /** The unit vector the entity looks along. */
    public class_243 lookVector() {
        double yawRad = Math.toRadians(yaw);
        double pitchRad = Math.toRadians(pitch);
        return new class_243(-Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad), Math.cos(yawRad) * Math.cos(pitchRad));
    }

    /**
     * Only stores the three coordinates here; Minecraft's Entity also moves its bounding box and
     * updates its block position.
     */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_243 getVelocity() {
        return velocity;
    }

    public void method_18800(double vx, double vy, double vz) {
        velocity = new class_243(vx, vy, vz);
    }

    public void method_18800(class_243 velocity) {
        this.velocity = velocity;
    }

    public double method_5858(class_1297 other) {
        return method_19538().method_1025(other.method_19538());
    }

    public Set<String> method_5752() {
        return commandTags;
    }

    /**
     * Adds any number of tags here; Minecraft's Entity refuses a new tag once it already holds
     * 1024 and returns false.
     */
    public boolean method_5780(String tag) {
        return commandTags.add(tag);
    }

    public class_2561 method_5797() {
        return customName;
    }

    public void method_5665(class_2561 name) {
        customName = name;
    }

    public void method_5880(boolean visible) {
        customNameVisible = visible;
    }

    public class_2561 method_5477() {
        return customName != null ? customName : class_2561.method_43470(type.getName());
    }

    public String method_5820() {
        return uuid.toString();
    }

    public void method_5648(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void method_5684(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void method_5803(boolean silent) {
        this.silent = silent;
    }

    public boolean method_24828() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public void method_32317(int ticks) {
        frozenTicks = ticks;
    }

    public boolean method_31481() {
        return removed;
    }

    public boolean method_5805() {
        return !removed;
    }

    /** Removes the entity from its world for good. */
    public void method_31472() {
        removed = true;
        if (world instanceof class_3218 serverWorld) {
            serverWorld.removeEntity(this);
        }
    }

    public void method_5768() {
        method_31472();
    }

    /** Damage to a plain entity does nothing. */
    public boolean damage(class_1282 source, float amount) {
        return false;
    }

    /** Called when a player touches the entity. */
    public void method_5694(class_1657 player) {
    }

    /** One server tick. */
    public void tick() {
    }
}
