/*
 * Server-side entry point that registers the mod's items, listeners and command, then connects
 * Fabric server events to the single shared GameManager. Damage is filtered in one ALLOW_DAMAGE
 * callback whose checks run in a fixed order: preparation immunity, the one-shot dash entry,
 * frozen attackers, then justice arrows, and the first check that cancels wins. Justice arrows are
 * tagged when they load into a world and resolved when they deal damage. Deaths, respawn copies,
 * joins, disconnects, every end of tick and server stop are each forwarded to the matching
 * GameManager method.
 */
package com.garlatec;

import com.garlatec.commands.HainCommands;
import com.garlatec.item.ModItems;
import com.garlatec.listener.EndPortalListener;
import com.garlatec.listener.RageModListener;
import com.garlatec.listener.RoleItemUseListener;
import com.garlatec.listener.SmeltersPickaxeListener;
import com.garlatec.listener.TrackerCompassListener;
import com.garlatec.manager.GameManager;

import java.util.Collections;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1510;
import net.minecraft.class_1642;
import net.minecraft.class_1665;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8111;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GarlaTec implements ModInitializer {

    public static final String MOD_ID = "garlatec";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * One GameManager is created with this class and reached through this static field by every
     * listener and callback here, so the game state they read and change is held in this single
     * instance.
     */
    public static final GameManager GAME_MANAGER = new GameManager();

    @Override
    public void onInitialize() {
        LOGGER.info("[GarlaTec] Sunucu tarafı yükleniyor...");

        // Items & Creative tab
        ModItems.registerModItems();

        // Listeners
        SmeltersPickaxeListener.register();
        
        // Komutlar
        CommandRegistrationCallback.EVENT.register(
            (dispatcher, registryAccess, environment) -> HainCommands.register(dispatcher)
        );

        // Listeners tracker
        TrackerCompassListener.register();
        RageModListener.register();
        RoleItemUseListener.register();
        EndPortalListener.register();
        // Two kinds of death are reported: any class_1510 triggers onEnderDragonKilled with the
        // entity's server, and a class_1642 counts only when it carries the tag sahte_oyuncu, in
        // which case onFakePlayerDeath also receives the damage source.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            if (entity instanceof class_1510) {
                GarlaTec.GAME_MANAGER.onEnderDragonKilled(entity.method_5682());
            } else if (entity instanceof class_1642 z) {
                if (z.method_5752().contains("sahte_oyuncu")) {
                    GarlaTec.GAME_MANAGER.onFakePlayerDeath(z, damageSource);
                }
            }
        });

        // Hasar engelleme ve Adalet öldürme mekaniği
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // 0. Hazırlık aşamasında oyuncular hasar almaz
            if (GAME_MANAGER.isPreparationActive() && entity instanceof class_3222) {
                return false; // Hasarı tamamen iptal eder
            }

            // 0.5 Dash ile No-Fall (Düşme hasarını iptal et)
            if (source.method_49708(class_8111.field_42345)) {
                if (entity instanceof class_3222 shooter) {
                    // Only the presence of the player's UUID in dashNoFallExpiration is checked,
                    // and the entry is removed on use, so one entry cancels one hit of this damage
                    // type; the stored value is not read here.
                    if (GAME_MANAGER.dashNoFallExpiration.containsKey(shooter.method_5667())) {
                        GAME_MANAGER.dashNoFallExpiration.remove(shooter.method_5667());
                        return false; // Düşme hasarı döndürülmez
                    }
                }
            }

            // 1. Eğer atan birisi donmuşsa hasar veremez
            class_1297 attackerEntity = source.method_5529();
            // The attacker comes from method_5529, which can differ from the direct entity used
            // below, so damage from a frozen player is cancelled here before the justice check
            // runs.
            if (attackerEntity instanceof class_3222 attacker) {
                if (GAME_MANAGER.isPlayerFrozen(attacker.method_5667())) {
                    return false; // Hasar iptal edilir
                }
            }

            // 2. Okun etiketine göre Adalet (Justice) kontrolü
            class_1297 directEntity = source.method_5526();
            // Justice handling keys on the direct entity, the arrow itself, and on the
            // justice_arrow tag it was given when it loaded.
            if (directEntity instanceof class_1665 arrowProjectile) {
                
                boolean isJustice = arrowProjectile.method_5752().contains("justice_arrow");

                if (isJustice) {
                    var shooterEntity = arrowProjectile.method_24921();
                    if (shooterEntity instanceof class_3222 detective) {
                        // The arrow is discarded as soon as a player-owned justice arrow deals
                        // damage, before the victim is checked, so even a hit that falls through
                        // to normal damage uses it up.
                        arrowProjectile.method_31472();
                        
                        if (entity instanceof class_1309 livingEntityVictim) {
                            UUID victimUuid = livingEntityVictim.method_5667();
                            // A victim qualifies if GameManager has a role for its UUID or if it
                            // is a class_1642 tagged sahte_oyuncu; any other victim skips the
                            // justice outcome and takes the damage normally through the final
                            // return.
                            GameManager.Role victimRole = GAME_MANAGER.getRole(victimUuid);
                            boolean victimIsZombie = entity instanceof class_1642 z && z.method_5752().contains("sahte_oyuncu");

                            if (victimRole != null || victimIsZombie) {
                                // Mermiyi harcadı, arbaleti sil
                                GAME_MANAGER.removeJusticeCrossbowPublic(detective);
                                
                                class_1937 world = livingEntityVictim.method_37908();
                                
                                // Only HAIN and SUIKASTCI count as killers; any other role and a
                                // tagged fake-player victim with a null role take the wrong-target
                                // branch. Example: a SUIKASTCI victim dies alone, while a tagged
                                // class_1642 victim also kills the shooter.
                                boolean isKiller = (victimRole == GameManager.Role.HAIN || victimRole == GameManager.Role.SUIKASTCI);
                                boolean shooterIsPandomim = (GAME_MANAGER.getInnocentRole(detective.method_5667()) == GameManager.InnocentRole.PANDOMIM);
                                // The shooter is named Pandomim in the broadcast when their
                                // innocent role is PANDOMIM, and Dedektif otherwise.
                                String shooterLabel = shooterIsPandomim ? "Pandomim" : "Dedektif";

                                if (isKiller) {
                                    livingEntityVictim.method_5768();
                                    detective.method_7353(class_2561.method_43470("🎯 [Adalet] Katili başarıyla cezalandırdınız!")
                                        .method_27694(s -> s.method_10977(class_124.field_1060).method_10982(true)), false);
                                } else {
                                    // Dedektif yanlış hedefi vurdu ve ikisi de ölsün
                                    livingEntityVictim.method_5768();
                                    detective.method_5768();
                                    
                                    detective.method_7353(class_2561.method_43470("❌ [Adalet] Bir masumu vurdunuz! İlahi adalet tecelli etti ve siz de hayatınızı kaybettiniz.")
                                        .method_27694(s -> s.method_10977(class_124.field_1079).method_10982(true)), false);

                                    // Herkese duyur
                                    class_2561 announce = class_2561.method_43470("⚡ " + shooterLabel + " ").method_27694(s -> s.method_10977(class_124.field_1061))
                                        .method_10852(class_2561.method_43470(detective.method_5477().getString()).method_27694(s -> s.method_10977(class_124.field_1065).method_10982(true)))
                                        .method_10852(class_2561.method_43470(" bir masumu vurduğu için cezalandırıldı!").method_27694(s -> s.method_10977(class_124.field_1061)));
                                    
                                    // The announcement goes to every player in the server's player
                                    // list, reached through the victim's world, not only to
                                    // players in that world.
                                    for (class_3222 p : world.method_8503().method_3760().method_14571()) {
                                        p.method_7353(announce, false);
                                    }
                                }
                                return false; // Hasarı hedefe uygulatma (biz kendimiz öldürdük)
                            }
                        }
                    }
                }
            }
            // Reached when nothing cancelled, including justice arrows with a non-player owner and
            // justice hits on victims with neither a role nor the tag.
            return true; // Normal akış devam etsin
        });
        
        // Arbalet ile okun fırlatılma algısı (Adalet okunu işaretle)
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Runs whenever an arrow entity is added to a world. An arrow counts as a justice
            // arrow only if it was shot from a justice crossbow that its player owner holds in
            // either hand at that moment, and is not already tagged (an arrow loading again with
            // its chunk).
            if (entity instanceof class_1665 arrow) {
                var shooterEntity = arrow.method_24921();
                if (shooterEntity instanceof class_3222 shooter) {
                    for (class_1268 hand : class_1268.values()) {
                        class_1799 handStack = shooter.method_5998(hand);
                        // Both the stack in the hand and the arrow's own method_59958 stack must
                        // pass isJusticeCrossbow; the null check on the arrow's stack runs before
                        // it is tested.
                        if (GameManager.isJusticeCrossbow(handStack) && arrow.method_59958() != null
                                && GameManager.isJusticeCrossbow(arrow.method_59958()) && !arrow.method_5752().contains("justice_arrow")) {
                            // Adalet Arbaleti oku
                            arrow.method_5780("justice_arrow");
                            GAME_MANAGER.activeJusticeBullets.add(arrow);
                            // Sesi de oynat
                            world.method_43128(null, shooter.method_23317(), shooter.method_23318(), shooter.method_23321(), class_3417.field_15187, class_3419.field_15248, 1.0f, 1.0f);
                            // Pandomim sayacı tetikle
                            GAME_MANAGER.onPandomimCrossbowShot(shooter);
                            
                            // Eldeki itemi sil
                            // Clearing the hand is queued on the server rather than done inside
                            // the load callback. The return stops after the first matching hand,
                            // so a second crossbow in the other hand stays.
                            shooter.method_5682().execute(() -> {
                                shooter.method_6122(hand, class_1799.field_8037);
                            });
                            return;
                        }
                    }
                }
            }
        });

        // Oyuncu ayrıldığında
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            GAME_MANAGER.onPlayerDisconnect(handler.method_32311());
        });

        // Oyuncu sunucuya katıldığında her zaman itemin tarifini aç
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.method_32311();
            // The id garlatec:smelters_pickaxe is passed to method_7335 on every join, with no
            // check of whether the player already has it.
            player.method_7335(Collections.singletonList(class_2960.method_60655(MOD_ID, "smelters_pickaxe")));
            // hideTabListForPlayer runs only while a game is active, so a player who joins
            // mid-game also goes through it.
            if (GAME_MANAGER.isGameActive()) {
                GAME_MANAGER.hideTabListForPlayer(player, server);
            }
        });

        // Oyuncu öldükten sonra yeniden doğduğunda tetiklenen event
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> {
            // Fabric passes alive as true when the copy is not caused by death, such as leaving
            // the End, so onPlayerDeath only sees respawns after dying and receives both the old
            // and the new player objects.
            if (!alive) {
                GAME_MANAGER.onPlayerDeath(oldPlayer, newPlayer);
            }
        });

        // Sunucu tik eventi
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Called once at the end of every server tick, so any per-tick work in GameManager is
            // driven from here.
            GAME_MANAGER.tick(server);
        });

        // Sunucu kapanırken oyunu sıfırla
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // resetGame receives the server while it is stopping, before shutdown completes.
            GAME_MANAGER.resetGame(server);
            LOGGER.info("[GarlaTec] Sunucu kapatılıyor, oyun sıfırlandı.");
        });

        LOGGER.info("[GarlaTec] Başarıyla yüklendi! Komutlar: /hainrandom, /hainoyuncu, /hainoyun");
    }
}
