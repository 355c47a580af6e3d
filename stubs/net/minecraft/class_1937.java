// Stand-in for Minecraft 1.21.1 class_1937 (World): blocks in a map over a flat stone ground below y 64; no registry serves Minecraft.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 = key("overworld");
    public static final class_5321<class_1937> field_25180 = key("the_nether");
    public static final class_5321<class_1937> field_25181 = key("the_end");
    public static final int GROUND_TOP = 63;

    protected final MinecraftServer server;
    private final class_5321<class_1937> registryKey;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    private final class_2784 worldBorder = new class_2784();
    private final class_5819 random = new class_5819();
    private final class_5455 registryManager = new class_5455();

    protected class_1937(MinecraftServer server, class_5321<class_1937> registryKey) {
        this.server = server;
        this.registryKey = registryKey;
    }

    private static class_5321<class_1937> key(String path) {
        return class_5321.of("dimension", class_2960.method_60655("minecraft", path));
    }

    /**
     * Always false in this stub; Minecraft's World answers whether it is a client-side world.
     */
    public boolean method_8608() {
        return false;
    }

    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public class_5819 method_8409() {
        return random;
    }

    public class_2784 method_8621() {
        return worldBorder;
    }

    public class_5455 method_30349() {
        return registryManager;
    }

    public class_1863 method_8433() {
        return server.getRecipeManager();
    }

    /**
     * A fixed point above the stone ground in this stub, whereas Minecraft reads the spawn
     * position from the world's saved properties.
     */
    public class_2338 method_43126() {
        return new class_2338(0, GROUND_TOP + 1, 0);
    }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        if (state != null) {
            return state;
        }
        return (pos.method_10264() <= GROUND_TOP ? class_2246.STONE : class_2246.field_10124).method_9564();
    }

    /** A block entity that holds items spills them when its block is replaced. */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        class_2680 old = method_8320(pos);
        if (old.getBlock() != state.getBlock()) {
            class_2586 removed = blockEntities.remove(pos);
            if (removed instanceof class_1263 inventory) {
                for (int i = 0; i < inventory.method_5439(); i++) {
                    class_1799 stack = inventory.method_5438(i);
                    if (!stack.method_7960()) {
                        class_1542 item = new class_1542(this, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack);
                        item.method_6982(10);
                        method_8649(item);
                    }
                }
            }
            class_2586 created = state.getBlock().createBlockEntity(pos);
            if (created != null) {
                blockEntities.put(pos, created);
            }
        }
        blocks.put(pos, state);
        return true;
    }

    public class_2586 getBlockEntity(class_2338 pos) {
        return blockEntities.get(pos);
    }

    /** The first free position above the highest solid block of the column. */
    public class_2338 method_8598(class_2902.class_2903 type, class_2338 pos) {
        // The heightmap type is ignored in this stub; Minecraft chooses the top block by the
        // heightmap that is asked for.
        int top = GROUND_TOP;
        for (Map.Entry<class_2338, class_2680> entry : blocks.entrySet()) {
            class_2338 at = entry.getKey();
            if (at.method_10263() == pos.method_10263() && at.method_10260() == pos.method_10260()
                    && !entry.getValue().method_27852(class_2246.field_10124)) {
                top = Math.max(top, at.method_10264());
            }
        }
        return new class_2338(pos.method_10263(), top + 1, pos.method_10260());
    }

    public abstract boolean method_8649(class_1297 entity);

    public abstract void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch);
}
