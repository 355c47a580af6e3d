package com.garlatec.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2379;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_9282;
import net.minecraft.class_9296;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/**
 * Central game state for one round. Every method that reads or changes the shared maps is
 * synchronized on this instance, except useTakintiliAbility, which reads only the live player
 * list.
 */
public class GameManager {

    public enum Role {
        HAIN, // Killer
        SUIKASTCI, // Assassin
        MASUM, // Innocent
        DEDEKTIF // Detective
    }

    /**
     * Sub-abilities of innocents. The display name is what corpse info shows for the victim's
     * role; SADE_MASUM, the plain innocent, is shown as "Masum" just like an innocent with no
     * ability.
     */
    public enum InnocentRole {
        KAHIN("Kahin"),
        TAKINTILI("Takıntılı"),
        KINETIK("Kinetik"),
        TANK("Tank"),
        ASTRAL("Astral"),
        PANDOMIM("Pandomim"),
        SADE_MASUM("Masum");

        private final String displayName;

        InnocentRole(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    private boolean gameActive = false;

    // Role storage
    private final Map<UUID, Role> playerRoles = new HashMap<>();
    private final Set<UUID> deadPlayers = new HashSet<>();

    // Saved state used to restore a player leaving astral form
    private final Map<UUID, AstralState> astralStates = new HashMap<>();
    // Seer cooldown (30 seconds)
    private final Map<UUID, Long> seerCooldown = new HashMap<>();

    // Players with an active Expert Assassin buff
    private final Set<UUID> activeAssassinBuffs = new HashSet<>();
    /**
     * Keyed by the entity's int id rather than UUID, so entries are removed with method_5628(),
     * not method_5667().
     */
    private final Set<Integer> invisibleAssassinEntityIds = new HashSet<>();
    // When each assassin's invisibility should be removed
    private final Map<UUID, Long> invisibilityEndTime = new HashMap<>();
    private final List<class_1531> spawnedCorpses = new ArrayList<>();
    /**
     * Items kept for an innocent so they can be handed back on a non-killer death. Each list is
     * removed when used, so it is given back at most once.
     */
    private final Map<UUID, List<class_1799>> savedAbilityItems = new HashMap<>();
    private final Map<UUID, Long> assassinBuffEndTime = new HashMap<>();

    private ArenaState activeArena = null;

    /** Corpse info stored for detective investigation */
    public static class CorpseInfo {
        public final String victimName;
        public final String victimRole; // role or innocent ability display name
        public final String killerName; // name of the killer

        public CorpseInfo(String victimName, String victimRole, String killerName) {
            this.victimName = victimName;
            this.victimRole = victimRole;
            this.killerName = killerName;
        }
    }

    // Corpse info map: corpse entity UUID → corpse info
    private final Map<UUID, CorpseInfo> corpseInfos = new HashMap<>();

    /**
     * Position, facing, game mode and dimension to restore when a player leaves astral form.
     * onPlayerDisconnect restores everything here except endTime.
     */
    public static class AstralState {
        public final double x, y, z;
        public final float yaw, pitch;
        public final class_1934 originalGameMode;
        public final long endTime;
        public final class_5321<class_1937> dimension;

        public AstralState(double x, double y, double z, float yaw, float pitch, class_1934 gameMode, long endTime,
                class_5321<class_1937> dimension) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
            this.originalGameMode = gameMode;
            this.endTime = endTime;
            this.dimension = dimension;
        }
    }

