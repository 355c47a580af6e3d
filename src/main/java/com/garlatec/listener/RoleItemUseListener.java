/*
 * Applies game rules to role and ability items on the server through three Fabric interaction
 * callbacks. Right-clicks in the air go through onUseItem, which checks in order whether the
 * player is frozen, whether the stack is a role item, whether a game is active and whether the
 * start-of-game lock has expired, and only then dispatches to the matching GameManager ability.
 * Entity clicks send Pandomim dye to players or tagged zombies and detective brushes to tagged
 * armor-stand corpses, and they refuse role items on item frames. Block clicks with role items are
 * refused. All game state is read from and changed through the shared GarlaTec.GAME_MANAGER.
 */
package com.garlatec.listener;

import com.garlatec.GarlaTec;
import com.garlatec.manager.GameManager;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1531;
import net.minecraft.class_1533;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * Rol eşyaları kullanım olaylarını dinler.
 * Cesede sağ tıklama (UseEntityCallback) ve boş elle sağ tıklama (UseItemCallback)
 * gibi olayları yakalayıp oyun kurallarına göre yetkilendirme yapar.
 */
public class RoleItemUseListener {

    /**
     * For these Fabric events a non-pass result stops later listeners and the default interaction,
     * so the order of checks inside each callback decides which rule wins; each call of register
     * adds another set of callbacks.
     */
    public static void register() {
        // ── 1) Havaya Sağ Tıklama (UseItemCallback) ──
        UseItemCallback.EVENT.register(RoleItemUseListener::onUseItem);

        // ── 2) Cesete Sağ Tıklama (UseEntityCallback.EVENT) ──
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {

            // Pandomim Boya Kullanımı
            if (!world.method_8608() && player instanceof class_3222 serverPlayer) {
                // The Pandomim dye check runs before the corpse and item-frame checks, so dye
                // aimed at a player or at a zombie tagged "sahte_oyuncu" is handled here, while
                // dye aimed at any other entity falls through to the checks below.
                class_1799 heldItem = serverPlayer.method_5998(hand);
                if (GameManager.isPandomimDye(heldItem)) {
                    if (entity instanceof class_3222 targetPlayer) {
                        GarlaTec.GAME_MANAGER.usePandomimAbility(serverPlayer, targetPlayer, heldItem, hand);
                        // Success ends handling, so the target's own interaction does not also
                        // run.
                        return class_1269.field_5812;
                    } else if (entity instanceof class_1642 zombie &&
                            zombie.method_5752().contains("sahte_oyuncu")) {
                        GarlaTec.GAME_MANAGER.usePandomimAbility(serverPlayer, zombie, heldItem, hand);
                        return class_1269.field_5812;
                    }
                }
            }

            // Ceset (Armor Stand) kontrolü
            if (!world.method_8608() && entity instanceof class_1531 corpse) {
                // Only armor stands tagged "garlatec_ceset" count as corpses; other armor stands
                // reach the pass result at the end.
                if (corpse.method_5752().contains("garlatec_ceset")) {
                    if (player instanceof class_3222 serverPlayer) {
                        class_1799 stackInHand = serverPlayer.method_5998(hand);

                        // Rolü olan herkes cesede sağ tıklayıp yeteneği kullanamaz (sadece detektif inceleyebilir)
                        if (GameManager.isAbilityOrRoleItem(stackInHand) && !GameManager.isDetectiveBrush(stackInHand)) {
                            // Any role or ability item other than the brush is refused on a
                            // corpse; ordinary items skip both branches and reach the pass result
                            // at the end.
                            return class_1269.field_5814;
                        }

                        // Eğer DEDEKTİF FIRÇASI ise inceleme işlemini başlat
                        if (GameManager.isDetectiveBrush(stackInHand)) {
                            GameManager gm = GarlaTec.GAME_MANAGER;
                            // Donmuş detektif fırça ile ceset tutamasın engellemesi
                            if (gm.isPlayerFrozen(serverPlayer.method_5667())) {
                                // The true flag shows the warning on the action bar rather than in
                                // chat, and the fail result below keeps the brush from acting.
                                serverPlayer.method_7353(
                                        class_2561.method_43470("❄️ Donmuş durumdasınız, şu an bunu yapamazsınız!")
                                                .method_27694(s -> s.method_10977(class_124.field_1061)),
                                        true
                                );
                                return class_1269.field_5814;
                            }

                            // Reached only by an unfrozen server player holding the brush on a
                            // corpse tagged "garlatec_ceset".
                            gm.onCorpseInvestigated(serverPlayer, corpse);
                            return class_1269.field_5812;
                        }
                    }
                }
            // ── 3) ITEM FRAME KOŞULLU İŞLEM KILITLEME ──
            } else if (!world.method_8608() && entity instanceof class_1533) {
                // Item frames are checked only when the entity is not an armor stand, since this
                // is the else branch of the armor-stand test.
                if (player instanceof class_3222 serverPlayer) {
                    class_1799 stackInHand = serverPlayer.method_5998(hand);

                    // Rol eşyasıyla item frame'e sağ tıklamayı engelle
                    if (GameManager.isAbilityOrRoleItem(stackInHand)) {
                        return class_1269.field_5814;
                    }
                }
            }

            // Pass hands every case not claimed above to other listeners and the vanilla
            // interaction.
            return class_1269.field_5811;
        });

