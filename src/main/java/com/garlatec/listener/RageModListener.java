/*
 * Handles right-click use of an unactivated rage dye on the server. Other stacks, client calls and
 * users that are not class_3222 pass through. After that, the frozen, HAIN role, active game,
 * initial readiness and cooldown checks run in that order, and each refusal sends an action-bar
 * message. activateRage runs only when all of them pass.
 */
package com.garlatec.listener;

import com.garlatec.GarlaTec;
import com.garlatec.manager.GameManager;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Rage Mod boyası kullanım algılayıcısı.
 * UseItemCallback'i dinleyerek rage_dye item'ının sağ tıklamasını yakalar.
 *
 * GameManager.isUnactivatedRageDye() kontrolü ile sadece aktif edilmemiş rage_dye işlenir.
 */
public class RageModListener {

    public static void register() {
        UseItemCallback.EVENT.register(RageModListener::onUseItem);
        GarlaTec.LOGGER.info("[GarlaTec] RageModListener kaydedildi.");
    }

    private static class_1271<class_1799> onUseItem(class_1657 player, class_1937 world, class_1268 hand) {
        if (world.method_8608()) {
            // method_22430 is the result used for every pass-through, leaving the stack to other
            // callbacks; refusals that stop the use return method_22431 instead.
            return class_1271.method_22430(player.method_5998(hand));
        }

        class_1799 stack = player.method_5998(hand);

        // Aktif edilmemiş RageDye değilse diğer listener'lara bırak
        if (!GameManager.isUnactivatedRageDye(stack)) {
            return class_1271.method_22430(stack);
        }

        if (!(player instanceof class_3222 serverPlayer)) {
            return class_1271.method_22430(stack);
        }

        GameManager gm = GarlaTec.GAME_MANAGER;

        // Donmuş oyuncu engeli
        if (gm.isPlayerFrozen(serverPlayer.method_5667())) {
            serverPlayer.method_7353(
                class_2561.method_43470("❄️ Donmuş durumdasınız, şu an Rage Mod kullanamazsınız!")
                    .method_27694(s -> s.method_10977(class_124.field_1061)),
                true
            );
            return class_1271.method_22431(stack);
        }

        // Sadece Hain kullanabilir
        GameManager.Role role = gm.getRole(serverPlayer.method_5667());
        // The role check comes before the active-game check, so a player who is not HAIN gets the
        // role message even when no game is running.
        if (role != GameManager.Role.HAIN) {
            serverPlayer.method_7353(
                class_2561.method_43470("[GarlaTec] Bu eşyayı sadece hain kullanabilir.")
                    .method_27694(s -> s.method_10977(class_124.field_1079)),
                true
            );
            return class_1271.method_22431(stack);
        }

        // Aktif oyun yoksa
        if (!gm.isGameActive()) {
            serverPlayer.method_7353(
                class_2561.method_43470("[GarlaTec] Aktif bir oyun yok.")
                    .method_27694(s -> s.method_10977(class_124.field_1080)),
                true
            );
            // Unlike the other refusals, the no-game case returns the same result as the
            // pass-through cases.
            return class_1271.method_22430(stack);
        }

        // Başlangıç bekleme süresi geçmeden Rage Mod kullanılamaz
        if (!gm.isRageModeReady(serverPlayer.method_5667())) {
            // The seconds shown come from the shared initial cooldown, which takes no player
            // argument, rather than from a per-player value.
            long remainingSec = gm.getInitialCooldownRemainingSeconds();
            serverPlayer.method_7353(
                class_2561.method_43470(String.format("⏳ Oyunun başındayız! Rage Mod yeteneğini kullanabilmek için %d saniye daha beklemelisin.", remainingSec))
                    .method_27694(s -> s.method_10977(class_124.field_1061).method_10982(true)),
                true
            );
            return class_1271.method_22431(stack);
        }

        // Bekleme süresi dolmadıysa Rage Mod aktifleştirilemez
        long now = System.currentTimeMillis();
        long cooldownEnd = gm.getRageCooldown(serverPlayer.method_5667());
        if (now < cooldownEnd) {
            long timeLeftMs = cooldownEnd - now;
            // Example: 125000 ms left gives 125 whole seconds, shown as 2 dk 5 sn; leftover
            // milliseconds are dropped.
            long minutes = timeLeftMs / 1000 / 60;
            long seconds = (timeLeftMs / 1000) % 60;
            serverPlayer.method_7353(
                class_2561.method_43470(String.format("⚠️ Rage Mod bekleme süresinde! Kalan süre: %d dk %d sn", minutes, seconds))
                    .method_27694(s -> s.method_10977(class_124.field_1061)),
                true
            );
            return class_1271.method_22431(stack);
        }

        // Rage Mode aktifleştir
        gm.activateRage(serverPlayer, hand);

        // The hand is read again after activateRage, so the returned stack reflects any change
        // that call made to it.
        return class_1271.method_22427(serverPlayer.method_5998(hand));
    }
}
