// Stand-in for Minecraft 1.21.1 class_3218 (ServerWorld); no registry serves Minecraft.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final List<class_1297> entities = new ArrayList<>();

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(server, key);
    }

    public Iterable<class_1297> method_27909() {
        return new ArrayList<>(entities);
    }

    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity instanceof class_3222 player) {
                players.add(player);
            }
        }
        return players;
    }

    /** The entity enters this world and ENTITY_LOAD fires. */
    @Override
    public boolean method_8649(class_1297 entity) {
        // Unlike Minecraft, which refuses an entity whose UUID is already present and returns
        // false, this stub appends every entity, duplicates included, fires ENTITY_LOAD at once
        // and always returns true.
        entities.add(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    public void removeEntity(class_1297 entity) {
        entities.remove(entity);
    }

    /** Every player of this world within earshot (16 blocks, more for loud sounds) but the one excepted hears it. */
    @Override
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        double range = 16.0 * Math.max(volume, 1.0f);
        class_2767 packet = new class_2767(class_6880.method_40223(sound), category, x, y, z, volume, pitch, method_8409().method_43055());
        for (class_3222 player : method_18456()) {
            if (player != except && player.method_19538().method_1025(new class_243(x, y, z)) <= range * range) {
                player.field_13987.method_14364(packet);
            }
        }
    }

    public void tick() {
        for (class_1297 entity : method_27909()) {
            if (!entity.method_31481()) {
                entity.tick();
            }
        }
    }
}