    // =========================================================================
    // Death handling
    // =========================================================================
    public synchronized void onPlayerDeath(class_3222 oldPlayer, class_3222 newPlayer) {
        // Outside a round no death is tracked and no corpse is spawned.
        if (!gameActive)
            return;

        // Set max health and health of the respawned player to 40
        newPlayer.method_5996(class_5134.field_23716).method_6192(40.0);
        // This runs for every role, before the early return below, so even respawned innocents
        // come back with 40 max health.
        newPlayer.method_6033(40.0f);

        UUID deadUuid = oldPlayer.method_5667();
        Role victimRole = getRole(deadUuid);

        // Determine if killed by Hain or Assassin
        boolean killedByKiller = false;
        class_1309 attacker = oldPlayer.method_6065();
        if (attacker != null) {
            UUID attackerUuid = attacker.method_5667();
            Role attackerRole = getRole(attackerUuid);
            // A missing role, for example an attacker outside the game, counts as a non-killer
            // death.
            if (attackerRole == Role.HAIN || attackerRole == Role.SUIKASTCI) {
                killedByKiller = true;
            }
        }

        if (killedByKiller) {
            // Notify detectives of murder
            notifyDetectivesOfMurder(oldPlayer.method_5682(), oldPlayer.method_5477().getString());
        }

        // Detective drops bow on death (always, regardless of cause)
        if (victimRole == Role.DEDEKTIF) {
            class_1799 crossbowToDrop = class_1799.field_8037;
            for (int i = 0; i < oldPlayer.method_31548().method_5439(); i++) {
                class_1799 stack = oldPlayer.method_31548().method_5438(i);
                if (isJusticeCrossbow(stack)) {
                    // The stack is copied before its slot is cleared, so the dropped item does not
                    // share the removed stack. Only the first matching crossbow is dropped.
                    crossbowToDrop = stack.method_7972();
                    oldPlayer.method_31548().method_5441(i); // remove from player's inventory
                    break;
                }
            }
            if (!crossbowToDrop.method_7960()) {
                class_1542 droppedCrossbow = new class_1542(
                        oldPlayer.method_51469(),
                        oldPlayer.method_23317(), oldPlayer.method_23318(), oldPlayer.method_23321(),
                        crossbowToDrop);
                // 40 ticks is two seconds at the normal 20 ticks per second.
                droppedCrossbow.method_6982(40); // 40 ticks pickup delay
                oldPlayer.method_51469().method_8649(droppedCrossbow);

                // The int casts truncate toward zero, so X -3.7 is shown as -3.
                class_2561 dropMsg = class_2561
                        .method_43470("🚨 Dedektif öldü! Adalet Yayı yere düştü! Koordinatlar: X:"
                                + (int) oldPlayer.method_23317() + " Y:" + (int) oldPlayer.method_23318() + " Z:"
                                + (int) oldPlayer.method_23321())
                        .method_27694(s -> s.method_10977(class_124.field_1061).method_10982(true));
                for (class_3222 p : oldPlayer.method_5682().method_3760().method_14571()) {
                    p.method_7353(dropMsg, false);
                }
            }
        }

        // Innocent killed by something other than a killer respawns with saved ability items
        if (victimRole == Role.MASUM && !killedByKiller) {
            newPlayer.method_7336(class_1934.field_9215); // Survival
            newPlayer.field_5960 = false; // No clip off

            List<class_1799> saved = savedAbilityItems.remove(deadUuid);
            if (saved != null) {
                for (class_1799 stack : saved) {
                    // Items that do not fit in the inventory are dropped instead of lost.
                    if (!newPlayer.method_31548().method_7394(stack)) {
                        dropItemSafe(newPlayer, stack);
                    }
                }
            }

            newPlayer.method_7353(class_2561
                    .method_43470("[GarlaTec] Katil dışı bir sebepten öldünüz. Yeteneklerinizle beraber yeniden canlandınız!")
                    .method_27694(s -> s.method_10977(class_124.field_1060)), false);
            return;
        }

        // From here on the victim counts as dead for win checks and the Kahin count.
        deadPlayers.add(deadUuid);
        newPlayer.method_7336(class_1934.field_9219); // Spectator
        newPlayer.field_5960 = true; // No clip during spectator

        // Spawn custom corpse pose
        class_3218 world = oldPlayer.method_51469();
        if (world != null) {
            class_1531 corpse = new class_1531(world,
                    oldPlayer.method_23317(), oldPlayer.method_23318() - 0.5, oldPlayer.method_23321());
            corpse.method_5648(true); // Invisible
            corpse.method_5875(false); // Gravity on
            corpse.method_5684(true); // Invulnerable
            // This tag marks the armor stand as a corpse, which other code can look for.
            corpse.method_5752().add("garlatec_ceset"); // Tag marking this armor stand as a corpse
            corpse.method_5665(class_2561.method_43470(oldPlayer.method_5477().getString() + "'in Cesedi")
                    .method_27694(s -> s.method_10977(class_124.field_1080).method_10978(true).method_10982(true)));
            corpse.method_5880(true);

            // Dark leather armor with color 1644825 (0x191919)
            class_1799 chest = new class_1799(class_1802.field_8577);
            chest.method_57379(class_9334.field_49644,
                    new class_9282(1644825, true));
            class_1799 legs = new class_1799(class_1802.field_8570);
            legs.method_57379(class_9334.field_49644,
                    new class_9282(1644825, true));
            class_1799 boots = new class_1799(class_1802.field_8370);
            boots.method_57379(class_9334.field_49644,
                    new class_9282(1644825, true));

            corpse.method_5673(class_1304.field_6174, chest);
            corpse.method_5673(class_1304.field_6172, legs);
            corpse.method_5673(class_1304.field_6166, boots);

            // Victim's own player head on the head slot
            class_1799 skull = new class_1799(class_1802.field_8575);
            skull.method_57379(class_9334.field_49617,
                    new class_9296(oldPlayer.method_7334()));
            corpse.method_5673(class_1304.field_6169, skull);

            // Replace the armor with copies of the victim's own armor
            corpse.method_5673(class_1304.field_6174,
                    oldPlayer.method_6118(class_1304.field_6174).method_7972());
            corpse.method_5673(class_1304.field_6172,
                    oldPlayer.method_6118(class_1304.field_6172).method_7972());
            corpse.method_5673(class_1304.field_6166,
                    oldPlayer.method_6118(class_1304.field_6166).method_7972());

            // Lying-down pose
            corpse.method_6919(new class_2379(85.0f, 0.0f, 0.0f));
            corpse.method_6927(new class_2379(85.0f, 0.0f, 0.0f));

            corpse.method_6910(new class_2379(80.0f, 0.0f, 0.0f));
            corpse.method_6925(new class_2379(80.0f, 0.0f, 0.0f));

            corpse.method_6909(new class_2379(80.0f, 0.0f, 0.0f));
            corpse.method_6926(new class_2379(80.0f, 0.0f, 0.0f));

            world.method_8649(corpse);
            spawnedCorpses.add(corpse);

            // Record corpse info for detective investigation
            String victimRoleStr = "Masum";
            // The corpse stores a fixed role name. Innocents with an ability show that ability's
            // display name.
            if (victimRole == Role.HAIN)
                victimRoleStr = "Hain";
            else if (victimRole == Role.SUIKASTCI)
                victimRoleStr = "Suikastçı";
            else if (victimRole == Role.DEDEKTIF)
                victimRoleStr = "Dedektif";
            else {
                InnocentRole ir = getInnocentRole(deadUuid);
                if (ir != InnocentRole.SADE_MASUM) {
                    victimRoleStr = ir.getDisplayName();
                }
            }
            String killerName = attacker != null ? attacker.method_5477().getString() : "Bilinmiyor";
            // Keyed by the armor stand's UUID, so an investigation looks it up from the corpse
            // entity.
            corpseInfos.put(corpse.method_5667(),
                    new CorpseInfo(oldPlayer.method_5477().getString(), victimRoleStr, killerName));
        }

        // Handle the death of a marked player
        onMarkedPlayerDeath(oldPlayer);

        // Check killer's Expert Assassin buffs
        class_1309 killerEntity = oldPlayer.method_6065();
        // Only a player with an active Expert Assassin buff is affected, whatever the victim's
        // role.
        if (killerEntity instanceof class_3222) {
            class_3222 killerPlayer = (class_3222) killerEntity;
            UUID killerUuid = killerPlayer.method_5667();
            if (activeAssassinBuffs.contains(killerUuid)) {
                // Expert Assassin successfully got a kill. End buffs and notify.
                activeAssassinBuffs.remove(killerUuid);
                // invisibleAssassinEntityIds is a Set<Integer>, so this removes the entity id
                // value.
                invisibleAssassinEntityIds.remove(killerPlayer.method_5628());
                assassinBuffEndTime.remove(killerUuid);

                killerPlayer.method_6016(class_1294.field_5910);
                killerPlayer.method_6016(class_1294.field_5907);

                // Invisibility is removed 10 seconds later
                long removeTime = System.currentTimeMillis() + 10000L;
                // Invisibility is not removed here. The time is stored so it can end ten seconds
                // after the kill.
                invisibilityEndTime.put(killerUuid, removeTime);

                killerPlayer.method_7353(class_2561
                        .method_43470(
                                "⚔️ [Uzman Suikastçi] Hedef öldürüldü! Güç 5 efekti kaldırıldı. Görünmezlik efekti 10 saniye sonra kalkacak.")
                        .method_27694(s -> s.method_10977(class_124.field_1065)), false);
            }
        }

        MinecraftServer server2 = oldPlayer.method_5682();
        handleStalkerTargetDeath(deadUuid, server2);
        handleArenaDeath(deadUuid, server2);
        checkAndGiveKahinCookie(server2);
        // The win check runs last, so every death effect above is applied before the round can
        // end.
        checkWinConditions(server2);
    }

