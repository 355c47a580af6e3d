// Stand-in for Minecraft 1.21.1 class_1665 (PersistentProjectileEntity), used as the arrow; no registry serves Minecraft.
package net.minecraft;

public class class_1665 extends class_1297 {
    private final class_1297 owner;
    private final class_1799 weapon;

    /** An arrow shot by the owner from the weapon stack (the bow or crossbow it left). */
    public class_1665(class_1937 world, class_1309 owner, class_1799 weapon) {
        super(class_1299.ARROW, world);
        this.owner = owner;
        this.weapon = weapon;
        method_5814(owner.method_23317(), owner.method_23318() + 1.5, owner.method_23321());
    }

    public class_1297 method_24921() {
        return owner;
    }

    public class_1799 method_59958() {
        return weapon;
    }

    /**
     * Flies one step along its velocity. The first living entity (not the owner, not a spectator)
     * whose body comes within a block of the path is hit; a solid block stops the arrow on the
     * ground.
     */
    @Override
    public void tick() {
        if (method_24828() || method_31481() || !(world instanceof class_3218 serverWorld)) {
            return;
        }
        class_243 from = method_19538();
        class_243 step = getVelocity();
        class_243 to = from.method_1019(step);
        class_1309 hit = null;
        double best = Double.MAX_VALUE;
        for (class_1297 entity : serverWorld.method_27909()) {
            if (entity instanceof class_1309 living && entity != owner && living.method_5805() && !living.isDead()
                    && !(living instanceof class_1657 player && player.method_7325())) {
                class_243 body = new class_243(living.method_23317(), living.method_23318() + 0.9, living.method_23321());
                double along = Math.max(0, Math.min(1, body.method_1020(from).method_1026(step) / Math.max(step.method_1027(), 1e-9)));
                double distance = body.method_1025(from.method_1019(step.method_1021(along)));
                if (distance <= 1.0 && along < best) {
                    best = along;
                    hit = living;
                }
            }
        }
        if (hit != null) {
            hit.damage(class_1282.arrow(this, owner), 9.0f);
            method_31472();
            return;
        }
        method_5814(to.field_1352, to.field_1351, to.field_1350);
        if (!world.method_8320(method_24515()).method_27852(class_2246.field_10124)) {
            setOnGround(true);
            method_18800(0, 0, 0);
        }
    }
}
