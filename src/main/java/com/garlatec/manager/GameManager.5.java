package com.garlatec.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1665;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_2703;
import net.minecraft.class_2770;
import net.minecraft.class_2995;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4208;
import net.minecraft.class_5321;
import net.minecraft.class_9279;
import net.minecraft.class_9291;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public class GameManager {
    public enum Role {
        HAIN, SUIKASTCI, MASUM, DEDEKTIF
    }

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
    private boolean preparationActive = false;
    private boolean countdownActive = false;
    
    private final Map<UUID, Long> rageActiveEndTime = new HashMap<>();
    private final Set<UUID> activeRagePlayers = new HashSet<>();
    private final Map<UUID, UUID> trackingTargets = new HashMap<>();
    private final Map<UUID, InnocentRole> innocentRoles = new HashMap<>();
    private final Map<UUID, AstralState> astralStates = new HashMap<>();
    private final Set<UUID> activeAssassinBuffs = new HashSet<>();
    private final Set<Integer> invisibleAssassinEntityIds = new HashSet<>();
    private final Map<UUID, Long> invisibilityEndTime = new HashMap<>();
    private long dansMusicEndTime = 0L;
    /**
     * Keys are expected to match frozenPositions. A frozen player without a stored position is
     * only held until the timer ends.
     */
    private final Map<UUID, Long> frozenPlayers = new HashMap<>();
    private final Map<UUID, class_243> frozenPositions = new HashMap<>();
    /**
     * This set is public and written from outside. Iterating it requires synchronizing on the set
     * itself.
     */
    public final Set<class_1665> activeJusticeBullets = Collections.synchronizedSet(new HashSet<>());
    private int tickCount = 0;
    private final Map<UUID, Long> pandomimCooldown = new HashMap<>();
    private final Map<UUID, Integer> pandomimUsesRemaining = new HashMap<>();
    private final Map<UUID, String> pandomimCopiedAbility = new HashMap<>();
    /**
     * The maps built on ConcurrentHashMap can be updated from other threads without taking this
     * object's lock.
     */
    private final Map<UUID, Long> karanlikHukumGlowEndTimes = new ConcurrentHashMap<>();
    public final Map<UUID, Long> dashNoFallExpiration = new ConcurrentHashMap<>();
    public final Map<UUID, Long> scheduledDashTimes = new ConcurrentHashMap<>();
    private final Map<UUID, Long> assassinBuffEndTime = new HashMap<>();

    private int compassUpdateTicks = 0;
    public Map<UUID, Long> pandomimCrossbowExpiration = new HashMap<>();
    public Map<UUID, Long> pandomimDetectiveCooldown = new HashMap<>();
    
    /**
     * This is an immutable snapshot used to put a player back when astral travel ends. endTime is
     * epoch milliseconds.
     */
    public static class AstralState {
        public final double x, y, z;
        public final float yaw, pitch;
        public final class_1934 originalGameMode;
        public final long endTime;
        public final class_5321<class_1937> dimension;

        public AstralState(double x, double y, double z, float yaw, float pitch, class_1934 originalGameMode, long endTime, class_5321<class_1937> dimension) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
            this.originalGameMode = originalGameMode;
            this.endTime = endTime;
            this.dimension = dimension;
        }
    }

    /**
     * This is the single per-call driver. It is synchronized so the timer maps, most of which are
     * plain HashMaps, are not mutated by the synchronized setters mid-pass.
     */
    public synchronized void tick(MinecraftServer server) {
        // Force full health and hunger for all players during preparation
        if (preparationActive) {
            for (class_3222 player : server.method_3760().method_14571()) {
                player.method_7344().method_7580(20);
                player.method_7344().method_7581(20.0f);
                player.method_6033(player.method_6063());
            }
        }
        // During the countdown nothing else ticks and tickCount does not advance.
        if (countdownActive) {
            tickCountdown(server);
            return;
        }
        if (!gameActive) return;

        tickCount++;

        // One timestamp is read per active call, so every expiry check below compares against the
        // same instant. All end times in this class are epoch milliseconds on this clock.
        long now = System.currentTimeMillis();

        // Uzman Suikastçı süre kontrolü
        if (!activeAssassinBuffs.isEmpty() && !assassinBuffEndTime.isEmpty()) {
            Iterator<UUID> it = activeAssassinBuffs.iterator();
            while (it.hasNext()) {
                UUID uuid = it.next();
                Long endTime = assassinBuffEndTime.get(uuid);
                if (endTime != null && now >= endTime) {
                    it.remove();
                    assassinBuffEndTime.remove(uuid);
                    // The buff entry is dropped even if the player is offline. The effect and
                    // invisibility cleanup then runs only for players who are online.
                    class_3222 player = server.method_3760().method_14602(uuid);
                    if (player != null) {
                        // Görünmezliği ve güç efektlerini kaldır
                        invisibleAssassinEntityIds.remove(player.method_5628());
                        player.method_6016(class_1294.field_5910);
                        player.method_6016(class_1294.field_5905);
                        player.method_6016(class_1294.field_5907);
                        
                        player.method_7353(class_2561.method_43470("\u26a0\ufe0f [Uzman Suikast\u00e7i] S\u00fcreniz doldu\u011fu i\u00e7in yetene\u011finiz sona erdi!")
                                .method_27694(s -> s.method_10977(class_124.field_1061)), false);
                    }
                }
            }
        }

        if (!pandomimCrossbowExpiration.isEmpty()) {
            // removeIf with a side-effecting predicate both expires the entry and runs the cleanup
            // in one pass over the map.
            pandomimCrossbowExpiration.entrySet().removeIf(entry -> {
                if (now > entry.getValue()) {
                    class_3222 player = server.method_3760().method_14602(entry.getKey());
                    if (player != null) {
                        UUID playerUuid = player.method_5667();
                        // Pandomim olarak geri dön
                        pandomimUsesRemaining.put(playerUuid, 0);
                        pandomimCopiedAbility.remove(playerUuid);
                        // Mevcut envanterdeki adalet yaylarını sil
                        for (int i = 0; i < player.method_31548().method_5439(); i++) {
                            if (isJusticeCrossbow(player.method_31548().method_5438(i))) {
                                player.method_31548().method_5441(i);
                            }
                        }
                        // Dedektif yeteneği için cooldown başlat
                        pandomimDetectiveCooldown.put(playerUuid, now + 15 * 60 * 1000L);
                        // Kullanım cooldown'u başlat
                        pandomimCooldown.put(playerUuid, now + 15 * 60 * 1000L);
                        // Boyayı ver
                        givePandomimItem(player);
                        player.method_7353(class_2561.method_43470("\ud83c\udfad [Pandomim] S\u00fcre doldu! Adalet Yay\u0131'n\u0131 kullanamad\u0131n\u0131z. Dedektif yetene\u011fi i\u00e7in 15 dakika beklemeniz gerekiyor.")
                                .method_27694(s -> s.method_10977(class_124.field_1061)), false);
                    }
                    // The entry is dropped even when the player is offline. In that case the
                    // cooldowns are not set and the dye is not given.
                    return true;
                }
                return false;
            });
        }

        // The per-second work runs on every 20th active call. It covers dye names and the crossbow
        // action-bar text.
        if (tickCount % 20 == 0) {
            for (class_3222 player : server.method_3760().method_14571()) {
                if (getInnocentRole(player.method_5667()) == InnocentRole.PANDOMIM) {
                    long cd = pandomimCooldown.getOrDefault(player.method_5667(), 0L);
                    for (int i = 0; i < player.method_31548().method_5439(); i++) {
                        class_1799 stack = player.method_31548().method_5438(i);
                        if (isPandomimDye(stack)) {
                            if (now < cd) {
                                // Integer division truncates, so 12,900 ms left shows as 12s.
                                long remainSec = (cd - now) / 1000;
                                String expectedName = "\u23f3 Beklemede (" + remainSec + "s)";
                                class_2561 currentName = stack.method_57824(class_9334.field_49631);
                                // The name is rewritten only when its text differs. This avoids
                                // touching the stack every cycle.
                                if (currentName == null || !expectedName.equals(currentName.getString())) {
                                    stack.method_57379(class_9334.field_49631, class_2561.method_43470(expectedName)
                                            .method_27694(s -> s.method_10977(class_124.field_1080)));
                                }
                            } else {
                                class_2561 currentName = stack.method_57824(class_9334.field_49631);
                                // The ready message is tied to the name change, so it is sent when
                                // the ready name is first applied, not on every cycle.
                                if (currentName == null || !currentName.getString().equals("\ud83c\udfad Kopyac\u0131")) {
                                    stack.method_57379(class_9334.field_49631, class_2561.method_43470("\ud83c\udfad Kopyac\u0131")
                                            .method_27694(s -> s.method_10977(class_124.field_1068).method_10982(true)));
                                    player.method_7353(class_2561.method_43470("\ud83c\udfad Kopyalama yetene\u011finiz haz\u0131r!")
                                            .method_27694(s -> s.method_10977(class_124.field_1060).method_10982(true)), true);
                                }
                            }
                        }
                    }

                    // A default of 0 means the player has no crossbow window, so nothing is shown.
                    long exp = pandomimCrossbowExpiration.getOrDefault(player.method_5667(), 0L);
                    if (exp > 0 && now < exp) {
                        // Adding 1 rounds the display up so the last partial second shows 1, not
                        // 0. For example, 12,100 ms left shows 13, and 900 ms left shows 1.
                        long remaining = (exp - now) / 1000 + 1;
                        player.method_7353(class_2561.method_43470("\ud83c\udff9 Adalet Yay\u0131: " + remaining + " saniye")
                                .method_27694(s -> s.method_10977(class_124.field_1061).method_10982(true)), true);
                    }
                }
            }
        }
        
        if (!dashNoFallExpiration.isEmpty()) {
            dashNoFallExpiration.entrySet().removeIf(entry -> now > entry.getValue());
        }

        // Zero means no music is scheduled. The field is cleared before the broadcast, so the stop
        // packet goes out once per scheduled end.
        if (dansMusicEndTime > 0 && now >= dansMusicEndTime) {
            dansMusicEndTime = 0L;
            // Broadcast stop music packet
            class_2770 stopSoundPacket = new class_2770(
                    class_3417.field_51526.comp_349().method_14833(),
                    class_3419.field_15247
            );
            for (class_3222 player : server.method_3760().method_14571()) {
                player.field_13987.method_14364(stopSoundPacket);
            }
        }

        // Tick Suikastçı Rage active timers
        if (!activeRagePlayers.isEmpty()) {
            Iterator<UUID> it = activeRagePlayers.iterator();
            while (it.hasNext()) {
                UUID uuid = it.next();
                // A player with no stored end time defaults to 0 and expires on the first check.
                long activeEnd = rageActiveEndTime.getOrDefault(uuid, 0L);
                if (now >= activeEnd) {
                    it.remove();
                    // An offline player is removed from the set without deactivateRage being
                    // called.
                    class_3222 player = server.method_3760().method_14602(uuid);
                    if (player != null) {
                        deactivateRage(player);
                    }
                }
            }
        }

        // Tick Astral players timers
        if (!astralStates.isEmpty()) {
            Iterator<Map.Entry<UUID, AstralState>> it = astralStates.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, AstralState> entry = it.next();
                UUID uuid = entry.getKey();
                AstralState state = entry.getValue();
                
                class_3222 player = server.method_3760().method_14602(uuid);
                // A state for a player who is offline is discarded with no restore. A later rejoin
                // does not bring back the saved position or game mode.
                if (player == null) {
                    it.remove();
                    continue;
                }
                
                if (now >= state.endTime) {
                    it.remove();
                    // restore player
                    class_3218 origWorld = server.method_3847(state.dimension);
                    // If the saved dimension no longer resolves to a world, the teleport is
                    // skipped. Game mode and effects are still restored.
                    if (origWorld != null) {
                        player.method_14251(origWorld, state.x, state.y, state.z, state.yaw, state.pitch);
                    }
                    player.method_7336(state.originalGameMode);
                    player.method_6016(class_1294.field_5919);
                    player.method_6016(class_1294.field_5905);
                    player.method_5648(false);
                    
                    player.method_7353(class_2561.method_43470("\ud83c\udf1f [Astral] Astral seyahat bitti, fiziksel bedeninize geri d\u00f6nd\u00fcn\u00fcz!")
                        .method_27694(s -> s.method_10977(class_124.field_1054)), false);
                    // Play teleport sound
                    player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                        class_3417.field_19344, class_3419.field_15248, 1.0f, 1.5f);
                } else {
                    // Tick curse
                    for (class_3222 other : server.method_3760().method_14571()) {
                        if (other.method_5667().equals(uuid)) continue;
                        if (player.method_37908().method_27983().equals(other.method_37908().method_27983())) {
                            // The compared value is squared distance, so 25.0 means 5 blocks. Only
                            // players in the same dimension as the astral player are checked.
                            if (player.method_5858(other) <= 25.0) { // 5 blocks radius
                                other.method_6092(new class_1293(class_1294.field_5916, 60, 0));
                            }
                        }
                    }
                }
            }
        }

        // Assassin invisibility expiration
        if (!invisibilityEndTime.isEmpty()) {
            Iterator<Map.Entry<UUID, Long>> it = invisibilityEndTime.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, Long> entry = it.next();
                UUID uuid = entry.getKey();
                long removeTime = entry.getValue();
                if (now >= removeTime) {
                    it.remove();
                    class_3222 player = server.method_3760().method_14602(uuid);
                    if (player != null) {
                        invisibleAssassinEntityIds.remove(player.method_5628());
                        player.method_6016(class_1294.field_5905);
                        
                        // Send player list add packet back so they are visible
                        class_2703 addPacket = new class_2703(
                            EnumSet.of(
                                class_2703.class_5893.field_29136,
                                class_2703.class_5893.field_29137,
                                class_2703.class_5893.field_29139
                            ),
                            List.of(player)
                        );
                        // The player themself is skipped; only the other players receive the
                        // packet.
                        for (class_3222 other : server.method_3760().method_14571()) {
                            if (!other.method_5667().equals(uuid)) {
                                other.field_13987.method_14364(addPacket);
                            }
                        }
                        
                        player.method_7353(class_2561.method_43470("\ud83d\udd14 [Uzman Suikast\u00e7i] G\u00f6r\u00fcnmezlik s\u00fcreniz doldu, g\u00f6r\u00fcn\u00fcr oldunuz!")
                            .method_27694(s -> s.method_10977(class_124.field_1061)), false);
                        player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                            class_3417.field_14941, class_3419.field_15248, 1.0f, 1.0f);
                    }
                }
            }
        }

        // This counter advances only while the game is active. The compasses are refreshed on
        // every 10th active call.
        compassUpdateTicks++;
        if (compassUpdateTicks >= 10) {
            compassUpdateTicks = 0;
            if (!trackingTargets.isEmpty()) {
                for (Map.Entry<UUID, UUID> entry : trackingTargets.entrySet()) {
                    class_3222 player = server.method_3760().method_14602(entry.getKey());
                    class_3222 target = server.method_3760().method_14602(entry.getValue());
                    // If either side is offline, the pair is skipped but kept, so tracking resumes
                    // when both are online again.
                    if (player != null && target != null) {
                        updatePlayerCompassTarget(player, target);
                    }
                }
            }
        }

        // Update frozen players
        if (!frozenPlayers.isEmpty()) {
            // Removals are deferred to this list because removing from the map inside the for-each
            // loop would throw ConcurrentModificationException. Both frozen maps are cleared
            // together so they keep the same keys.
            List<UUID> toRemove = new ArrayList<>();
            for (Map.Entry<UUID, Long> entry : frozenPlayers.entrySet()) {
                UUID frozenUuid = entry.getKey();
                long endTime = entry.getValue();
                class_3222 player = server.method_3760().method_14602(frozenUuid);
                if (player == null) {
                    toRemove.add(frozenUuid);
                    continue;
                }
                if (now >= endTime) {
                    // Süre bitti: Engelleri kaldır
                    player.method_6016(class_1294.field_5909);
                    player.method_6016(class_1294.field_5913);
                    player.method_6016(class_1294.field_5919);
                    player.method_32317(0);
                    toRemove.add(frozenUuid);
                } else {
                    // Hareket etmeye çalışırsa donma pozisyonuna ışınla
                    class_243 frozenPos = frozenPositions.get(frozenUuid);
                    if (frozenPos != null) {
                        double dx = player.method_23317() - frozenPos.field_1352;
                        double dy = player.method_23318() - frozenPos.field_1351;
                        double dz = player.method_23321() - frozenPos.field_1350;
                        // This compares squared distance, so 0.0025 is a drift of 0.05 blocks.
                        // Smaller jitter is tolerated without snapping the player back.
                        if (dx * dx + dy * dy + dz * dz > 0.0025) {
                            player.method_14251(player.method_51469(), frozenPos.field_1352, frozenPos.field_1351, frozenPos.field_1350, player.method_36454(), player.method_36455());
                            player.method_18800(0.0, 0.0, 0.0);
                        }
                    }
                }
            }
            for (UUID uuid : toRemove) {
                frozenPlayers.remove(uuid);
                frozenPositions.remove(uuid);
            }
        }

        // Drop Justice bullets that are gone or have landed
        if (!activeJusticeBullets.isEmpty()) {
            List<class_1665> toRemove = new ArrayList<>();
            // A Collections.synchronizedSet must be locked by hand while iterating, because other
            // threads can add bullets at any time. Candidates are collected first and removed in
            // one call inside the same lock. Null entries are dropped too.
            synchronized (activeJusticeBullets) {
                for (class_1665 arrow : activeJusticeBullets) {
                    if (arrow == null || arrow.method_31481() || !arrow.method_5805() || arrow.method_24828()) {
                        toRemove.add(arrow);
                    }
                }
                activeJusticeBullets.removeAll(toRemove);
            }
        }

        // Karanlık Hükmü: Tick and clear glowing timers
        if (!karanlikHukumGlowEndTimes.isEmpty()) {
            Iterator<Map.Entry<UUID, Long>> it = karanlikHukumGlowEndTimes.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, Long> entry = it.next();
                UUID glowUuid = entry.getKey();
                long endTime = entry.getValue();
                if (now >= endTime) {
                    it.remove();
                    class_3222 player = server.method_3760().method_14602(glowUuid);
                    if (player != null) {
                        player.method_6016(class_1294.field_5912);
                        
                        // Remove player from glow team
                        class_2995 scoreboard = server.method_3845();
                        class_268 glowTeam = scoreboard.method_1153("garlatec_glow_red");
                        // The team may not exist, so removal is guarded rather than assumed.
                        if (glowTeam != null) {
                            scoreboard.method_1157(player.method_5820(), glowTeam);
                        }
                    }
                }
            }
        }

        // Korkusuz Dash: zamanı gelen fırlamaları uygula
        if (!scheduledDashTimes.isEmpty()) {
            Iterator<Map.Entry<UUID, Long>> it = scheduledDashTimes.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, Long> entry = it.next();
                if (now >= entry.getValue()) {
                    it.remove();
                    class_3222 player = server.method_3760().method_14602(entry.getKey());
                    if (player != null) {
                        float yaw = player.method_36454();
                        double radianYaw = Math.toRadians(yaw);
                        // Yaw is in degrees. Yaw 0 gives a look vector of (0, 1) in x and z, so
                        // the velocity is (0, 0.20, 4.0). Yaw 90 gives (-1, 0), so the velocity is
                        // (-4.0, 0.20, 0).
                        double xLook = -Math.sin(radianYaw);
                        double zLook = Math.cos(radianYaw);
                        double dashMultiplier = 4.0; // Bakış yönünde agresif Dash
                        player.method_18800(xLook * dashMultiplier, 0.20, zLook * dashMultiplier);
                        player.field_6037 = true;
                        player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                                class_3417.field_14550, class_3419.field_15248, 1.5f, 1.0f);
                    }
                }
            }
        }

        // Justice Crossbow: short effect kept up while a detective holds it
        for (class_3222 player : server.method_3760().method_14571()) {
            if (getRole(player.method_5667()) == Role.DEDEKTIF) {
                class_1799 mainHand = player.method_6047();
                class_1799 offHand = player.method_6079();
                
                // Both hands are checked. The effect is short and reapplied on every call, so it
                // lapses soon after the crossbow leaves the hands.
                if (isJusticeCrossbow(mainHand) || isJusticeCrossbow(offHand)) {
                    player.method_6092(new class_1293(
                        class_1294.field_5904, 10, 0, false, false, true
                    ));
                }
            }
        }
    }

    public synchronized void setTrackingTarget(UUID trackerUuid, UUID targetUuid) {
        trackingTargets.put(trackerUuid, targetUuid);
    }

    public synchronized UUID getTrackingTarget(UUID trackerUuid) {
        return trackingTargets.get(trackerUuid);
    }

    public synchronized void removeTrackingTarget(UUID trackerUuid) {
        trackingTargets.remove(trackerUuid);
    }

    /**
     * This method is not synchronized and null players are ignored. It can be called directly as
     * well as from tick.
     */
    public void updatePlayerCompassTarget(class_3222 player, class_3222 target) {
        if (player == null || target == null) return;
        class_2338 targetPos = target.method_24515();
        class_5321<class_1937> dimension = target.method_37908().method_27983();
        // A single tracker component is built and shared by every matching compass in this call.
        class_9291 trackerComponent = new class_9291(
                Optional.of(class_4208.method_19443(dimension, targetPos)), false);
        
        // The container sync below runs only when at least one compass was rewritten.
        boolean updated = false;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (isTrackerCompass(stack)) {
                stack.method_57379(class_9334.field_49614, trackerComponent);
                stack.method_57379(class_9334.field_49631, class_2561.method_43470("\ud83e\udded Takip: " + target.method_5477().getString())
                        .method_27694(s -> s.method_10977(class_124.field_1061).method_10978(false).method_10982(true)));
                updated = true;
            }
        }
        
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = player.method_5998(hand);
            if (isTrackerCompass(stack)) {
                stack.method_57379(class_9334.field_49614, trackerComponent);
                stack.method_57379(class_9334.field_49631, class_2561.method_43470("\ud83e\udded Takip: " + target.method_5477().getString())
                        .method_27694(s -> s.method_10977(class_124.field_1061).method_10978(false).method_10982(true)));
                updated = true;
            }
        }
        
        // The stack held on the cursor is updated too, so a compass being moved in a menu keeps
        // its target.
        if (player.field_7512 != null) {
            class_1799 cursorStack = player.field_7512.method_34255();
            if (isTrackerCompass(cursorStack)) {
                cursorStack.method_57379(class_9334.field_49614, trackerComponent);
                cursorStack.method_57379(class_9334.field_49631, class_2561.method_43470("\ud83e\udded Takip: " + target.method_5477().getString())
                        .method_27694(s -> s.method_10977(class_124.field_1061).method_10978(false).method_10982(true)));
                updated = true;
            }
        }
        
        if (updated) {
            player.field_7512.method_7623();
            player.method_31548().method_5431();
        }
    }

    public synchronized void setInnocentRole(UUID uuid, InnocentRole role) {
        innocentRoles.put(uuid, role);
    }

    public synchronized InnocentRole getInnocentRole(UUID uuid) {
        // Players never assigned a role count as SADE_MASUM. The PANDOMIM checks in tick rely on
        // this default.
        return innocentRoles.getOrDefault(uuid, InnocentRole.SADE_MASUM);
    }

    /**
     * Only the presence of the tag key matters here, not its value.
     */
    public static boolean isAnyRoleItem(class_1799 stack) {
        if (stack.method_7960()) return false;
        class_9279 customData = stack.method_57824(class_9334.field_49628);
        if (customData == null) return false;
        class_2487 nbt = customData.method_57461();
        return nbt != null && nbt.method_10545("garlatec_role_item");
    }

    public static boolean isRoleItem(class_1799 stack, InnocentRole role) {
        if (stack.method_7960()) return false;
        class_9279 customData = stack.method_57824(class_9334.field_49628);
        if (customData == null) return false;
        class_2487 nbt = customData.method_57461();
        // The tag must hold the enum constant name, not the display name.
        return nbt != null && role.name().equals(nbt.method_10558("garlatec_role_item"));
    }

    public static boolean isAssassinItem(class_1799 stack, String key) {
        if (stack.method_7960()) return false;
        class_9279 customData = stack.method_57824(class_9334.field_49628);
        if (customData == null) return false;
        class_2487 nbt = customData.method_57461();
        // key must not be null, since equals is called on it.
        return nbt != null && key.equals(nbt.method_10558("garlatec_role_item"));
    }

    public static boolean isKahinCookie(class_1799 stack) {
        // The item type is checked before the tag, so a non-cookie stack with the same tag value
        // is rejected.
        if (stack.method_7960() || stack.method_7909() != class_1802.field_8423) {
            return false;
        }
        class_9279 customData = stack.method_57824(class_9334.field_49628);
        if (customData == null) return false;
        class_2487 nbt = customData.method_57461();
        return nbt != null && "KAHIN_COOKIE".equals(nbt.method_10558("garlatec_role_item"));
    }

}