    /**
     * Unlike real players, a fake player always counts as dead. It has no innocent respawn and no
     * arena or marked-player handling.
     */
    public synchronized void onFakePlayerDeath(class_1309 fakeEntity, class_1282 damageSource) {
        if (!gameActive)
            return;

        UUID deadUuid = fakeEntity.method_5667();
        deadPlayers.add(deadUuid);

        // Spawn dead corpse of the fake player
        class_3218 world = (class_3218) fakeEntity.method_37908();
        if (world != null) {
            class_1531 corpse = new class_1531(world,
                    fakeEntity.method_23317(), fakeEntity.method_23318() - 0.5, fakeEntity.method_23321());
            corpse.method_5648(true); // Invisible
            corpse.method_5875(false);
            corpse.method_5684(true);
            corpse.method_5752().add("garlatec_ceset");
            String cleanName = fakeEntity.method_5797() != null ? fakeEntity.method_5797().getString() : "SahteOyuncu";
            corpse.method_5665(class_2561.method_43470(cleanName + "'in Cesedi")
                    .method_27694(s -> s.method_10977(class_124.field_1080).method_10978(true).method_10982(true)));
            corpse.method_5880(true);

            // Generic head item on the head slot
            class_1799 skull = new class_1799(class_1802.field_8470);
            corpse.method_5673(class_1304.field_6169, skull);

            // Copy their armor and hands!
            corpse.method_5673(class_1304.field_6174,
                    fakeEntity.method_6118(class_1304.field_6174).method_7972());
            corpse.method_5673(class_1304.field_6172,
                    fakeEntity.method_6118(class_1304.field_6172).method_7972());
            corpse.method_5673(class_1304.field_6166,
                    fakeEntity.method_6118(class_1304.field_6166).method_7972());
            corpse.method_5673(class_1304.field_6173,
                    fakeEntity.method_6118(class_1304.field_6173).method_7972());
            corpse.method_5673(class_1304.field_6171,
                    fakeEntity.method_6118(class_1304.field_6171).method_7972());

            // Lying-down pose
            corpse.method_6919(new class_2379(85.0f, 0.0f, 0.0f));
            corpse.method_6927(new class_2379(85.0f, 0.0f, 0.0f));

            corpse.method_6910(new class_2379(80.0f, 0.0f, 0.0f));
            corpse.method_6925(new class_2379(80.0f, 0.0f, 0.0f));

            corpse.method_6909(new class_2379(80.0f, 0.0f, 0.0f));
            corpse.method_6926(new class_2379(80.0f, 0.0f, 0.0f));

            world.method_8649(corpse);
            spawnedCorpses.add(corpse);

            // Record corpse info for detective investigation
            Role victimRole = getRole(deadUuid);
            String victimRoleStr = "Masum";
            if (victimRole == Role.HAIN)
                victimRoleStr = "Hain";
            else if (victimRole == Role.SUIKASTCI)
                victimRoleStr = "Suikastçı";
            else if (victimRole == Role.DEDEKTIF)
                victimRoleStr = "Dedektif";
            else {
                InnocentRole ir = getInnocentRole(deadUuid);
                if (ir != InnocentRole.SADE_MASUM) {
                    victimRoleStr = ir.getDisplayName();
                }
            }
            // This killer name uses only the recorded attacker. The damage-source fallback below
            // applies only to the detective notice and the buff handling.
            class_1309 attacker = fakeEntity.method_6065();
            String killerName = attacker != null ? attacker.method_5477().getString() : "Bilinmiyor";
            corpseInfos.put(corpse.method_5667(), new CorpseInfo(cleanName, victimRoleStr, killerName));

            // Broadcast death message
            class_2561 deathMsg = class_2561.method_43470("☠️ " + cleanName + " öldü!")
                    .method_27694(s -> s.method_10977(class_124.field_1061));
            // The death broadcast is sent only when a world was present to spawn the corpse.
            if (fakeEntity.method_5682() != null) {
                for (class_3222 p : fakeEntity.method_5682().method_3760().method_14571()) {
                    p.method_7353(deathMsg, false);
                }
            }
        }

        // Resolve the killer, falling back to the damage source's attacker
        class_1309 attackerEntity = fakeEntity.method_6065();
        // Falls back to the damage source's entity when no attacker was recorded on the fake
        // entity.
        if (attackerEntity == null && damageSource.method_5529() instanceof class_1309) {
            attackerEntity = (class_1309) damageSource.method_5529();
        }

        if (attackerEntity instanceof class_3222) {
            class_3222 killerPlayer = (class_3222) attackerEntity;
            Role attackerRole = getRole(killerPlayer.method_5667());
            if (attackerRole == Role.HAIN || attackerRole == Role.SUIKASTCI) {
                // Notify detectives, stripping a leading "[...]" prefix from the name
                String fakePlayerName = fakeEntity.method_5797() != null ? fakeEntity.method_5797().getString()
                        : "SahteOyuncu";
                // "[Tag] Name" becomes "Name". With no "]" or nothing after it, as in "[Bot]", the
                // name is kept whole.
                if (fakePlayerName.startsWith("[")) {
                    int closeIndex = fakePlayerName.indexOf("]");
                    if (closeIndex != -1 && closeIndex + 1 < fakePlayerName.length()) {
                        fakePlayerName = fakePlayerName.substring(closeIndex + 1).trim();
                    }
                }
                notifyDetectivesOfMurder(fakeEntity.method_5682(), fakePlayerName);
            }
        }

        // Expert Assassin buffs end on a fake player kill too
        if (attackerEntity instanceof class_3222) {
            class_3222 assassinKiller = (class_3222) attackerEntity;
            UUID killerUuid = assassinKiller.method_5667();
            if (activeAssassinBuffs.contains(killerUuid)) {
                // Turn off buffs; invisibility is removed 10 seconds later
                activeAssassinBuffs.remove(killerUuid);
                invisibleAssassinEntityIds.remove(assassinKiller.method_5628());
                assassinBuffEndTime.remove(killerUuid);

                assassinKiller.method_6016(class_1294.field_5910);
                assassinKiller.method_6016(class_1294.field_5907);

                long removeTime = System.currentTimeMillis() + 10000L;
                invisibilityEndTime.put(killerUuid, removeTime);

                assassinKiller.method_7353(class_2561
                        .method_43470(
                                "⚔️ [Uzman Suikastçi] Hedef (Sahte Oyuncu) öldürüldü! Güç 5 efekti kaldırıldı. Görünmezlik efekti 10 saniye sonra kalkacak.")
                        .method_27694(s -> s.method_10977(class_124.field_1065)), false);
            }
        }

        MinecraftServer serverFp = fakeEntity.method_5682();
        handleStalkerTargetDeath(deadUuid, serverFp);

        checkAndGiveKahinCookie(serverFp);
        checkWinConditions(serverFp);
    }

