// Stand-in for Minecraft 1.21.1 class_3222 (ServerPlayerEntity); no registry serves Minecraft.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    public class_3244 field_13987;
    public final class_3225 field_13974 = new class_3225();
    private final Set<class_2960> unlockedRecipes = new LinkedHashSet<>();

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.server = server;
    }

    @Override
    public MinecraftServer method_5682() {
        return server;
    }

    public class_3218 method_51469() {
        return (class_3218) world;
    }

    /** The name shown in the player list; null shows the profile name. */
    public class_2561 method_14206() {
        return null;
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        field_13987.method_14364(new class_7439(message, overlay));
    }

    @Override
    public boolean method_7325() {
        return field_13974.method_14257() == class_1934.field_9219;
    }

    public boolean method_7336(class_1934 gameMode) {
        if (field_13974.method_14257() == gameMode) {
            return false;
        }
        // Unlike Minecraft, which also tells the client about the new mode and updates the
        // player's abilities, this stub only records the mode.
        field_13974.setGameMode(gameMode);
        return true;
    }

    public void method_14251(class_3218 target, double x, double y, double z, float yaw, float pitch) {
        if (target != world) {
            method_51469().removeEntity(this);
            world = target;
            target.method_8649(this);
        }
        method_5814(x, y, z);
        setRotation(yaw, pitch);
    }

    /** Unlocks the recipes the server knows among the ids; returns how many were new. */
    public int method_7335(Collection<class_2960> ids) {
        int added = 0;
        for (class_2960 id : ids) {
            if (server.getRecipeManager().get(id).isPresent() && unlockedRecipes.add(id)) {
                added++;
            }
        }
        return added;
    }

    public Set<class_2960> getUnlockedRecipes() {
        return unlockedRecipes;
    }

    public class_2168 getCommandSource() {
        return new class_2168(server, this, server.method_3760().isOperator(this) ? 4 : 0, method_5820());
    }

    /** Player dies: the inventory is thrown out slot by slot, AFTER_DEATH fires, then the respawn. */
    @Override
    protected void onDeath(class_1282 source) {
        class_1661 inventory = method_31548();
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (!stack.method_7960()) {
                inventory.method_5447(i, class_1799.field_8037);
                method_7329(stack, true, false);
            }
        }
        net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        // Minecraft respawns a dead player only when the client asks for it, and drops nothing
        // under the keepInventory rule; this stub drops everything and respawns at once.
        server.method_3760().respawnPlayer(this);
    }

    @Override
    public void tick() {
        super.tick();
        if (method_7325() || isDead()) {
            return;
        }
        for (class_1297 entity : method_51469().method_27909()) {
            if (entity instanceof class_1542 item && !item.method_31481()
                    && Math.abs(item.method_23317() - method_23317()) <= 1.0 && Math.abs(item.method_23321() - method_23321()) <= 1.0
                    && item.method_23318() >= method_23318() - 0.5 && item.method_23318() <= method_23318() + 2.3) {
                item.method_5694(this);
            }
        }
    }

    // What the player's client would do: each fires Fabric's callback first and does the plain
    // vanilla result only when the callbacks pass.

    public void selectSlot(int hotbarSlot) {
        method_31548().field_7545 = hotbarSlot;
    }

    public class_1269 useItem(class_1268 hand) {
        class_1271<class_1799> result = UseItemCallback.EVENT.invoker().interact(this, world, hand);
        if (result.result() != class_1269.field_5811) {
            return result.result();
        }
        class_1799 stack = method_5998(hand);
        if (method_7325() || stack.method_7960() || method_7357().isCoolingDown(stack.method_7909())) {
            return class_1269.field_5811;
        }
        class_1271<class_1799> vanilla = stack.method_7909().use(world, this, hand);
        if (vanilla.value() != stack) {
            method_6122(hand, vanilla.value());
        }
        return vanilla.result();
    }

    public class_1269 useItemOn(class_1297 entity, class_1268 hand) {
        // Unlike the server, which goes on to the entity's own interaction when every callback
        // passes, this stub returns the callbacks' result as it is.
        return UseEntityCallback.EVENT.invoker().interact(this, world, hand, entity, new class_3966(entity));
    }

    public class_1269 useItemOnBlock(class_2338 pos, class_1268 hand) {
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(this, world, hand, new class_3965(pos));
        if (result != class_1269.field_5811) {
            return result;
        }
        return method_5998(hand).method_7909().useOnBlock(this, world, pos, hand);
    }

    public boolean breakBlock(class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, this, pos, state, world.getBlockEntity(pos))) {
            return false;
        }
        // Only BEFORE fires here: Fabric's AFTER and CANCELED events never fire, and the block
        // becomes air without any drops.
        return world.method_8501(pos, class_2246.field_10124.method_9564());
    }

    /** Q on the selected hotbar slot: the whole stack leaves the slot and is dropped. */
    public class_1542 dropSelectedItem() {
        class_1661 inventory = method_31548();
        class_1799 stack = inventory.method_5441(inventory.field_7545);
        return method_7329(stack, false, true);
    }

    public boolean attack(class_1309 target, float amount) {
        return target.damage(class_1282.attack(this), amount);
    }

    public int command(String line) {
        return server.runCommand(getCommandSource(), line);
    }
}
