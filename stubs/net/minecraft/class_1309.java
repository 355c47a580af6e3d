// Stand-in for Minecraft 1.21.1 class_1309 (LivingEntity); no registry serves Minecraft.
package net.minecraft;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_1309 extends class_1297 {
    private final Map<class_6880<class_1320>, class_1324> attributes = new HashMap<>();
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final Map<class_1304, class_1799> lastSentEquipment = new EnumMap<>(class_1304.class);
    private float health;
    private class_1309 attacker;
    private boolean dead;

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
        health = method_6063();
    }

    public class_1324 method_5996(class_6880<class_1320> attribute) {
        return attributes.computeIfAbsent(attribute, a -> new class_1324(a.comp_349().defaultValue()));
    }

    public float method_6063() {
        return (float) method_5996(class_5134.field_23716).getValue();
    }

    public float getHealth() {
        return health;
    }

    public void method_6033(float health) {
        this.health = Math.max(0, Math.min(health, method_6063()));
    }

    public boolean method_6092(class_1293 effect) {
        // Replaces any effect of the same type outright here; Minecraft's LivingEntity merges with
        // the existing instance, keeping the higher amplifier or longer duration.
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public boolean method_6016(class_6880<class_1291> type) {
        return effects.remove(type) != null;
    }

    public List<class_1293> method_6026() {
        return new ArrayList<>(effects.values());
    }

    public class_1293 getStatusEffect(class_6880<class_1291> type) {
        return effects.get(type);
    }

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    public class_1799 method_5998(class_1268 hand) {
        return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack);
    }

    public class_1799 method_6047() {
        return method_5998(class_1268.field_5808);
    }

    public class_1799 method_6079() {
        return method_5998(class_1268.field_5810);
    }

    public class_1309 method_6065() {
        return attacker;
    }

    public boolean isDead() {
        return dead;
    }

    /** Damage goes through ALLOW_DAMAGE first; at no health the entity dies. */
    @Override
    public boolean damage(class_1282 source, float amount) {
        if (dead || method_31481() || isInvulnerable() && !source.method_49708(class_8111.GENERIC_KILL)) {
            return false;
        }
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) {
            return false;
        }
        if (source.method_5529() instanceof class_1309 living) {
            attacker = living;
        }
        // Takes the raw amount off health here; Minecraft's LivingEntity first applies armour,
        // resistance and the hurt-cooldown ticks.
        health = Math.max(0, health - amount);
        if (health <= 0) {
            dead = true;
            onDeath(source);
        }
        return true;
    }

    @Override
    public void method_5768() {
        damage(class_1282.genericKill(), Float.MAX_VALUE);
    }

    /** Fires AFTER_DEATH and removes the body. */
    protected void onDeath(class_1282 source) {
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        // Discards the body at once here; in Minecraft a dead living entity stays through its
        // death animation for about 20 ticks before it is removed.
        method_31472();
    }

    @Override
    public void tick() {
        effects.values().removeIf(effect -> !effect.tick());
        sendEquipmentChanges();
    }

    /** Tells the other players in the world about every slot that changed since the last tick. */
    private void sendEquipmentChanges() {
        List<Pair<class_1304, class_1799>> changes = new ArrayList<>();
        for (class_1304 slot : class_1304.values()) {
            class_1799 current = method_6118(slot);
            class_1799 last = lastSentEquipment.getOrDefault(slot, class_1799.field_8037);
            if (current.method_7947() != last.method_7947() || !class_1799.canCombine(current, last)) {
                changes.add(new Pair<>(slot, current.method_7972()));
                lastSentEquipment.put(slot, current.method_7972());
            }
        }
        if (!changes.isEmpty() && world instanceof class_3218 serverWorld) {
            class_2744 packet = new class_2744(method_5628(), changes);
            for (class_3222 player : serverWorld.method_18456()) {
                if (player != this) {
                    player.field_13987.method_14364(packet);
                }
            }
        }
    }
}