    public synchronized void checkWinConditions(MinecraftServer server) {
        if (!gameActive || server == null)
            return;

        // Traitors are checked first, so if both sides are wiped out at once the innocents win.
        // With no roles assigned, no traitor is alive and the innocents win as well.
        boolean anyTraitorAlive = false;
        for (Map.Entry<UUID, Role> entry : playerRoles.entrySet()) {
            UUID uuid = entry.getKey();
            Role role = entry.getValue();
            if (role == Role.HAIN || role == Role.SUIKASTCI) {
                if (!deadPlayers.contains(uuid)) {
                    anyTraitorAlive = true;
                    break;
                }
            }
        }

        if (!anyTraitorAlive) {
            announceGameEnd(server, true, "Tüm katiller etkisiz hale getirildi!");
            return;
        }

        // Only MASUM counts here. Living detectives alone do not keep the innocents in the game.
        boolean anyInnocentAlive = false;
        for (Map.Entry<UUID, Role> entry : playerRoles.entrySet()) {
            UUID uuid = entry.getKey();
            Role role = entry.getValue();
            if (role == Role.MASUM) {
                if (!deadPlayers.contains(uuid)) {
                    anyInnocentAlive = true;
                    break;
                }
            }
        }

        if (!anyInnocentAlive) {
            announceGameEnd(server, false, "Tüm masumlar elendi!");
            return;
        }
    }