        // ── 4) Bloğa Sağ Tıklama (UseBlockCallback) ──
        // Rol eşyalarıyla bloğa sağ tıklama engellenir.
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Unlike the other callbacks this one checks neither the side nor whether a game is
            // active, so role items are refused on blocks on the client and server and also
            // outside a running game.
            class_1799 stackInHand = player.method_5998(hand);
            if (GameManager.isAbilityOrRoleItem(stackInHand)) {
                return class_1269.field_5814;
            }
            // Rol item'leri haritadaki sandık, fırın vb. blokları açmasın
            return class_1269.field_5811;
        });

        GarlaTec.LOGGER.info("[GarlaTec] RoleItemUseListener ve Corpse Brush Callback kaydedildi.");
    }

    /**
     * Havaya sağ tıklama olayı.
     * Oyun aktifse ve eşya bir rol eşyasıysa ilgili yeteneği tetikler.
     */
    private static class_1271<class_1799> onUseItem(class_1657 player, class_1937 world, class_1268 hand) {
        // On the client the stack passes untouched, so every rule below is enforced on the server
        // only.
        if (world.method_8608()) {
            return class_1271.method_22430(player.method_5998(hand));
        }

        class_1799 stack = player.method_5998(hand);
        if (player instanceof class_3222 serverPlayer) {
            GameManager gm = GarlaTec.GAME_MANAGER;

            // DONMUŞ DURUM ENGELLEMESİ
            if (gm.isPlayerFrozen(serverPlayer.method_5667())) {
                serverPlayer.method_7353(
                        class_2561.method_43470("❄️ Donmuş durumdasınız, şu an eşya kullanamazsınız!")
                                .method_27694(s -> s.method_10977(class_124.field_1061)),
                        true
                );
                // The role-item test has not run yet, so a frozen player is refused every item
                // use, ordinary items included.
                return class_1271.method_22431(stack);
            }

            if (!GameManager.isAnyRoleItem(stack)) {
                return class_1271.method_22430(stack); // Normal bir eşya, normal devam
            }

            // Outside an active game, role items behave as plain items and nothing below runs.
            if (!gm.isGameActive()) {
                return class_1271.method_22430(stack); // Oyun kapalı, kısıtlama yok
            }

            // ⏳ OYUN BAŞLANGIÇ YETENEK KULLANIM KİLİDİ
            long remainingSec = gm.getInitialCooldownRemainingSeconds();
            // Any positive remainder locks every role item: with 7 seconds left the player sees
            // the message with 7 and gets fail, while 0 lets the dispatch below run.
            if (remainingSec > 0) {
                serverPlayer.method_7353(
                        class_2561.method_43470(String.format("⏳ Oyunun başındayız! Yetenekleri kullanabilmek için %d saniye daha beklemelisin.", remainingSec))
                                .method_27694(s -> s.method_10977(class_124.field_1061).method_10982(true)),
                        true // Action bar mesajı
                );
                return class_1271.method_22431(stack);
            }

            // Records whether a branch fired, so the Pandomim copy bookkeeping runs only after a
            // real ability use.
            boolean abilityTriggered = false;

            // ── MASUM YETENEKLERİ ──
            if (GameManager.isRoleItem(stack, GameManager.InnocentRole.KAHIN)) {
                // Branches are tried in order and only the first match fires; a role item that
                // matches none of them ends in pass at the bottom.
                gm.useKahinAbility(serverPlayer);
                abilityTriggered = true;
            } else if (GameManager.isRoleItem(stack, GameManager.InnocentRole.TAKINTILI)) {
                gm.useTakintiliAbility(serverPlayer);
                abilityTriggered = true;
            } else if (GameManager.isRoleItem(stack, GameManager.InnocentRole.KINETIK)) {
                gm.useKinetikAbility(serverPlayer);
                abilityTriggered = true;
            } else if (GameManager.isRoleItem(stack, GameManager.InnocentRole.TANK)) {
                gm.useTankAbility(serverPlayer);
                abilityTriggered = true;
            } else if (GameManager.isRoleItem(stack, GameManager.InnocentRole.ASTRAL)) {
                gm.useAstralAbility(serverPlayer);
                abilityTriggered = true;

                // ── SUİKASTÇI YETENEKLERİ ──
            } else if (GameManager.isAssassinItem(stack, "DANS")) {
                gm.useDansBaslasinAbility(serverPlayer);
                abilityTriggered = true;
            } else if (GameManager.isAssassinItem(stack, "SUIKAST") ||
                    GameManager.isAssassinItem(stack, "UZMAN_SUIKASTCI")) {
                // The SUIKAST and UZMAN_SUIKASTCI assassin items both trigger the same ability.
                gm.useUzmanSuikastciAbility(serverPlayer);
                abilityTriggered = true;
            } else if (GameManager.isKaranlikHukumSkull(stack)) {
                gm.useKaranlikHukumAbility(serverPlayer);
                abilityTriggered = true;
            } else if (GameManager.isWitchHuntRedstone(stack)) {
                gm.useWitchHuntAbility(serverPlayer, stack, hand);
                abilityTriggered = true;
            } else if (GameManager.isKahinCookie(stack)) {
                gm.useKahinCookieAbility(serverPlayer, stack, hand);
                abilityTriggered = true;
            } else if (GameManager.isBrokenHeartPotion(stack)) {
                gm.useBrokenHeartAbility(serverPlayer, stack, hand);
                abilityTriggered = true;
            } else if (GameManager.isPandomimDye(stack)) {
                // Pandomim dye has no air use here; it acts only when used on a player or tagged
                // zombie in the entity callback.
                return class_1271.method_22430(stack);
            }
            if (abilityTriggered) {
                // PANDOMİM KOPYASI KULLANIM DÜŞÜRME MANTIĞI
                // Eşya bir pandomim kopyası ise (WITCH_HUNT hariç) kullanımı azalt
                class_9279 customData = stack.method_57824(class_9334.field_49628);
                // A stack without the custom data component cannot be a Pandomim copy, so no use
                // is deducted.
                if (customData != null) {
                    class_2487 nbt = customData.method_57461();
                    // A missing pandomim_copy flag reads as false; copies whose garlatec_role_item
                    // is WITCH_HUNT do not call decrementPandomimUse.
                    if (nbt.method_10577("pandomim_copy") && !"WITCH_HUNT".equals(nbt.method_10558("garlatec_role_item"))) {
                        gm.decrementPandomimUse(serverPlayer);
                    }
                }

                // Success marks the use as handled, so the vanilla action for this stack does not
                // run.
                return class_1271.method_22427(stack);
            }
            return class_1271.method_22430(stack);
        }

        // A player instance that is not a server player passes without any checks.
        return class_1271.method_22430(stack);
    }
}
