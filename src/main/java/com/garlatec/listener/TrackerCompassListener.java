/*
 * Handles right-clicking either compass in the air on the server. The recovery compass is limited
 * to the DEDEKTIF role or the PANDOMIM innocent role and calls trackNearestCorpse. The tracker
 * compass is limited to HAIN and SUIKASTCI and prints a clickable chat list of the other online
 * players, where clicking a name runs /pusula sec with that name. Both compasses are refused
 * outside an active game, and each reads roles from the shared GarlaTec.GAME_MANAGER before
 * acting.
 */
package com.garlatec.listener;

import com.garlatec.GarlaTec;
import com.garlatec.manager.GameManager;

import java.util.List;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3222;

/**
 * Takip Pusulası ve Kurtarma (Detektif) Pusulası kullanımlarını dinler.
 */
public class TrackerCompassListener {

    public static void register() {
        // This listener shares the use-item event with any other listener registered on it, and a
        // non-pass result from one stops the rest for that use, so every non-compass stack returns
        // pass.
        UseItemCallback.EVENT.register(TrackerCompassListener::onUseItem);
        GarlaTec.LOGGER.info("[GarlaTec] TrackerCompassListener kaydedildi.");
    }

    private static class_1271<class_1799> onUseItem(class_1657 player, class_1937 world, class_1268 hand) {
        if (world.method_8608()) {
            return class_1271.method_22430(player.method_5998(hand));
        }

        class_1799 stack = player.method_5998(hand);

        boolean isTracker = GameManager.isTrackerCompass(stack);
        boolean isRecovery = GameManager.isRecoveryCompass(stack);

        // Any other item passes before the game state or the player's role is looked at.
        if (!isTracker && !isRecovery) {
            return class_1271.method_22430(stack);
        }

        if (player instanceof class_3222 serverPlayer) {
            GameManager gm = GarlaTec.GAME_MANAGER;

            // The false flag sends the notice to chat, and the pass result lets the item's normal
            // use still run.
            if (!gm.isGameActive()) {
                serverPlayer.method_7353(class_2561.method_43470("[GarlaTec] Aktif bir oyun yok.")
                        .method_27694(s -> s.method_10977(class_124.field_1080)), false);
                return class_1271.method_22430(stack);
            }

            // ── KURTARMA (DETEKTİF) PUSULASI ──
            if (isRecovery) {
                // If a stack tests as both compasses, the recovery branch wins because it is
                // checked first.
                var role = gm.getRole(serverPlayer.method_5667());
                GameManager.InnocentRole innocentRole = gm.getInnocentRole(serverPlayer.method_5667());
                // Sadece Dedektif veya Pandomim kullanabilir
                boolean isPandomim = (innocentRole == GameManager.InnocentRole.PANDOMIM);
                // A player with the PANDOMIM innocent role may use this compass whatever their
                // main role is.
                if (role != GameManager.Role.DEDEKTIF && !isPandomim) {
                    serverPlayer.method_7353(
                            class_2561.method_43470("⚠️ Bu pusulayı kullanma yetkiniz yok.")
                                    .method_27694(s -> s.method_10977(class_124.field_1061)),
                            true
                    );
                    // Fail on refusal also stops the vanilla use of the compass.
                    return class_1271.method_22431(stack);
                }

                gm.trackNearestCorpse(serverPlayer);
                return class_1271.method_22427(stack);
            }

            // ── TAKİP PUSULASI ──
            // Sadece Hain ve Suikastçı kullanabilir
            var role = gm.getRole(serverPlayer.method_5667());
            // Only the main role is consulted here; the innocent role plays no part for the
            // tracker compass.
            if (role != GameManager.Role.HAIN && role != GameManager.Role.SUIKASTCI) {
                serverPlayer.method_7353(
                        class_2561.method_43470("⚠️ Bu pusulayı kullanma yetkiniz yok.")
                                .method_27694(s -> s.method_10977(class_124.field_1061)),
                        true
                );
                return class_1271.method_22431(stack);
            }

            // The list holds every player connected to the server, including the user.
            List<class_3222> players = serverPlayer.method_5682().method_3760().method_14571();
            // A size of 1 means the user is alone; the result is still success, so the click
            // counts as handled.
            if (players.size() <= 1) {
                serverPlayer.method_7353(
                        class_2561.method_43470("[GarlaTec] Takip edebileceğiniz başka oyuncu yok.")
                                .method_27694(s -> s.method_10977(class_124.field_1080)),
                        false
                );
                return class_1271.method_22427(stack);
            }

            // Pusula Tıklanabilir Mesajlarla Dinamik Liste
            serverPlayer.method_7353(
                    class_2561.method_43470("\n\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\n")
                            .method_27694(s -> s.method_10977(class_124.field_1065))
                            .method_10852(class_2561.method_43470("    🧭 TAKİP EDİLECEK OYUNCU SEÇİN 🧭\n")
                                    .method_27694(s -> s.method_10977(class_124.field_1054).method_10982(true)))
                            .method_10852(class_2561.method_43470("  Takip etmek istediğiniz isme tıklayın:\n\n")
                                    .method_27694(s -> s.method_10977(class_124.field_1080))),
                    false
            );

            // The header, one line per other player and the footer go out as separate chat
            // messages, so 3 online players give 4 messages. Players are matched by UUID, so only
            // the user's own entry is skipped.
            for (class_3222 target : players) {
                // Kendi kendini takip edemesin
                if (target.method_5667().equals(serverPlayer.method_5667())) continue;

                String targetName = target.method_5477().getString();
                // The name is placed as is into the click command and the hover text, so each line
                // runs /pusula sec with exactly that player's name.
                class_2561 playerLine = class_2561.method_43470("  👉 ")
                        .method_27694(s -> s.method_10977(class_124.field_1065))
                        .method_10852(class_2561.method_43470("[" + targetName + "]")
                                .method_27694(style -> style.method_10977(class_124.field_1060).method_10982(true)
                                        .method_10958(new class_2558(class_2558.class_2559.field_11750, "/pusula sec " + targetName))
                                        .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                                class_2561.method_43470("Tıkla ve " + targetName + " isimli oyuncuyu takip et"))))
                        )
                        .method_10852(class_2561.method_43470(" - Tıkla ve Takip Et\n")
                                .method_27694(s -> s.method_10977(class_124.field_1068)));
                serverPlayer.method_7353(playerLine, false);
            }

            serverPlayer.method_7353(
                    class_2561.method_43470("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\n")
                            .method_27694(s -> s.method_10977(class_124.field_1065)),
                    false
            );

            // Success after listing, so this compass use is treated as handled.
            return class_1271.method_22427(stack);
        }

        // A player instance that is not a server player passes without any checks.
        return class_1271.method_22430(stack);
    }
}