    // =========================================================================
    // Disconnects
    // =========================================================================
    public synchronized void onPlayerDisconnect(class_3222 player) {
        // Runs even when no round is active, so astral state is still restored after a round.
        UUID uuid = player.method_5667();

        // A player leaving during an arena duel is treated as dead in the duel
        if (activeArena != null) {
            // Only the two duelists end the duel by leaving. Other players leave without affecting
            // the arena.
            if (uuid.equals(activeArena.obsessiveUuid) || uuid.equals(activeArena.killerUuid)) {
                MinecraftServer server = player.method_5682();
                handleArenaDeath(uuid, server); // they lost the duel for disconnecting
            }
        }

        // Astral cleanup
        if (astralStates.containsKey(uuid)) {
            // Removed before restoring, so a second disconnect event cannot restore the player
            // twice.
            AstralState state = astralStates.remove(uuid);
            MinecraftServer server = player.method_5682();
            if (server != null) {
                class_3218 origWorld = server.method_3847(state.dimension);
                // If the saved dimension is no longer loaded the player stays where they are, but
                // game mode and the effect are still restored.
                if (origWorld != null) {
                    player.method_14251(origWorld, state.x, state.y, state.z, state.yaw, state.pitch);
                }
            }
            player.method_7336(state.originalGameMode);
            player.method_6016(class_1294.field_5919);
        }
    }

