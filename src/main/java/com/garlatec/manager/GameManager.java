package com.garlatec.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

public class GameManager {

    /**
     * Per-thread flag that is true only while dropItemSafe runs, so one thread's drop never
     * changes what another thread sees.
     */
    public static final ThreadLocal<Boolean> bypassDropPrevention = ThreadLocal.withInitial(() -> false);

    public static void dropItemSafe(class_3222 player, net.minecraft.class_1799 item) {
        try {
            bypassDropPrevention.set(true);
            player.method_7328(item, false);
        } finally {
            bypassDropPrevention.set(false);
        }
    }

    public enum Role {
        HAIN, SUIKASTCI, MASUM, DEDEKTIF
    }

    public enum InnocentRole {
        KAHIN("Kahin"), TAKINTILI("Takıntılı"), KINETIK("Kinetik"), TANK("Tank"),
        ASTRAL("Astral"), PANDOMIM("Pandomim"), SADE_MASUM("Masum");

        private final String displayName;

        InnocentRole(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    // NBT Keys for items
    public static final String TRACKER_NBT_KEY = "garlatec_tracker";
    public static final String TRACKER_NBT_VALUE = "true";
    public static final String RAGE_NBT_KEY = "garlatec_rage";
    public static final String RAGE_UNACTIVATED = "unactivated";
    public static final String RAGE_ACTIVATED = "activated";

    public static final String RECOVERY_NBT_KEY = "garlatec_recovery_compass";
    public static final String RECOVERY_NBT_VALUE = "true";
    

    private boolean gameActive = false;
    private long gameStartTime = 0;

    private final Map<UUID, Role> playerRoles = new HashMap<>();
    private UUID betrayerUUID = null;

    private boolean preparationActive = false;
    private boolean countdownActive = false;
    /**
     * Stays -1 until a countdown is started.
     */
    private int countdownTicks = -1;
    private List<net.minecraft.class_3222> pendingPlayers = null;
    private net.minecraft.class_3222 pendingBetrayer = null;
    private net.minecraft.class_3222 pendingAssassin = null;

    public boolean isPreparationActive() { return preparationActive; }
    public void setPreparationActive(boolean active) { this.preparationActive = active; }
    public boolean isCountdownActive() { return countdownActive; }

    private final Map<UUID, Long> rageActiveEndTime = new HashMap<>();
    private final Map<UUID, Long> rageCooldownEndTime = new HashMap<>();
    private final Set<UUID> activeRagePlayers = new HashSet<>();

    private final Map<UUID, UUID> trackingTargets = new HashMap<>();

    private final Map<UUID, InnocentRole> innocentRoles = new HashMap<>();
    private final Set<UUID> deadPlayers = new HashSet<>();

    private final Map<UUID, Set<UUID>> markedPlayersMap = new HashMap<>();
    
    private final Map<UUID, net.minecraft.class_2338> kineticBlocks = new HashMap<>();
    private final Map<UUID, Long> kineticCooldown = new HashMap<>();
    private final Map<UUID, Long> tankCooldown = new HashMap<>();
    private final Map<UUID, AstralState> astralStates = new HashMap<>();
    private final Map<UUID, Long> astralCooldown = new HashMap<>();
    private final Map<UUID, Long> seerCooldown = new HashMap<>();
    private final Map<UUID, Long> dansCooldown = new HashMap<>();
    private final Map<UUID, Long> assassinCooldown = new HashMap<>();
    private final Set<UUID> activeAssassinBuffs = new HashSet<>();
    private final Set<Integer> invisibleAssassinEntityIds = new HashSet<>();
    private final Map<UUID, Long> invisibilityEndTime = new HashMap<>();
    private long dansMusicEndTime = 0;
    private final java.util.List<net.minecraft.class_1531> spawnedCorpses = new java.util.ArrayList<>();
    private final Map<UUID, Role> preAssignedRoles = new HashMap<>();
    private final Map<UUID, InnocentRole> preAssignedInnocents = new HashMap<>();

    private int traitorCountSetting = 2;
    private int detectiveCountSetting = 1;
    private final Set<UUID> preAssignedDetectives = new HashSet<>();
    private final Map<UUID, Long> brushCooldown = new HashMap<>();

    private final Map<UUID, Set<UUID>> investigatedCorpses = new HashMap<>();

    private final Map<UUID, String> identifiedKillers = new HashMap<>();
    
    private final java.util.Map<UUID, Boolean> witchHuntActive = new java.util.HashMap<>();
    private final java.util.Map<UUID, Long> karanlikHukumCooldown = new java.util.HashMap<>();
    private final java.util.Map<UUID, Long> frozenPlayers = new java.util.HashMap<>();
    private final java.util.Map<UUID, net.minecraft.class_243> frozenPositions = new java.util.HashMap<>();
    
    /**
     * The set is synchronized for single calls only; iterating it still requires holding its lock.
     */
    public final java.util.Set<net.minecraft.class_1665> activeJusticeBullets = java.util.Collections.synchronizedSet(new java.util.HashSet<>());
    private int tickCount = 0;
    private final java.util.Map<UUID, java.util.List<net.minecraft.class_1799>> savedAbilityItems = new java.util.HashMap<>();
    private boolean kahinCookieGiven = false;

    private final java.util.Map<UUID, Long> pandomimCooldown = new java.util.HashMap<>();
    private final java.util.Map<UUID, Integer> pandomimUsesRemaining = new java.util.HashMap<>();
    private final java.util.Map<UUID, String> pandomimCopiedAbility = new java.util.HashMap<>();

    private long killerSilenceEndTime = 0;

    private final Map<UUID, Set<UUID>> initiallyMarkedTwo = new HashMap<>();
    private final Map<UUID, Set<UUID>> markedDeadPlayers = new HashMap<>();
    private final Map<UUID, Long> karanlikHukumGlowEndTimes = new ConcurrentHashMap<>();
    /**
     * Concurrent maps reject null keys and values, so callers must not store null here.
     */
    public final Map<UUID, Long> dashNoFallExpiration = new ConcurrentHashMap<>();
    public final Map<UUID, Long> scheduledDashTimes = new ConcurrentHashMap<>();
    private final Map<UUID, Long> assassinBuffEndTime = new HashMap<>();

    /**
     * Immutable record of both players' positions and world keys together with the arena center.
     */
    public static class ArenaState {
        public final UUID obsessiveUuid;
        public final UUID killerUuid;
        public final class_243 obsessiveOrigPos;
        public final class_243 killerOrigPos;
        public final class_5321<class_1937> obsessiveOrigWorld;
        public final class_5321<class_1937> killerOrigWorld;
        public final class_2338 arenaCenter;

        public ArenaState(UUID obsessiveUuid, UUID killerUuid, class_243 obsessiveOrigPos, class_243 killerOrigPos, class_5321<class_1937> obsessiveOrigWorld, class_5321<class_1937> killerOrigWorld, class_2338 arenaCenter) {
            this.obsessiveUuid = obsessiveUuid;
            this.killerUuid = killerUuid;
            this.obsessiveOrigPos = obsessiveOrigPos;
            this.killerOrigPos = killerOrigPos;
            this.obsessiveOrigWorld = obsessiveOrigWorld;
            this.killerOrigWorld = killerOrigWorld;
            this.arenaCenter = arenaCenter;
        }
    }

    private ArenaState activeArena = null;

    public static class CorpseInfo {
        public final String victimName;
        public final String victimRole;
        public final String killerName;

        public CorpseInfo(String victimName, String victimRole, String killerName) {
            this.victimName = victimName;
            this.victimRole = victimRole;
            this.killerName = killerName;
        }
    }

    private final Map<UUID, CorpseInfo> corpseInfos = new HashMap<>();
    
    public synchronized void setTraitorCountSetting(int count) {
        // Values other than 1 or 2 are ignored and the previous setting is kept.
        if (count == 1 || count == 2) this.traitorCountSetting = count;
    }
    
    public synchronized int getTraitorCountSetting() {
        return this.traitorCountSetting;
    }
    
    public synchronized void setDetectiveCountSetting(int count) {
        if (count >= 0 && count <= 2) this.detectiveCountSetting = count; // 0, 1 veya 2 arası
    }

    public synchronized int getDetectiveCountSetting() {
        return this.detectiveCountSetting;
    }

    public synchronized void setPreAssignedDetective(UUID uuid) {
        preAssignedDetectives.add(uuid);
    }

    public synchronized void clearPreAssignedDetectives() {
        preAssignedDetectives.clear();
    }

    /**
     * Immutable snapshot of position, facing, game mode and dimension, with the time at which the
     * state ends.
     */
    public static class AstralState {
        public final double x, y, z;
        public final float yaw, pitch;
        public final net.minecraft.class_1934 originalGameMode;
        public final long endTime;
        public final net.minecraft.class_5321<net.minecraft.class_1937> dimension;

        public AstralState(double x, double y, double z, float yaw, float pitch, net.minecraft.class_1934 mode, long endTime, net.minecraft.class_5321<net.minecraft.class_1937> dimension) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
            this.originalGameMode = mode;
            this.endTime = endTime;
            this.dimension = dimension;
        }
    }