    // =========================================================================
    // Ender Dragon death handling
    // =========================================================================
    public synchronized void onEnderDragonKilled(MinecraftServer server) {
        if (!gameActive)
            return;
        // A dragon kill is always an innocent win, whoever dealt the final blow.
        announceGameEnd(server, true, "Ender Ejderhası öldürüldü!");
    }

    // =========================================================================
    // Seer Action
    // =========================================================================
    public synchronized void useKahinAbility(class_3222 player) {
        UUID uuid = player.method_5667();
        long now = System.currentTimeMillis();
        if (now < seerCooldown.getOrDefault(uuid, 0L)) {
            // Integer division rounds down, so 29,999 ms left shows as 29 and the last second
            // shows 0.
            long timeLeftSec = (seerCooldown.get(uuid) - now) / 1000;
            player.method_7353(
                    class_2561.method_43470(
                            String.format("⚠️ Kahin Aynası bekleme süresinde! Kalan süre: %d saniye", timeLeftSec))
                            .method_27694(s -> s.method_10977(class_124.field_1061)),
                    true);
            return;
        }

        // The cooldown is set before the reading, so every successful use starts a full 30
        // seconds.
        seerCooldown.put(uuid, now + 30000L); // 30 sec cooldown

        // The count covers every UUID in deadPlayers, traitors and fake players included.
        // Innocents who respawned after a non-killer death are not in it.
        int deadCount = deadPlayers.size();
        class_2561 msg;
        if (deadCount == 0) {
            msg = class_2561.method_43470("🔮 Ruhlar diyor ki: Henüz hiç ölüm gerçekleşmedi.")
                    .method_27694(s -> s.method_10977(class_124.field_1076).method_10982(true));
        } else {
            msg = class_2561.method_43470("🔮 Ruhlar diyor ki: " + deadCount)
                    .method_27694(s -> s.method_10977(class_124.field_1064).method_10982(true));
        }
        // true sends the message to the action bar, so it replaces rather than stacks in chat.
        player.method_7353(msg, true); // Send as action bar message above hotbar
        player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_26980, class_3419.field_15248, 1.0f, 1.0f);
    }

    // =========================================================================
    // Takıntılı (Obsessive)
    // =========================================================================
    public void useTakintiliAbility(class_3222 player) {
        List<class_3222> players = player.method_5682().method_3760().method_14571();

        // Header of the clickable target list
        player.method_7353(class_2561
                .method_43470("\n\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\n")
                .method_27694(s -> s.method_10977(class_124.field_1076))
                .method_10852(class_2561.method_43470("    ✨ TAKINTILI: İŞARETLEYECEK OYUNCU SEÇİN ✨\n")
                        .method_27694(s -> s.method_10977(class_124.field_1064).method_10982(true)))
                .method_10852(
                        class_2561.method_43470("  İşaretlemek istediğiniz oyuncunun ismine tıklayın (En fazla 2):\n\n")
                                .method_27694(s -> s.method_10977(class_124.field_1080))),
                false);

        for (class_3222 p : players) {
            // Compared by UUID so a player who shares a display name is not skipped.
            if (p.method_5667().equals(player.method_5667())) {
                continue;
            }
            String targetName = p.method_5477().getString();
            class_2561 playerLine = class_2561.method_43470("  👉 ")
                    .method_27694(s -> s.method_10977(class_124.field_1076))
                    .method_10852(class_2561.method_43470("[" + targetName + "]")
                            .method_27694(style -> style.method_10977(class_124.field_1060).method_10982(true)
                                    .method_10958(new class_2558(
                                            class_2558.class_2559.field_11750,
                                            "/takinti " + targetName))
                                    .method_10949(new class_2568(
                                            class_2568.class_5247.field_24342,
                                            class_2561.method_43470("Tıkla ve " + targetName + " isimli oyuncuyu işaretle")))))
                    .method_10852(class_2561.method_43470(" - Tıkla ve İşaretle\n")
                            .method_27694(s -> s.method_10977(class_124.field_1068)));
            player.method_7353(playerLine, false);
        }

        player.method_7353(class_2561
                .method_43470("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\n")
                .method_27694(s -> s.method_10977(class_124.field_1076)),
                false);
    }

}