    public synchronized void startGame(List<net.minecraft.class_3222> players, net.minecraft.class_3222 betrayer, net.minecraft.class_3222 assassin) {
        // A second start during a running countdown is ignored, so the pending players and roles
        // are not overwritten.
        if (countdownActive) return;
        
        countdownActive = true;
        countdownTicks = 5 * 20; // 5 saniye (100 tick)
        // The list is copied so later changes to the caller's list do not alter who enters the
        // game.
        pendingPlayers = new ArrayList<>(players);
        pendingBetrayer = betrayer;
        pendingAssassin = assassin;

        // Hazırlık sürüyorsa dünya sınırını 650 bloğa ayarla
        net.minecraft.server.MinecraftServer server = betrayer != null ? betrayer.method_5682() : (players.isEmpty() ? null : players.get(0).method_5682());
        // The server comes from the betrayer, else the first player; with neither, the countdown
        // still runs but no border is set and no title is shown.
        if (preparationActive && server != null) {
            server.method_30002().method_8621().method_11969(650.0);
        }
        
        // Geri sayımı göster
        net.minecraft.class_2561 titleText = net.minecraft.class_2561.method_43470("5").method_27694(s -> s.method_10977(net.minecraft.class_124.field_1068).method_10982(true));
        if (server != null) {
            for (net.minecraft.class_3222 p : server.method_3760().method_14571()) {
                p.field_13987.method_14364(new net.minecraft.class_5904(titleText));
                p.field_13987.method_14364(new net.minecraft.class_5903(net.minecraft.class_2561.method_43470("")));
                p.field_13987.method_14364(new net.minecraft.class_5905(0, 25, 5));
                p.method_51469().method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(), net.minecraft.class_3417.field_15015.comp_349(), net.minecraft.class_3419.field_15248, 0.5f, 1.0f);
            }
        }
        // The title for 5 is shown here, so this drops the counter to 99 before the first tick.
        // Without it, tickCountdown would see 100 % 20 == 0 and show 5 again.
        countdownTicks--;
    }

    /**
     * Shows 4, 3, 2, 1 at counts 80, 60, 40 and 20, one title per 20 ticks. From 99 it takes 99
     * decrementing calls, and the 100th call, at 0, starts the game, about 5 seconds at 20 ticks
     * per second.
     */
    private void tickCountdown(net.minecraft.server.MinecraftServer server) {
        if (countdownTicks > 0) {
            // Only whole-second counts show a title, so each number appears once.
            if (countdownTicks % 20 == 0) {
                int secondsRemaining = countdownTicks / 20;
                net.minecraft.class_2561 titleText = net.minecraft.class_2561.method_43470(String.valueOf(secondsRemaining)).method_27694(s -> s.method_10977(net.minecraft.class_124.field_1068).method_10982(true));
                
                for (net.minecraft.class_3222 p : server.method_3760().method_14571()) {
                    p.field_13987.method_14364(new net.minecraft.class_5904(titleText));
                    p.field_13987.method_14364(new net.minecraft.class_5903(net.minecraft.class_2561.method_43470("")));
                    p.field_13987.method_14364(new net.minecraft.class_5905(0, 25, 5));
                    p.method_51469().method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(), net.minecraft.class_3417.field_15015.comp_349(), net.minecraft.class_3419.field_15248, 0.5f, 1.0f);
                }
            }
            countdownTicks--;
        } else {
            // Geri sayım bitti
            countdownActive = false;
            // Preparation ends when the countdown ends, before the game itself starts.
            if (preparationActive) {
                preparationActive = false;
            }
            
            // Bitiş sesleri
            for (net.minecraft.class_3222 p : server.method_3760().method_14571()) {
                p.method_51469().method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(), net.minecraft.class_3417.field_17266.comp_349(), net.minecraft.class_3419.field_15248, 1.0f, 1.0f);
                p.method_51469().method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(), net.minecraft.class_3417.field_14709, net.minecraft.class_3419.field_15248, 1.0f, 1.0f);
            }
            // The game starts with the players, betrayer and assassin captured by startGame, not
            // with anyone who joined during the countdown.
            actuallyStartGame(pendingPlayers, pendingBetrayer, pendingAssassin);
        }
    }

}
