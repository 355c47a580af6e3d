/*
 * Runs one round of a hidden-role game on a Minecraft server. The round has a short countdown, a
 * role draw over real players and tagged fake-player entities, item handouts, per-tick timers for
 * every ability, death and win handling, and a full reset. startGame only arms the countdown; tick
 * runs tickCountdown on each server tick until it calls actuallyStartGame, and after that it
 * advances all timed effects while gameActive is true. Ability items are recognised by a string in
 * their custom data, mostly under garlatec_role_item, and each use method checks and records an
 * absolute System.currentTimeMillis() end time in a per-UUID map. Deaths go through onPlayerDeath
 * or onFakePlayerDeath, which add corpse stands and CorpseInfo, update marks, the duel arena and
 * the seer cookie, and then call checkWinConditions. announceGameEnd ends by calling resetGame,
 * which empties the round state and, given a server, undoes the changes made to worlds, teams and
 * players.
 */
package com.garlatec.manager;

import com.garlatec.GarlaTec;
import com.garlatec.item.ModItems;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_1542;
import net.minecraft.class_1642;
import net.minecraft.class_1661;
import net.minecraft.class_1665;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2379;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_268;
import net.minecraft.class_270;
import net.minecraft.class_2703;
import net.minecraft.class_2767;
import net.minecraft.class_2770;
import net.minecraft.class_2995;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4208;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_6880;
import net.minecraft.class_9278;
import net.minecraft.class_9279;
import net.minecraft.class_9282;
import net.minecraft.class_9290;
import net.minecraft.class_9291;
import net.minecraft.class_9296;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/**
 * Holds the state of one round: who plays which role, which innocent role each innocent has, and
 * the pre-assignments and counts the next start will use.
 *
 * Holds one shared game state. The stash of removed items and the three Pandomim maps are all
 * keyed by player UUID, so each player has at most one entry in each.
 *
 * Central game state for one round. Every method that reads or changes the shared maps is
 * synchronized on this instance, except useTakintiliAbility, which reads only the live player
 * list.
 *
 * Holds per-player roles and ability state for one game. Cooldowns are stored as absolute end
 * times in System.currentTimeMillis() milliseconds, and a missing entry counts as ready because
 * lookups default to 0. Ability methods are synchronized on this object; the tab-list and name-tag
 * methods are not.
 */
public class GameManager {

    /**
     * Per-thread flag that is true only while dropItemSafe is dropping a stack. It is public and
     * static, so any code running on the same thread can read it during that drop. Because it is a
     * ThreadLocal, setting it on one thread never affects a drop happening on another.
     */
    public static final ThreadLocal<Boolean> bypassDropPrevention = ThreadLocal.withInitial(() -> false);

    /**
     * Fallback used by the give methods whenever an inventory insert fails. The finally block sets
     * the flag back to false even if the drop throws, so a failed drop cannot leave the bypass
     * switched on for later drops on this thread.
     */
    public static void dropItemSafe(class_3222 player, net.minecraft.class_1799 item) {
        try {
            bypassDropPrevention.set(true);
            player.method_7328(item, false);
        } finally {
            bypassDropPrevention.set(false);
        }
    }

    // ── Roller ──
    // ==========================================
    // Role / Rol Sistemi
    // ==========================================
    /**
     * Represents the different roles a player can have in Hain Mod.
     * / Hain Mod'da bir oyuncunun sahip olabileceği farklı rolleri temsil eder.
     */
    public enum Role {
        /**
         * HAIN and SUIKASTCI are the killer side everywhere in this class: win checks, kill
         * detection, the silence and every "not a killer" filter test for both. MASUM and DEDEKTIF
         * win together in announceGameEnd, but only MASUM counts as a living innocent in
         * checkWinConditions.
         */
        HAIN, // Betrayer
              // Killer
        SUIKASTCI, // Assassin
        MASUM, // Innocent
        DEDEKTIF // Detective
    }

    /**
     * SADE_MASUM is the plain fallback. It is never drawn at random and is only handed out once
     * the six special roles run out.
     *
     * Sub-abilities of innocents. The display name is what corpse info shows for the victim's
     * role; SADE_MASUM, the plain innocent, is shown as "Masum" just like an innocent with no
     * ability.
     *
     * The display name is the text players see, so SADE_MASUM shows as "Masum".
     *
     * The display name is what players see. SADE_MASUM is shown as "Masum".
     */
    public enum InnocentRole {
        /**
         * actuallyStartGame builds its random pool from values() minus SADE_MASUM and shuffles it,
         * so declaration order does not bias which innocent gets which role. A constant added here
         * joins that pool automatically. notifyPlayerRole and the fake-player switch would show it
         * through their default branch, and giveRoleItem would give nothing for it.
         */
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

    // NBT Keys for items
    public static final String TRACKER_NBT_KEY = "garlatec_tracker";
    /**
     * Compared as a string: isTrackerCompass reads the key's string value and checks that it
     * equals this exact text, so the key holding any other value does not make a tracker compass.
     */
    public static final String TRACKER_NBT_VALUE = "true";
    /**
     * One key with two values tracks the rage dye's state. activateRage swaps the held dye for a
     * stack on a different base item carrying RAGE_ACTIVATED, and deactivateRage swaps back to a
     * fresh stack carrying RAGE_UNACTIVATED. Each check also requires its own base item, so the
     * value and the item must agree.
     */
    public static final String RAGE_NBT_KEY = "garlatec_rage";
    public static final String RAGE_UNACTIVATED = "unactivated";
    public static final String RAGE_ACTIVATED = "activated";

    /**
     * A key separate from the tracker compass's, so neither compass passes the other's check even
     * though both store "true". Neither key is garlatec_role_item, so isAnyRoleItem ignores both
     * compasses.
     */
    public static final String RECOVERY_NBT_KEY = "garlatec_recovery_compass";
    public static final String RECOVERY_NBT_VALUE = "true";
    

    /**
     * True from actuallyStartGame until resetGame. It stays false through the countdown, so
     * ability and death methods that check it do nothing until the draw has happened. isGameActive
     * and trackNearestInnocent read it without taking the lock.
     */
    private boolean gameActive = false;
    /**
     * Wall-clock start of the round in ms, taken after any running game is reset. isRageModeReady
     * and getInitialCooldownRemainingSeconds measure the round's age from it, and resetGame sets
     * it back to 0.
     */
    private long gameStartTime = 0;

    // Role storage
    private final Map<UUID, Role> playerRoles = new HashMap<>();
    /**
     * Kept separately from playerRoles. actuallyStartGame sets it to the last HAIN in participant
     * order, or to the first SUIKASTCI when nobody is HAIN, and setPlayerRole moves it whenever
     * HAIN is set. trackNearestInnocent refuses to run while it is null, and it skips only this
     * one UUID.
     */
    private UUID betrayerUUID = null;

    // ── Hazırlık Evresi ──
    private boolean preparationActive = false;
    // ── Geri sayım ──
    private boolean countdownActive = false;
    /**
     * Stays -1 until a countdown is started.
     *
     * -1 means no countdown is running; resetGame restores it.
     */
    private int countdownTicks = -1;
    /**
     * A copy of the player list plus the two fixed picks, captured by startGame and held until
     * tickCountdown hands them to actuallyStartGame. resetGame nulls all three, so a reset during
     * the countdown also drops the pending start.
     */
    private List<net.minecraft.class_3222> pendingPlayers = null;
    private net.minecraft.class_3222 pendingBetrayer = null;
    private net.minecraft.class_3222 pendingAssassin = null;

    public boolean isPreparationActive() { return preparationActive; }
    /**
     * Only flips the flag. tick keeps every online player's food and health full while the flag is
     * on, and startGame changes the world border only when it is on. tickCountdown switches it off
     * when the countdown ends, and resetGame does too.
     */
    public void setPreparationActive(boolean active) { this.preparationActive = active; }
    /**
     * True from startGame until tickCountdown reaches zero or resetGame runs. startGame ignores
     * new calls while it is true.
     */
    public boolean isCountdownActive() { return countdownActive; }

    // ── Yetenek Takibi ──
    // Rage Mod Cooldown Storage: UUID -> Timestamp (ms) / Rage Mod Bekleme Süreleri: UUID -> Zaman Damgası (ms)
    private final Map<UUID, Long> rageActiveEndTime = new HashMap<>();
    /**
     * End of the next wait, set by activateRage to 5 minutes after the 10-second boost ends;
     * getRageCooldown returns this absolute time. rageActiveEndTime holds the end of the boost,
     * and tick compares against that to decide when to call deactivateRage.
     */
    private final Map<UUID, Long> rageCooldownEndTime = new HashMap<>();
    // Players whose Rage Mod is active / Rage modu aktif olan oyuncular
    private final Set<UUID> activeRagePlayers = new HashSet<>();

    /**
     * Tracker UUID to the UUID it follows, one target per tracker. Every 10 ticks, tick re-aims
     * the tracker's compasses for pairs where both players are online. Pairs with an offline side
     * are kept either way.
     */
    private final Map<UUID, UUID> trackingTargets = new HashMap<>();

    /**
     * Sub-role per innocent, filled during actuallyStartGame only for players drawn as MASUM.
     * Reads go through getInnocentRole, which returns SADE_MASUM for a missing entry, so killers,
     * detectives and outsiders all read as SADE_MASUM.
     */
    private final Map<UUID, InnocentRole> innocentRoles = new HashMap<>();
    /**
     * Final deaths in this round, for players and fake players alike. onPlayerDeath returns before
     * adding an innocent killed by something other than a killer, so such a player stays alive for
     * the game. The size of this set feeds the seer's answer and the cookie, and being in it
     * removes someone from the win checks and the killer lists.
     */
    private final Set<UUID> deadPlayers = new HashSet<>();

    /**
     * Obsessive UUID to the targets still marked. markPlayer refuses a third target, and
     * onMarkedPlayerDeath removes a target from every set that holds it when that target dies.
     */
    private final Map<UUID, Set<UUID>> markedPlayersMap = new HashMap<>();
    
    /**
     * Anchor block position per kinetic user. Only the position is kept, not the world, so the
     * return teleport uses the player's current world, and resetGame checks the position in every
     * loaded world.
     */
    private final Map<UUID, net.minecraft.class_2338> kineticBlocks = new HashMap<>();
    /**
     * End times in ms for the kinetic wait (10 minutes) and the tank wait (5 minutes). A missing
     * entry reads as 0, which means ready.
     */
    private final Map<UUID, Long> kineticCooldown = new HashMap<>();
    private final Map<UUID, Long> tankCooldown = new HashMap<>();
    // Saved state used to restore a player leaving astral form
    private final Map<UUID, AstralState> astralStates = new HashMap<>();
    private final Map<UUID, Long> astralCooldown = new HashMap<>();
    // Seer cooldown (30 seconds)
    private final Map<UUID, Long> seerCooldown = new HashMap<>();
    private final Map<UUID, Long> dansCooldown = new HashMap<>();
    /**
     * End of the 15-minute wait on the bell. A pandomim using a copy of the bell never writes or
     * reads it.
     */
    private final Map<UUID, Long> assassinCooldown = new HashMap<>();
    // Players with an active Expert Assassin buff
    private final Set<UUID> activeAssassinBuffs = new HashSet<>();
    /**
     * Keyed by the entity's int id rather than UUID, so entries are removed with method_5628(),
     * not method_5667().
     *
     * Keyed by integer entity id, unlike the UUID-keyed maps around it.
     */
    private final Set<Integer> invisibleAssassinEntityIds = new HashSet<>();
    // When each assassin's invisibility should be removed
    private final Map<UUID, Long> invisibilityEndTime = new HashMap<>();
    /**
     * One shared end time for the disc sound rather than one per player. Another use before it
     * passes moves it 10 s later. tick sends the stop packet to everyone once it is reached, then
     * sets it back to 0.
     */
    private long dansMusicEndTime = 0;
    /**
     * Corpse stands spawned in this round. trackNearestCorpse searches this list and resetGame
     * removes each stand. Entries are never pruned in between, so a stand removed by other means
     * stays listed and the search skips it.
     */
    private final java.util.List<net.minecraft.class_1531> spawnedCorpses = new java.util.ArrayList<>();
    /**
     * Main roles chosen for the next start. actuallyStartGame copies the entries for participants
     * into playerRoles and then clears the map. resetGame clears it too, so a reset after choosing
     * roles throws the choices away.
     */
    private final Map<UUID, Role> preAssignedRoles = new HashMap<>();
    /**
     * Innocent sub-roles chosen for the next start, applied only to players who end up MASUM.
     * Players listed here are passed over when killers and detectives are drawn, unless too few
     * other free players remain.
     */
    private final Map<UUID, InnocentRole> preAssignedInnocents = new HashMap<>();

    /**
     * Round settings rather than round state, so resetGame leaves both untouched. The setters
     * below accept only 1 or 2 killers and 0 to 2 detectives.
     */
    private int traitorCountSetting = 2;
    private int detectiveCountSetting = 1;
    /**
     * Players to be made DEDEKTIF at the next start, unless preAssignedRoles gives them a role
     * first. Cleared by actuallyStartGame and clearPreAssignedDetectives, but not by resetGame.
     */
    private final Set<UUID> preAssignedDetectives = new HashSet<>();
    // Ceset İncelemesi ve Adalet Yayı için veriler
    private final Map<UUID, Long> brushCooldown = new HashMap<>();

    /**
     * Detective UUID to the corpse UUIDs that detective has inspected. The size of the set counts
     * distinct corpses and decides which clue onCorpseInvestigated gives.
     */
    private final Map<UUID, Set<UUID>> investigatedCorpses = new HashMap<>();

    /**
     * The full killer name a detective found on a second or later distinct inspection. It is a
     * display-name string copied from CorpseInfo, and useWitchHuntAbility finds the player again
     * by that name.
     */
    private final Map<UUID, String> identifiedKillers = new HashMap<>();
    
    private final java.util.Map<UUID, Boolean> witchHuntActive = new java.util.HashMap<>();
    // Karanlık Hüküm verileri
    private final java.util.Map<UUID, Long> karanlikHukumCooldown = new java.util.HashMap<>();
    /**
     * Freeze end time per target, written together with frozenPositions by
     * useKaranlikHukumAbility. tick removes the two entries together, so both maps always hold the
     * same keys.
     */
    private final java.util.Map<UUID, Long> frozenPlayers = new java.util.HashMap<>();
    /**
     * The position each frozen player is held at; tick teleports them back here whenever they
     * drift.
     */
    private final java.util.Map<UUID, net.minecraft.class_243> frozenPositions = new java.util.HashMap<>();
    
    /**
     * The set is synchronized for single calls only; iterating it still requires holding its lock.
     *
     * Unlike the other collections, these are thread-safe themselves, since they are public and
     * may be used without holding this object's lock.
     *
     * This set is public and written from outside. Iterating it requires synchronizing on the set
     * itself.
     */
    public final java.util.Set<net.minecraft.class_1665> activeJusticeBullets = java.util.Collections.synchronizedSet(new java.util.HashSet<>());
    /**
     * Counts game ticks while a game is active, across rounds, because resetGame does not zero it.
     * Its only use is to run the pandomim display once every 20 ticks.
     */
    private int tickCount = 0;
    // GEÇİCİ ENVANTER TUTUCU (Envanterden çıkarılan yeteneklerin saklandığı yer)
    private final java.util.Map<UUID, java.util.List<net.minecraft.class_1799>> savedAbilityItems = new java.util.HashMap<>();
    // Kahin specific state variables
    private boolean kahinCookieGiven = false;

    // Pandomim için Cooldown ve Kullanım takibi
    // Pandomim: cooldown end time per player (map<uuid, endTime>)
    // Pandomim yetenek yönetimi
    private final java.util.Map<UUID, Long> pandomimCooldown = new java.util.HashMap<>();
    /**
     * Copies left for the pandomim's current copy, and the copy's id string. The id is the same
     * text stamped into the copy item under garlatec_role_item. givePandomimItem hands out the
     * copy only while the count is above 0 and the id is set.
     */
    private final java.util.Map<UUID, Integer> pandomimUsesRemaining = new java.util.HashMap<>();
    private final java.util.Map<UUID, String> pandomimCopiedAbility = new java.util.HashMap<>();

    /**
     * End of the silence started by the seer cookie, in ms, or 0 when no silence is running.
     * isKillerSilenced compares it with the current time, and the killers' ability methods call
     * that check first.
     */
    private long killerSilenceEndTime = 0;

    // --- Takıntılı Stalker Logic State ---
    private final Map<UUID, Set<UUID>> initiallyMarkedTwo = new HashMap<>();
    /**
     * Counts which of an obsessive's two original targets have died. initiallyMarkedTwo is a fixed
     * copy of the two marks, taken when the second mark is added. Between them,
     * handleStalkerTargetDeath can see both deaths even after onMarkedPlayerDeath has removed the
     * dead targets from markedPlayersMap.
     */
    private final Map<UUID, Set<UUID>> markedDeadPlayers = new HashMap<>();
    /**
     * Concurrent, so tick can remove entries through its iterator. Each removal ends the user's
     * glow effect and takes them off the red team.
     */
    private final Map<UUID, Long> karanlikHukumGlowEndTimes = new ConcurrentHashMap<>();
    /**
     * Concurrent maps reject null keys and values, so callers must not store null here.
     *
     * These two maps are concurrent and public, so code outside the synchronized methods can use
     * them without this object's lock.
     */
    public final Map<UUID, Long> dashNoFallExpiration = new ConcurrentHashMap<>();
    /**
     * The time at which tick launches the player forward. useUzmanSuikastciAbility sets it 500 ms
     * after the upward jump, and tick removes each entry as it fires.
     */
    public final Map<UUID, Long> scheduledDashTimes = new ConcurrentHashMap<>();
    /**
     * End time of the bell's buff: 5 minutes, or 2.5 for a pandomim. tick ends the buff when this
     * passes, and a kill removes the entry earlier.
     */
    private final Map<UUID, Long> assassinBuffEndTime = new HashMap<>();

    /**
     * Snapshot of one duel: both UUIDs, where each duelist stood and in which dimension before
     * being teleported, and the arena's anchor block. handleArenaDeath uses the survivor's half to
     * send them back. build1v1Arena treats arenaCenter as the lowest corner of an 8 by 8 footprint
     * and builds toward +x and +z.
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

    // Takıntılı'nın Kırık Kalp düellosu yönetimi
    private ArenaState activeArena = null;

    /**
     * Corpse info stored for detective investigation
     *
     * Immutable record of a death, looked up by the corpse entity's UUID. killerName may be the
     * "Bilinmiyor" placeholder.
     */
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
     * Values other than 1 or 2 are ignored without a message, and the earlier setting stays in
     * place.
     */
    public synchronized void setTraitorCountSetting(int count) {
        if (count == 1 || count == 2) this.traitorCountSetting = count;
    }
    
    public synchronized int getTraitorCountSetting() {
        return this.traitorCountSetting;
    }
    
    /**
     * Values outside 0 to 2 are ignored without a message. With 0, only pre-assigned detectives
     * get the role.
     */
    public synchronized void setDetectiveCountSetting(int count) {
        if (count >= 0 && count <= 2) this.detectiveCountSetting = count; // 0, 1 veya 2 arası
    }

    public synchronized int getDetectiveCountSetting() {
        return this.detectiveCountSetting;
    }

    /**
     * A set, so pre-assigning the same player twice does nothing. Several detectives can be
     * chosen, even more than detectiveCountSetting, because the fill-in only adds detectives and
     * never removes any.
     */
    public synchronized void setPreAssignedDetective(UUID uuid) {
        preAssignedDetectives.add(uuid);
    }

    public synchronized void clearPreAssignedDetectives() {
        preAssignedDetectives.clear();
    }

    /**
     * Immutable snapshot of position, facing, game mode and dimension, with the time at which the
     * state ends.
     *
     * Snapshot taken when a player enters astral mode, used by resetGame to put them back. All
     * fields are final.
     *
     * This is an immutable snapshot used to put a player back when astral travel ends. endTime is
     * epoch milliseconds.
     *
     * Position, facing, game mode and dimension to restore when a player leaves astral form.
     * onPlayerDisconnect restores everything here except endTime.
     *
     * An immutable snapshot taken when astral travel starts. endTime is in epoch milliseconds.
     * dimension records the world the player was in, so the return can target it.
     *
     * This holds a snapshot of position, view angles, game mode, dimension and end time. All
     * fields are final and set once in the constructor.
     */
    public static class AstralState {
        public final double x, y, z;
        public final float yaw, pitch;
        public final net.minecraft.class_1934 originalGameMode;
        public final long endTime;
        /**
         * The dimension key is kept so the return teleport goes to the world the travel started
         * in. tick skips the teleport if that world is no longer loaded.
         */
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

    /**
     * Arms the countdown instead of starting the game. It stores the arguments, shows "5" with a
     * sound to everyone online, and leaves the rest to tick, which calls tickCountdown and finally
     * actuallyStartGame. Further calls are ignored while a countdown runs, so the first caller's
     * players and picks are the ones used.
     */
    public synchronized void startGame(List<net.minecraft.class_3222> players, net.minecraft.class_3222 betrayer, net.minecraft.class_3222 assassin) {
        if (countdownActive) return;
        
        countdownActive = true;
        // 5 seconds at 20 ticks per second. The decrement at the end of this method leaves 99, so
        // tickCountdown shows 4 at 80, 3 at 60, 2 at 40 and 1 at 20. It starts the game on the
        // tick it finds 0, which is 100 ticks after this call.
        countdownTicks = 5 * 20; // 5 saniye (100 tick)
        // A copy, so changes to the caller's list during the countdown do not change who plays.
        pendingPlayers = new ArrayList<>(players);
        pendingBetrayer = betrayer;
        pendingAssassin = assassin;

        // Hazırlık sürüyorsa dünya sınırını 650 bloğa ayarla
        net.minecraft.server.MinecraftServer server = betrayer != null ? betrayer.method_5682() : (players.isEmpty() ? null : players.get(0).method_5682());
        // The border changes only when preparation was switched on before this call. method_30002
        // returns the same world that the duel code stores as overworld.
        if (preparationActive && server != null) {
            server.method_30002().method_8621().method_11969(650.0);
        }
        
        // Geri sayımı göster
        net.minecraft.class_2561 titleText = net.minecraft.class_2561.method_43470("5").method_27694(s -> s.method_10977(net.minecraft.class_124.field_1068).method_10982(true));
        if (server != null) {
            // Every online player sees the countdown, not only those taking part.
            for (net.minecraft.class_3222 p : server.method_3760().method_14571()) {
                p.field_13987.method_14364(new net.minecraft.class_5904(titleText));
                p.field_13987.method_14364(new net.minecraft.class_5903(net.minecraft.class_2561.method_43470("")));
                p.field_13987.method_14364(new net.minecraft.class_5905(0, 25, 5));
                p.method_51469().method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(), net.minecraft.class_3417.field_15015.comp_349(), net.minecraft.class_3419.field_15248, 0.5f, 1.0f);
            }
        }
        // Uses up the first tick here, so the titles in tickCountdown land one second apart after
        // this "5".
        countdownTicks--;
    }

    /**
     * Runs only from tick, which holds this object's lock and returns right after, so no game
     * timers run during the countdown. Each call counts one tick down and shows the seconds left
     * on multiples of 20. On the call that finds 0 it clears both flags, plays the end sounds and
     * starts the game.
     */
    private void tickCountdown(net.minecraft.server.MinecraftServer server) {
        if (countdownTicks > 0) {
            if (countdownTicks % 20 == 0) {
                // Whole seconds left: 80 ticks gives 4 and 20 gives 1. This branch is never
                // entered at 0, so no "0" is shown.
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
            // Ending preparation here stops tick from forcing full food and health from the next
            // tick on, as the game begins.
            if (preparationActive) {
                preparationActive = false;
            }
            
            // Bitiş sesleri
            for (net.minecraft.class_3222 p : server.method_3760().method_14571()) {
                p.method_51469().method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(), net.minecraft.class_3417.field_17266.comp_349(), net.minecraft.class_3419.field_15248, 1.0f, 1.0f);
                p.method_51469().method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(), net.minecraft.class_3417.field_14709, net.minecraft.class_3419.field_15248, 1.0f, 1.0f);
            }
            // A re-entrant call: actuallyStartGame is synchronized on this same object, and this
            // thread already holds the lock through tick. The pending fields stay set until the
            // next resetGame.
            actuallyStartGame(pendingPlayers, pendingBetrayer, pendingAssassin);
        }
    }

    /**
     * Draws every role and hands out the items. The steps run in this order: reset a running game,
     * collect participants (the given players first, then every tagged fake player in every
     * world), apply pre-assignments, fill killers up to traitorCountSetting, pick betrayerUUID,
     * fill detectives up to detectiveCountSetting, make everyone left MASUM, deal sub-roles, then
     * set up the real players and dress the fake ones. Only real players in the list get titles,
     * health, effects and items.
     */
    public synchronized void actuallyStartGame(List<class_3222> players, class_3222 betrayer,
            class_3222 assassin) {
        // Same fallback as in startGame. A null server skips the fake-player scan and every world
        // and team change, but roles are still drawn for the players passed in.
        MinecraftServer server = betrayer != null ? betrayer.method_5682()
                : (players.isEmpty() ? null : players.get(0).method_5682());
        if (gameActive)
            resetGame(server);

        gameActive = true;
        // Taken after the reset above, so the rage dye's initial wait counts from this moment,
        // after the countdown.
        gameStartTime = System.currentTimeMillis();

        // 1. Collect all participants (Players + Fake Players)
        List<class_1642> fakePlayers = new ArrayList<>();
        // Scans every loaded world. An entity counts as a fake player only if it is a class_1642
        // and its scoreboard tag set from method_5752 contains "sahte_oyuncu". resetGame looks for
        // the same tag when it discards them.
        if (server != null) {
            for (class_3218 w : server.method_3738()) {
                for (class_1297 entity : w.method_27909()) {
                    if (entity instanceof class_1642 zombie && zombie.method_5752().contains("sahte_oyuncu")) {
                        fakePlayers.add(zombie);
                    }
                }
            }
        }

        // participantUuids fixes the processing order for everything below: the given players in
        // list order, then fake players in scan order. The candidate lists are shuffled, but the
        // sub-role deal and the betrayer pick follow this order.
        List<UUID> participantUuids = new ArrayList<>();
        Map<UUID, String> participantNames = new HashMap<>();
        Map<UUID, class_3222> uuidToPlayer = new HashMap<>();
        Map<UUID, class_1642> uuidToFake = new HashMap<>();

        for (class_3222 p : players) {
            UUID u = p.method_5667();
            participantUuids.add(u);
            participantNames.put(u, p.method_5477().getString());
            uuidToPlayer.put(u, p);
        }
        for (class_1642 z : fakePlayers) {
            UUID u = z.method_5667();
            participantUuids.add(u);
            // A fake player without a custom name is called "SahteOyuncu" in every message and
            // corpse.
            participantNames.put(u, z.method_5797() != null ? z.method_5797().getString() : "SahteOyuncu");
            uuidToFake.put(u, z);
        }

        // 2. Role Assignment Logic
        // Rule: Only assign Betrayer and Assassin from the arguments if nobody was pre-assigned
        if (preAssignedRoles.isEmpty() && preAssignedDetectives.isEmpty() && preAssignedInnocents.isEmpty()) {
            // Reached only when nothing at all was pre-assigned, so a single pre-assigned
            // detective or sub-role makes both arguments ignored. Putting them into
            // preAssignedRoles lets the copy loop below apply them, and they are cleared with the
            // rest afterwards.
            if (betrayer != null)
                preAssignedRoles.put(betrayer.method_5667(), Role.HAIN);
            // If the same player is passed as both, only HAIN is recorded, so the fill-in below
            // may still draw a second killer from the others.
            if (assassin != null && (betrayer == null || !assassin.method_5667().equals(betrayer.method_5667())))
                preAssignedRoles.put(assassin.method_5667(), Role.SUIKASTCI);
        }

        // This first pass gives every participant an entry. A pre-assigned role wins over a
        // pre-assigned detective, and everyone else gets an explicit null that the candidate
        // searches below treat as still free. Pre-assignments for UUIDs that are not taking part
        // are never copied.
        for (UUID u : participantUuids) {
            Role r = preAssignedRoles.get(u);
            if (r != null)
                playerRoles.put(u, r);
            else if (preAssignedDetectives.contains(u))
                playerRoles.put(u, Role.DEDEKTIF);
            else
                playerRoles.put(u, null);
        }

        // Counts the killers already placed so the fill-in only tops up. hasHain tells the
        // two-killer draw whether the first free slot still needs a HAIN.
        int assignedTraitors = 0;
        boolean hasHain = false;
        boolean hasSuikastci = false;
        for (UUID u : participantUuids) {
            Role r = playerRoles.get(u);
            if (r == Role.HAIN) {
                assignedTraitors++;
                hasHain = true;
            } else if (r == Role.SUIKASTCI) {
                assignedTraitors++;
                hasSuikastci = true;
            }
        }

        // Example: a setting of 2 with one pre-assigned HAIN gives 1. A setting of 1 with two
        // pre-assigned killers gives -1 and nothing is drawn, so pre-assignments can exceed the
        // setting.
        int neededTraitors = traitorCountSetting - assignedTraitors;
        if (neededTraitors > 0) {
            // Free players without a pre-assigned sub-role are preferred. Only when there are too
            // few of them are the others appended, and the shuffle then mixes both groups, so from
            // that point any free player may be drawn.
            List<UUID> candidates = new ArrayList<>();
            for (UUID u : participantUuids)
                if (playerRoles.get(u) == null && !preAssignedInnocents.containsKey(u))
                    candidates.add(u);
            if (candidates.size() < neededTraitors)
                for (UUID u : participantUuids)
                    if (playerRoles.get(u) == null && !candidates.contains(u))
                        candidates.add(u);

            Collections.shuffle(candidates);
            // Stops when the candidates run out, so a small lobby can end with fewer killers than
            // the setting without any error.
            for (int i = 0; i < neededTraitors && i < candidates.size(); i++) {
                UUID candidate = candidates.get(i);
                // With a setting of 1, the single drawn killer is HAIN or SUIKASTCI on a coin
                // flip. With a setting of 2, the first draw is HAIN unless one already exists, and
                // the next is SUIKASTCI. Example: a pre-assigned SUIKASTCI with setting 2 draws
                // one HAIN, and a pre-assigned HAIN draws one SUIKASTCI.
                if (traitorCountSetting == 1) {
                    // Tek hain varsa %50 olasilikla Suikastci, %50 Hain ol
                    boolean singleTraitorIsAssassin = new Random().nextBoolean();
                    playerRoles.put(candidate, singleTraitorIsAssassin ? Role.SUIKASTCI : Role.HAIN);
                } else if (!hasHain) {
                    playerRoles.put(candidate, Role.HAIN);
                    hasHain = true;
                } else {
                    playerRoles.put(candidate, Role.SUIKASTCI);
                    hasSuikastci = true;
                }
            }
        }

        // Ensure betrayer is set, falling back to an assassin
        for (UUID u : participantUuids) {
            // betrayerUUID ends up as the last HAIN in participant order. Only when there is no
            // HAIN at all does the first SUIKASTCI take its place below.
            Role r = playerRoles.get(u);
            if (r == Role.HAIN)
                betrayerUUID = u;
        }
        if (betrayerUUID == null) {
            for (UUID u : participantUuids) {
                Role r = playerRoles.get(u);
                if (r == Role.SUIKASTCI) {
                    betrayerUUID = u;
                    break;
                }
            }
        }

        // Detectives are topped up the same way as killers: the setting minus those already
        // placed, drawing first from free players without a sub-role. A negative result, which
        // comes from more pre-assigned detectives than the setting, draws nobody and keeps them
        // all.
        int assignedDetectives = 0;
        for (UUID u : participantUuids) {
            if (playerRoles.get(u) == Role.DEDEKTIF)
                assignedDetectives++;
        }
        int neededDetectives = detectiveCountSetting - assignedDetectives;
        if (neededDetectives > 0) {
            List<UUID> candidates = new ArrayList<>();
            for (UUID u : participantUuids)
                if (playerRoles.get(u) == null && !preAssignedInnocents.containsKey(u))
                    candidates.add(u);
            if (candidates.size() < neededDetectives)
                for (UUID u : participantUuids)
                    if (playerRoles.get(u) == null && !candidates.contains(u))
                        candidates.add(u);

            Collections.shuffle(candidates);
            for (int i = 0; i < neededDetectives && i < candidates.size(); i++) {
                playerRoles.put(candidates.get(i), Role.DEDEKTIF);
            }
        }

        // Set remaining as innocent
        for (UUID u : participantUuids) {
            // After this loop no participant maps to null, so getRole returns null only for people
            // outside the round.
            if (playerRoles.get(u) == null)
                playerRoles.put(u, Role.MASUM);
        }

        // Masumlara özel rolleri ata (Karakter sistemi)
        List<UUID> innocentsWithoutRole = new ArrayList<>();
        // Sub-roles already taken by pre-assignment are removed from the random pool, so each
        // special sub-role is drawn for at most one innocent. Pre-assigned ones may still repeat.
        Set<InnocentRole> usedRoles = new HashSet<>();

        // A pre-assigned sub-role is applied only to players who ended up MASUM, so one given to a
        // player drawn as killer or detective is dropped. Pre-assigning SADE_MASUM puts the player
        // in the random pool, the same as having no choice.
        for (UUID u : participantUuids) {
            Role role = playerRoles.get(u);
            if (role == Role.MASUM) {
                InnocentRole preR = preAssignedInnocents.get(u);
                if (preR != null && preR != InnocentRole.SADE_MASUM) {
                    innocentRoles.put(u, preR);
                    usedRoles.add(preR);
                } else {
                    innocentsWithoutRole.add(u);
                }
            }
        }

        // The pool of special sub-roles still free, shuffled. Innocents are served in participant
        // order, so when the pool runs short the later participants, fake players last, get
        // SADE_MASUM. Example: 8 innocents with one pre-assigned KAHIN leave 5 roles for the 7
        // others; the first 5 get them and the last 2 get SADE_MASUM.
        List<InnocentRole> availableRoles = new ArrayList<>();
        for (InnocentRole role : InnocentRole.values()) {
            if (role != InnocentRole.SADE_MASUM && !usedRoles.contains(role))
                availableRoles.add(role);
        }
        Collections.shuffle(availableRoles);

        for (int i = 0; i < innocentsWithoutRole.size(); i++) {
            UUID u = innocentsWithoutRole.get(i);
            if (i < availableRoles.size()) {
                InnocentRole role = availableRoles.get(i);
                innocentRoles.put(u, role);
            } else {
                innocentRoles.put(u, InnocentRole.SADE_MASUM);
            }
        }

        // Clear pre-assignments for next game
        preAssignedRoles.clear();
        // Pre-assignments are used up by this start only; the settings are kept for the next
        // round.
        preAssignedInnocents.clear();
        preAssignedDetectives.clear();

        // 3. Setup Modifiers
        if (server != null) {
            // Switch the game rule off for the round
            server.method_3767().method_20746(class_1928.field_19398).method_20758(false, server);
            // The game rule is set to false for the round here, and resetGame later sets it to
            // true whatever it was before. Only the real players passed in join the hidden
            // name-tag team and get the grey "Oyuncu" tab name.
            setupNameTags(server, players);
            hideTabListForPlayers(players, players);
        }

        for (class_3222 player : players) {
            // Roles are read again for each player; all are set by now. notifyPlayerRole also
            // reads innocentRoles, which is why it runs after the sub-role deal.
            Role role = playerRoles.get(player.method_5667());

            // Notify each player of their secret role
            notifyPlayerRole(player, role);

            // Oyuncunun kalp sistemini sıfırla
            player.method_5996(class_5134.field_23716).method_6192(40.0D);
            // Max health is set to 40 on the line above before health is set to 40, the same order
            // onPlayerDeath uses. resetGame later sets the attribute back to 20 for everyone
            // online.
            player.method_6033(40.0F);

            // Starting effects for five minutes
            player.method_6092(new class_1293(class_1294.field_5924, 20 * 300, 0, false, false, false));
            // 20 * 300 ticks is 6000, or five minutes. resetGame removes this effect and the one
            // above from every online player, whether they ran out or not.
            player.method_6092(new class_1293(class_1294.field_5922, 20 * 300, 0, false, false, false));

            // HAIN gets the tracker compass, rage dye and skull; SUIKASTCI the compass, disc and
            // bell; DEDEKTIF the brush and recovery compass. An innocent gets its sub-role item,
            // and SADE_MASUM gets nothing.
            if (role == Role.HAIN) {
                giveTrackerCompass(player);
                giveRageModDye(player);
                giveKaranlikHukumSkull(player);
            } else if (role == Role.SUIKASTCI) {
                giveTrackerCompass(player);
                giveAssassinItems(player);
            } else if (role == Role.DEDEKTIF) {
                giveDetectiveBrush(player);
                giveRecoveryCompass(player);
            } else {
                // Masumların Özel Yetenek Eşyalarını Ver
                InnocentRole innocentRole = innocentRoles.getOrDefault(player.method_5667(), InnocentRole.SADE_MASUM);
                if (innocentRole != InnocentRole.SADE_MASUM) {
                    giveRoleItem(player, innocentRole);
                }
            }
        }

        // 4. Setup Fake Players (Equipment & Names)
        for (Map.Entry<UUID, class_1642> entry : uuidToFake.entrySet()) {
            // Fake players are iterated from a HashMap in no fixed order. Each is handled on its
            // own, so the order changes nothing.
            UUID u = entry.getKey();
            class_1642 z = entry.getValue();
            Role role = playerRoles.get(u);

            // Four slots are emptied first, so slots the new role does not fill are left bare
            // instead of keeping earlier gear.
            z.method_5673(class_1304.field_6173, class_1799.field_8037);
            z.method_5673(class_1304.field_6171, class_1799.field_8037);
            z.method_5673(class_1304.field_6174, class_1799.field_8037);
            z.method_5673(class_1304.field_6169, class_1799.field_8037);

            // Strips one leading "[...]" prefix so a name tagged in an earlier round ends up with
            // only the new tag: "[HAİN] Bot1" becomes "Bot1". A name that is only "[X]" keeps its
            // brackets, because nothing follows the "]".
            String cleanName = z.method_5797() != null ? z.method_5797().getString() : "SahteOyuncu";
            if (cleanName.startsWith("[")) {
                int closeIndex = cleanName.indexOf("]");
                if (closeIndex != -1 && closeIndex + 1 < cleanName.length()) {
                    cleanName = cleanName.substring(closeIndex + 1).trim();
                }
            }

            // Real players' names are hidden, but a fake player's role is written openly in its
            // name, with a colour.
            if (role == Role.HAIN) {
                z.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8791));
                z.method_5673(class_1304.field_6171, new class_1799(class_1802.field_8298));
                z.method_5673(class_1304.field_6174, new class_1799(class_1802.field_22028));
                z.method_5665(class_2561.method_43470("[HAİN] " + cleanName)
                        .method_27694(s -> s.method_10977(class_124.field_1061).method_10982(true)));
            } else if (role == Role.SUIKASTCI) {
                z.method_5673(class_1304.field_6173, new class_1799(class_1802.field_51630));
                z.method_5673(class_1304.field_6171, new class_1799(class_1802.field_16315));
                z.method_5673(class_1304.field_6174, new class_1799(class_1802.field_22028));
                z.method_5665(class_2561.method_43470("[SUİKASTÇI] " + cleanName)
                        .method_27694(s -> s.method_10977(class_124.field_1079).method_10982(true)));
            } else if (role == Role.DEDEKTIF) {
                z.method_5673(class_1304.field_6173, new class_1799(class_1802.field_42716));
                z.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8678));
                z.method_5665(class_2561.method_43470("[DEDEKTİF] " + cleanName)
                        .method_27694(s -> s.method_10977(class_124.field_1065).method_10982(true)));
            } else {
                // PANDOMIM has no case of its own, so a fake pandomim takes the default branch and
                // is dressed and named as "[MASUM]". A fake with no entry reads as SADE_MASUM and
                // is handled the same way.
                InnocentRole ir = innocentRoles.getOrDefault(u, InnocentRole.SADE_MASUM);
                switch (ir) {
                    case KAHIN:
                        z.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8882));
                        z.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8523));
                        z.method_5665(class_2561.method_43470("[KAHİN] " + cleanName)
                                .method_27694(s -> s.method_10977(class_124.field_1064).method_10982(true)));
                        break;
                    case TAKINTILI:
                        z.method_5673(class_1304.field_6173, new class_1799(class_1802.field_27063));
                        z.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8523));
                        z.method_5665(class_2561.method_43470("[TAKINTILI] " + cleanName)
                                .method_27694(s -> s.method_10977(class_124.field_1076).method_10982(true)));
                        break;
                    case KINETIK:
                        z.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8557));
                        z.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8873));
                        z.method_5665(class_2561.method_43470("[KİNETİK] " + cleanName)
                                .method_27694(s -> s.method_10977(class_124.field_1075).method_10982(true)));
                        break;
                    case TANK:
                        z.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8161));
                        z.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8058));
                        z.method_5665(class_2561.method_43470("[TANK] " + cleanName)
                                .method_27694(s -> s.method_10977(class_124.field_1068).method_10982(true)));
                        break;
                    case ASTRAL:
                        z.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8137));
                        z.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8873));
                        z.method_5665(class_2561.method_43470("[ASTRAL] " + cleanName)
                                .method_27694(s -> s.method_10977(class_124.field_1054).method_10982(true)));
                        break;
                    default:
                        z.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8091));
                        z.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8577));
                        z.method_5665(class_2561.method_43470("[MASUM] " + cleanName)
                                .method_27694(s -> s.method_10977(class_124.field_1060).method_10982(true)));
                        break;
                }
            }
            z.method_5880(true);
        }
    }
    /**
     * Expiry times of a pandomim's borrowed crossbow, 60 s after useWitchHuntAbility hands it out.
     * When one passes, tick takes the crossbow back and starts the 15-minute waits. Firing removes
     * the entry first, through onPandomimCrossbowShot.
     */
    public Map<UUID, Long> pandomimCrossbowExpiration = new HashMap<>();
    // Pandomim'in Dedektif yeteneğini kopyalaması için bekleme süresi
    public Map<UUID, Long> pandomimDetectiveCooldown = new HashMap<>();

    // ── Yardımcı Metodlar ──

    /**
     * Oyunu sıfırlar. pendingBetrayer/pendingAssassin dahil tüm alanları temizler.
     * 
     * @param server sunucu (null olabilir)
     */
    public synchronized void resetGame(MinecraftServer server) {
        // Flags and the countdown are cleared first: countdownTicks goes back to -1 and the
        // pending start is dropped, so a reset during the countdown cancels it and tick will not
        // start a game.
        gameActive = false;
        preparationActive = false;
        countdownActive = false;
        countdownTicks = -1;
        pendingPlayers = null;
        pendingBetrayer = null;
        pendingAssassin = null;
        playerRoles.clear();
        betrayerUUID = null;
        rageActiveEndTime.clear();
        rageCooldownEndTime.clear();
        activeRagePlayers.clear();
        killerSilenceEndTime = 0L;
        trackingTargets.clear();
        activeArena = null;
        innocentRoles.clear();
        deadPlayers.clear();
        markedPlayersMap.clear();
        initiallyMarkedTwo.clear();
        markedDeadPlayers.clear();
        brushCooldown.clear();
        investigatedCorpses.clear();
        identifiedKillers.clear();
        witchHuntActive.clear();
        karanlikHukumCooldown.clear();
        frozenPlayers.clear();
        frozenPositions.clear();
        corpseInfos.clear();
        activeJusticeBullets.clear();
        dashNoFallExpiration.clear();
        kahinCookieGiven = false;
        killerSilenceEndTime = 0L;
        gameStartTime = 0L;
        pandomimCooldown.clear();
        pandomimUsesRemaining.clear();
        pandomimCopiedAbility.clear();
        assassinBuffEndTime.clear();

        // The red glow team is removed outright rather than emptied. useKaranlikHukumAbility and
        // useWitchHuntAbility create it again when they find it missing.
        if (server != null) {
            var scoreboard = server.method_3845();
            var glowTeam = scoreboard.method_1153("garlatec_glow_red");
            if (glowTeam != null)
                scoreboard.method_1191(glowTeam);
        }

        // Each anchor block is cleared only where it is still the anchor block, so anything placed
        // there since is left alone. Every loaded world is checked because no dimension is stored.
        // This step is skipped without a server, but the map is cleared below either way.
        if (server != null && !kineticBlocks.isEmpty()) {
            for (class_2338 pos : kineticBlocks.values()) {
                for (class_3218 world : server.method_3738()) {
                    if (world.method_8320(pos).method_27852(class_2246.field_27119))
                        world.method_8501(pos, class_2246.field_10124.method_9564());
                }
            }
        }
        kineticBlocks.clear();
        kineticCooldown.clear();
        tankCooldown.clear();
        seerCooldown.clear();
        // Buff and invisibility effects are removed from online holders before those sets are
        // cleared further down, because this step needs their UUIDs. Offline holders keep their
        // effects.
        if (server != null) {
            for (UUID uuid : activeAssassinBuffs) {
                class_3222 p = server.method_3760().method_14602(uuid);
                if (p != null) {
                    p.method_6016(class_1294.field_5905);
                    p.method_6016(class_1294.field_5910);
                    p.method_6016(class_1294.field_5907);
                }
            }
            for (UUID uuid : invisibilityEndTime.keySet()) {
                class_3222 p = server.method_3760().method_14602(uuid);
                if (p != null)
                    p.method_6016(class_1294.field_5905);
            }

            // Every online player, taking part or not, has max health set back to 20 and loses the
            // two start effects.
            for (class_3222 p : server.method_3760().method_14571()) {
                p.method_5996(class_5134.field_23716).method_6192(20.0);
                p.method_6016(class_1294.field_5924);
                p.method_6016(class_1294.field_5922);
            }
        }
        dansCooldown.clear();
        assassinCooldown.clear();
        activeAssassinBuffs.clear();
        invisibleAssassinEntityIds.clear();
        invisibilityEndTime.clear();
        dansMusicEndTime = 0L;
        preAssignedRoles.clear();
        preAssignedInnocents.clear();

        // Sends a stop for the same sound useDansBaslasinAbility plays, to everyone online, in
        // case the reset comes before tick has stopped it.
        if (server != null) {
            class_2770 stopSoundPacket = new class_2770(
                    class_3417.field_51526.comp_349().method_14833(),
                    class_3419.field_15247);
            for (class_3222 p : server.method_3760().method_14571()) {
                p.field_13987.method_14364(stopSoundPacket);
            }
        }

        // Astral travellers are sent back to their saved spot and game mode, and lose one effect,
        // before the map is cleared. Offline travellers are simply forgotten.
        if (server != null && !astralStates.isEmpty()) {
            for (var entry : astralStates.entrySet()) {
                class_3222 p = server.method_3760().method_14602(entry.getKey());
                if (p != null) {
                    AstralState state = entry.getValue();
                    class_3218 originalWorld = server.method_3847(state.dimension);
                    p.method_14251(originalWorld, state.x, state.y, state.z, state.yaw, state.pitch);
                    p.method_7336(state.originalGameMode);
                    p.method_6016(class_1294.field_5919);
                }
            }
        }
        astralStates.clear();
        astralCooldown.clear();

        for (class_1531 corpse : spawnedCorpses)
            corpse.method_31472();
        // Each stand is removed through method_31472 above and the list is then emptied, so the
        // next round's corpse search starts empty.
        spawnedCorpses.clear();
        pandomimCrossbowExpiration.clear();
        pandomimDetectiveCooldown.clear();

        // Tagged fake players are gathered per world first and discarded after the scan, so the
        // world's entity collection is not changed while it is being iterated.
        if (server != null) {
            for (class_3218 w : server.method_3738()) {
                List<class_1297> toDiscard = new ArrayList<>();
                for (class_1297 entity : w.method_27909()) {
                    if (entity instanceof class_1642 zombie) {
                        if (zombie.method_5752().contains("sahte_oyuncu")) {
                            toDiscard.add(zombie);
                        }
                    }
                }
                for (class_1297 z : toDiscard) {
                    z.method_31472();
                }
            }
        }

        if (server != null) {
            // Turns the game rule back on, removes the name-tag team, and clears the tab-name
            // override for everyone online.
            server.method_3767().method_20746(class_1928.field_19398).method_20758(true, server);
            restoreNameTags(server);
            List<class_3222> allPlayers = server.method_3760().method_14571();
            if (!allPlayers.isEmpty()) {
                showTabListForPlayers(allPlayers, allPlayers);
            }
        }

        GarlaTec.LOGGER.info("[GarlaTec] Oyun sıfırlandı.");
    }

    /**
     * Without a server only the in-memory state is cleared. Anchor blocks, fake players, effects,
     * teams, tab names and the game rule stay as they are, though corpse stands are still removed.
     */
    public synchronized void resetGame() {
        resetGame(null);
    }

    /**
     * Ends every wait and the silence, but running effects keep going: an active rage, astral
     * travel, freezes, a borrowed crossbow and copied uses all continue.
     */
    public synchronized void clearAllCooldowns() {
        rageCooldownEndTime.clear();
        kineticCooldown.clear();
        tankCooldown.clear();
        astralCooldown.clear();
        seerCooldown.clear();
        dansCooldown.clear();
        assassinCooldown.clear();
        brushCooldown.clear();
        karanlikHukumCooldown.clear();
        killerSilenceEndTime = 0L;
        pandomimCooldown.clear();
        assassinBuffEndTime.clear();
    }

    /**
     * Shows a title and subtitle for the role. A null role takes the innocent branch. For
     * innocents the sub-role is read from innocentRoles, so this must run after the sub-role deal;
     * actuallyStartGame calls it with the lock held.
     */
    public void notifyPlayerRole(class_3222 player, Role role) {
        class_2561 title, subtitle;
        if (role == Role.HAIN) {
            title = class_2561.method_43470("HAİNSİN!")
                    .method_27694(style -> style.method_10977(class_124.field_1061).method_10982(true));
            subtitle = class_2561.method_43470("Masumların Oyunu Kazanmasını Engelle")
                    .method_27694(style -> style.method_10977(class_124.field_1079));
        } else if (role == Role.SUIKASTCI) {
            title = class_2561.method_43470("SUİKASTÇISIN!")
                    .method_27694(style -> style.method_10977(class_124.field_1079).method_10982(true));
            subtitle = class_2561.method_43470("Masumların Oyunu Kazanmasını Engelle")
                    .method_27694(style -> style.method_10977(class_124.field_1061).method_10982(true));
        } else if (role == Role.DEDEKTIF) {
            title = class_2561.method_43470("DEDEKTİFSİN")
                    .method_27694(style -> style.method_10977(class_124.field_1054).method_10982(true));
            subtitle = class_2561.method_43470("Cesetleri Topla Ve Katili Durdur")
                    .method_27694(style -> style.method_10977(class_124.field_1065).method_10982(true));
        } else {
            InnocentRole innocentRole = innocentRoles.getOrDefault(player.method_5667(), InnocentRole.SADE_MASUM);
            switch (innocentRole) {
                case KAHIN -> {
                    title = class_2561.method_43470("KAHİN")
                            .method_27694(style -> style.method_10977(class_124.field_1060).method_10982(true));
                    subtitle = class_2561.method_43470("Sen Herşeyi Biliyorsun Dikkatli Ol")
                            .method_27694(style -> style.method_10977(class_124.field_1054).method_10982(true));
                }
                case TAKINTILI -> {
                    title = class_2561.method_43470("TAKINTILI")
                            .method_27694(style -> style.method_10977(class_124.field_1060).method_10982(true));
                    subtitle = class_2561.method_43470("Burdaki 2 Kişiye Hayransın")
                            .method_27694(style -> style.method_10977(class_124.field_1054).method_10982(true));
                }
                case KINETIK -> {
                    title = class_2561.method_43470("KİNETİK")
                            .method_27694(style -> style.method_10977(class_124.field_1060).method_10982(true));
                    subtitle = class_2561.method_43470("Zaman Daha Yeni Başladı")
                            .method_27694(style -> style.method_10977(class_124.field_1054).method_10982(true));
                }
                case TANK -> {
                    title = class_2561.method_43470("TANK")
                            .method_27694(style -> style.method_10977(class_124.field_1060).method_10982(true));
                    subtitle = class_2561.method_43470(" Masumlar Çok Zayıf Onları Koru")
                            .method_27694(style -> style.method_10977(class_124.field_1054).method_10982(true));
                }
                case ASTRAL -> {
                    title = class_2561.method_43470("ASTRAL")
                            .method_27694(style -> style.method_10977(class_124.field_1060).method_10982(true));
                    subtitle = class_2561.method_43470("Ölülerle Konuşabiliyorsun İnfo Al")
                            .method_27694(style -> style.method_10977(class_124.field_1054).method_10982(true));
                }
                case PANDOMIM -> {
                    title = class_2561.method_43470("PANDOMİM")
                            .method_27694(style -> style.method_10977(class_124.field_1060).method_10982(true));
                    subtitle = class_2561.method_43470("Birilerini Kopyalamıyı Seviyorsun ")
                            .method_27694(style -> style.method_10977(class_124.field_1054).method_10982(true));
                }
                default -> {
                    title = class_2561.method_43470("MASUMSUN!")
                            .method_27694(style -> style.method_10977(class_124.field_1060).method_10982(true));
                    subtitle = class_2561.method_43470(" Hayatta Kal Ve Ejderhayı Öldür")
                            .method_27694(style -> style.method_10977(class_124.field_1075));
                }
            }
        }

        player.method_7353(class_2561.method_43470(""), false);
        player.field_13987.method_14364(new class_5904(title));
        player.field_13987.method_14364(new class_5903(subtitle));
        player.field_13987.method_14364(new class_5905(20, 100, 30));
    }

    /**
     * Builds a compass stamped with the tracker key. It points nowhere until
     * updatePlayerCompassTarget writes a target after setTrackingTarget. A full inventory drops it
     * at the player, with a message.
     */
    public void giveTrackerCompass(class_3222 player) {
        class_1799 compass = new class_1799(class_1802.field_8251);
        class_2487 nbt = new class_2487();
        nbt.method_10582(TRACKER_NBT_KEY, TRACKER_NBT_VALUE);
        compass.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

        compass.method_57379(class_9334.field_49631,
                class_2561.method_43470("🧭 Takip Pusulası").method_27694(
                        s -> s.method_10977(class_124.field_1065).method_10978(false).method_10982(true)));
        compass.method_57379(class_9334.field_49641, true);

        addLore(compass,
                "Katillere özel takip pusulasıdır.",
                "Sağ tıklandığında hayattaki tüm oyuncuları listeler.",
                "Listedeki bir oyuncunun ismine tıklandığında",
                "pusula o oyuncunun konumunu takip etmeye başlar.");

        boolean added = player.method_31548().method_7394(compass);
        if (!added) {
            dropItemSafe(player, compass);
            player.method_7353(class_2561.method_43470("[GarlaTec] Envanterin doluydu, pusulayı yere bıraktım!").method_27694(
                    s -> s.method_10977(class_124.field_1054)), false);
        } else {
            player.method_7353(
                    class_2561.method_43470("[GarlaTec] Takip Pusulası aldın! Takip edilecek oyuncuyu seçmek için ")
                            .method_27694(s -> s.method_10977(class_124.field_1065))
                            .method_10852(class_2561.method_43470("/pusula").method_27694(
                                    s -> s.method_10977(class_124.field_1054).method_10982(true)))
                            .method_10852(class_2561.method_43470(" yazın!").method_27694(s -> s.method_10977(class_124.field_1065))),
                    false);
        }
    }

    /**
     * Built the same way as the tracker compass, but on another base item with its own key. A full
     * inventory drops it without a message. trackNearestCorpse later writes the corpse position
     * into it.
     */
    public void giveRecoveryCompass(class_3222 player) {
        class_1799 compass = new class_1799(class_1802.field_38747);
        class_2487 nbt = new class_2487();
        nbt.method_10582(RECOVERY_NBT_KEY, RECOVERY_NBT_VALUE);
        compass.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

        compass.method_57379(class_9334.field_49631,
                class_2561.method_43470("🧭 Kurtarma Pusulası").method_27694(
                        s -> s.method_10977(class_124.field_1065).method_10978(false).method_10982(true)));
        compass.method_57379(class_9334.field_49641, true);

        addLore(compass,
                "Dedektife özel kurtarma pusulasıdır.",
                "Sağ tıklandığında en yakın cesedin konumunu",
                "hedef alır ve cesedin koordinatlarını chate yazdırır.");

        boolean added = player.method_31548().method_7394(compass);
        if (!added) {
            dropItemSafe(player, compass);
        } else {
            player.method_7353(
                    class_2561.method_43470(
                            "[GarlaTec] Kurtarma Pusulası aldın! En yakın cesedi saptamak için sağ tıklayın!")
                            .method_27694(s -> s.method_10977(class_124.field_1065)),
                    false);
        }
    }

    /**
     * Checks run from cheapest to costliest: empty stack, base item, presence of custom data, then
     * the exact value. Any missing piece gives false.
     */
    public static boolean isRecoveryCompass(class_1799 stack) {
        if (stack.method_7960() || stack.method_7909() != class_1802.field_38747)
            return false;
        class_9279 customData = stack.method_57824(class_9334.field_49628);
        if (customData == null)
            return false;
        class_2487 nbt = customData.method_57461();
        return nbt != null && RECOVERY_NBT_VALUE.equals(nbt.method_10558(RECOVERY_NBT_KEY));
    }

    /**
     * Finds the live corpse stand closest to the player by squared distance, points the first
     * recovery compass found at it, and prints its coordinates. Distances are taken from
     * coordinates alone, so a stand in another dimension can win; the printed dimension shows
     * which one.
     */
    public synchronized void trackNearestCorpse(class_3222 player) {
        if (!gameActive) {
            player.method_7353(class_2561.method_43470("[GarlaTec] Şu an aktif bir oyun yok.").method_27694(
                    s -> s.method_10977(class_124.field_1080)), false);
            return;
        }

        class_1531 nearest = null;
        double minDistance = Double.MAX_VALUE;

        for (class_1531 corpse : spawnedCorpses) {
            // Removed stands are skipped here rather than pruned from the list.
            if (corpse != null && !corpse.method_31481()) {
                double dist = player.method_5858(corpse);
                if (dist < minDistance) {
                    minDistance = dist;
                    nearest = corpse;
                }
            }
        }

        if (nearest == null) {
            player.method_7353(class_2561.method_43470("[GarlaTec] Yakınlarda hiç ceset bulunamadı.").method_27694(
                    s -> s.method_10977(class_124.field_1080)), false);
            return;
        }

        // (int) truncates toward zero, so an X of -3.7 prints as -3 and 12.9 as 12.
        int x = (int) nearest.method_23317();
        int y = (int) nearest.method_23318();
        int z = (int) nearest.method_23321();
        // minDistance is squared, hence the square root: 100.0 prints as 10.0 blocks.
        double realDist = Math.sqrt(minDistance);

        class_2338 corpsePos = nearest.method_24515();
        class_5321<class_1937> dimension = nearest.method_37908().method_27983();

        // The inventory scan runs first, and the hand check runs only when it finds nothing. When
        // there is no compass at all, the coordinates are still sent.
        class_1799 compassStack = class_1799.field_8037;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (isRecoveryCompass(stack)) {
                compassStack = stack;
                break;
            }
        }

        if (compassStack.method_7960()) {
            for (class_1268 hand : class_1268.values()) {
                class_1799 stack = player.method_5998(hand);
                if (isRecoveryCompass(stack)) {
                    compassStack = stack;
                    break;
                }
            }
        }

        // The component holds a global position (dimension plus block), so the compass targets the
        // corpse in its own dimension.
        if (!compassStack.method_7960()) {
            class_4208 globalPos = class_4208.method_19443(dimension, corpsePos);
            class_9291 trackerComponent = new class_9291(Optional.of(globalPos), false);
            compassStack.method_57379(class_9334.field_49614, trackerComponent);
        }

        player.method_7353(
                class_2561.method_43470("🧭 En Yakın Ceset Saptandı! ")
                        .method_27694(s -> s.method_10977(class_124.field_1065).method_10982(true))
                        .method_10852(class_2561.method_43470("\nKoordinat: ").method_27694(
                                s -> s.method_10977(class_124.field_1061).method_10982(false)))
                        .method_10852(class_2561.method_43470(String.format("X:%d Y:%d Z:%d", x, y, z))
                                .method_27694(s -> s.method_10977(class_124.field_1068)))
                        .method_10852(class_2561.method_43470(
                                String.format(" (%.1f blok uzakta) [%s]", realDist,
                                        dimension.method_29177().method_12832()))
                                .method_27694(s -> s.method_10977(class_124.field_1080))),
                false);
        player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_26980, class_3419.field_15248, 1.0f, 1.2f);
    }

    /**
     * Counts ticks during a game for the tracker refresh. It is reset to 0 each time it reaches
     * 10, but not by resetGame.
     */
    private int compassUpdateTicks = 0;
    // ==========================================
    // Tracker Compass (Takip Pusulası)
    // ==========================================

    /**
     * Finds and reports the coordinates of the nearest innocent player to the Betrayer.
     * Hain için en yakın Masum'u bulur ve koordinatını bildirir.
     */
    public void trackNearestInnocent(class_3222 betrayerPlayer, List<class_3222> allPlayers) {
        // Not synchronized, so gameActive and betrayerUUID are read without the lock. Distance is
        // measured from the caller. Only MASUM players count, so killers, detectives and outsiders
        // are never reported; players in other dimensions are not excluded.
        if (!gameActive || betrayerUUID == null) {
            betrayerPlayer.method_7353(class_2561.method_43470("[GarlaTec] Şu an aktif bir oyun yok.")
                    .method_27694(s -> s.method_10977(class_124.field_1080)), false);
            return;
        }

        class_3222 nearest = null;
        double minDistance = Double.MAX_VALUE;

        for (class_3222 player : allPlayers) {
            if (player.method_5667().equals(betrayerUUID)) continue;
            // getRole returns null for outsiders, so this check skips them along with killers and
            // detectives.
            if (getRole(player.method_5667()) != Role.MASUM) continue;

            double dist = betrayerPlayer.method_5858(player);
            if (dist < minDistance) {
                minDistance = dist;
                nearest = player;
            }
        }

        if (nearest == null) {
            betrayerPlayer.method_7353(class_2561.method_43470("[GarlaTec] Yakında masum oyuncu bulunamadı.")
                    .method_27694(s -> s.method_10977(class_124.field_1080)), false);
            return;
        }

        int x = (int) nearest.method_23317();
        int y = (int) nearest.method_23318();
        int z = (int) nearest.method_23321();
        double realDist = Math.sqrt(minDistance);
        // Only the path part of the dimension id is printed.
        String dimension = nearest.method_37908().method_27983().method_29177().method_12832();

        betrayerPlayer.method_7353(
            class_2561.method_43470("🧭 En Yakın Masum: ")
                .method_27694(s -> s.method_10977(class_124.field_1061).method_10982(true))
                .method_10852(class_2561.method_43470(nearest.method_5477().getString())
                    .method_27694(s -> s.method_10977(class_124.field_1054).method_10982(false)))
                .method_10852(class_2561.method_43470(" | Koordinat: ")
                    .method_27694(s -> s.method_10977(class_124.field_1061).method_10982(false)))
                .method_10852(class_2561.method_43470(String.format("X:%d Y:%d Z:%d", x, y, z))
                    .method_27694(s -> s.method_10977(class_124.field_1068)))
                .method_10852(class_2561.method_43470(String.format(" (%.1f blok uzakta) [%s]", realDist, dimension))
                    .method_27694(s -> s.method_10977(class_124.field_1080))),
            false
        );
    }

    // ==========================================
    // Game State / Oyun Durumu
    // ==========================================
    private int initialCooldownMinutes = 5;

    /**
     * Sets the initial cooldown duration in minutes at the start of the game.
     * Oyun başındaki bekleme süresini dakika olarak ayarlar.
     */
    public void setInitialCooldownMinutes(int minutes) {
        // Not validated: 0 or a negative value makes both readers below report ready at once.
        this.initialCooldownMinutes = minutes;
    }

    /**
     * Returns true if the Rage Mod can be used (initial cooldown has elapsed).
     * Rage Mod'un kullanılabilir olup olmadığını döner (ilk bekleme süresi geçtiyse true).
     */
    public boolean isRageModeReady(UUID uuid) {
        // Measures the round's age, so the answer is the same for every player. Example: 5 minutes
        // is 300000 ms; 299999 ms after gameStartTime returns false, and 300000 returns true.
        if (!gameActive) return false;
        if (initialCooldownMinutes <= 0) return true;
        long gameAgeMs = System.currentTimeMillis() - gameStartTime;
        long cooldownMs = initialCooldownMinutes * 60 * 1000L;
        return gameAgeMs >= cooldownMs;
    }

    /**
     * Returns the remaining initial cooldown seconds, or 0 if ready.
     * İlk bekleme süresinin kalan saniyesini döner; hazırsa 0 döner.
     */
    public long getInitialCooldownRemainingSeconds() {
        if (!gameActive) return 0;
        if (initialCooldownMinutes <= 0) return 0;
        long gameAgeMs = System.currentTimeMillis() - gameStartTime;
        long cooldownMs = initialCooldownMinutes * 60 * 1000L;
        // Integer division rounds down: 1999 ms left reports 1 second, and 999 ms reports 0 even
        // though it is not ready yet.
        if (gameAgeMs < cooldownMs) return (cooldownMs - gameAgeMs) / 1000;
        return 0;
    }

    public boolean isGameActive() { return gameActive; }

    public long getGameStartTime() { return gameStartTime; }

    /**
     * Keyed by entity id. Outside a game it returns false even if stale ids remain in the set.
     */
    public synchronized boolean isEntityInvisibleAssassin(int entityId) {
        return gameActive && invisibleAssassinEntityIds.contains(entityId);
    }

    /**
     * Returns the role of the specified player.
     * Belirtilen oyuncunun rolünü döner.
     */
    public synchronized Role getRole(UUID uuid) {
        // Returns null for anyone outside the round. Checks of the form "not HAIN and not
        // SUIKASTCI" therefore include outsiders, while "is MASUM" checks leave them out.
        return playerRoles.getOrDefault(uuid, null);
    }

    /**
     * Assigns a role to a player.
     * Bir oyuncuya rol atar.
     */
    public synchronized void setPlayerRole(UUID uuid, Role role) {
        // Setting HAIN also moves betrayerUUID. Giving the current betrayer another role leaves
        // betrayerUUID pointing at them.
        playerRoles.put(uuid, role);
        if (role == Role.HAIN) {
            betrayerUUID = uuid;
        }
    }

    // ==========================================
    // Tracker Compass (Takip Pusulası)
    // ==========================================

    /**
     * Returns the UUID of the active Betrayer player in the game.
     * Oyundaki aktif Hain oyuncusunun UUID'sini döner.
     */
    public synchronized UUID getBetrayer() {
        return betrayerUUID;
    }

    /**
     * Checks if a given item stack is a tracker compass by inspecting NBT 'garlatec_tracker'.
     * Verilen item yığının ('garlatec_tracker' NBT değeri kullanılarak) bir takip pusulası olup olmadığını kontrol eder.
     */
    public static boolean isTrackerCompass(class_1799 stack) {
        // The item type is checked before the custom data is read. Only the exact string "true"
        // under garlatec_tracker marks a tracker compass.
        if (stack.method_7960() || stack.method_7909() != class_1802.field_8251) return false;
        class_9279 nbtComp = stack.method_57824(class_9334.field_49628);
        if (nbtComp == null) return false;
        class_2487 nbt = nbtComp.method_57461();
        return nbt != null && TRACKER_NBT_VALUE.equals(nbt.method_10558(TRACKER_NBT_KEY));
    }

    // ==========================================
    // Rage Mod (Öfke Modu)
    // ==========================================

    /**
     * Gives a Rage Mod Dye to the specified player. If inventory is full, drops it instead.
     * Belirtilen oyuncuya Rage Mod Boyası verir. Envanteri doluysa, yere bırakır.
     */
    public void giveRageModDye(class_3222 player) {
        // createRageModDye builds a new stack on every call, which is what lets deactivateRage
        // replace each activated dye with its own fresh one.
        class_1799 dye = createRageModDye();
        boolean added = player.method_31548().method_7394(dye);
        if (!added) {
            // Inventory full: drop the item / Envanter dolu: eşyayı yere bırak
            dropItemSafe(player, dye);
            player.method_7353(class_2561.method_43470("[GarlaTec] Envanterin doluydu, Rage Mod boyasını yere bıraktım!")
                .method_27694(s -> s.method_10977(class_124.field_1054)), false);
        } else {
            player.method_7353(class_2561.method_43470("[GarlaTec] Rage Mod Gri Boyasını aldın! Sağ tıklayarak 10 saniye boyunca güçlen.")
                .method_27694(s -> s.method_10977(class_124.field_1079)), false);
        }
    }

    /**
     * Creates and formats a new Unactivated Rage Mod Dye item.
     * Yeni bir Aktive Edilmemiş Rage Mod Boyası item'ını oluşturur ve biçimlendirir.
     */
    public class_1799 createRageModDye() {
        // Only the base item and the RAGE_UNACTIVATED value decide isUnactivatedRageDye; the name
        // and lore are for display.
        class_1799 dye = new class_1799(class_1802.field_8298);
        class_2487 nbt = new class_2487();
        nbt.method_10582(RAGE_NBT_KEY, RAGE_UNACTIVATED);
        dye.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        dye.method_57379(class_9334.field_49631,
            class_2561.method_43470("rage mod").method_27694(s -> s.method_10977(class_124.field_1080).method_10982(true).method_10978(false)));
        addLore(dye, 
            "Hainlere özel öfke yeteneğidir.", 
            "Sağ tıklandığında 10 saniye boyunca güçlenirsiniz:", 
            "Direnç II, Güç III ve Acele III efektleri kazanırsınız.", 
            "Tüm negatif efektlerinizi anında temizler.", 
            "Bekleme Süresi: 5 dakika"
        );
        return dye;
    }

    /**
     * Checks if a given item stack is an un-activated Rage Mod Dye (Gray Dye with 'unactivated' NBT).
     * Verilen item yığının aktif edilmemiş bir Rage Mod Boyası olup olmadığını kontrol eder (Gri Boya ve 'unactivated' NBT etiketi).
     */
    public static boolean isUnactivatedRageDye(class_1799 stack) {
        if (stack.method_7960() || stack.method_7909() != class_1802.field_8298) return false;
        class_9279 nbtComp = stack.method_57824(class_9334.field_49628);
        if (nbtComp == null) return false;
        class_2487 nbt = nbtComp.method_57461();
        return nbt != null && RAGE_UNACTIVATED.equals(nbt.method_10558(RAGE_NBT_KEY));
    }

    /**
     * Checks if a given item stack is an activated Rage Mod Dye (Pink Dye with 'activated' NBT).
     * Verilen item yığının aktif edilmiş bir Rage Mod Boyası olup olmadığını kontrol eder (Pembe Boya ve 'activated' NBT etiketi).
     */
    public static boolean isActivatedRageDye(class_1799 stack) {
        // Both checks need the base item as well as the value, so RAGE_ACTIVATED on the
        // unactivated dye's base item matches neither check.
        if (stack.method_7960() || stack.method_7909() != class_1802.field_8330) return false;
        class_9279 nbtComp = stack.method_57824(class_9334.field_49628);
        if (nbtComp == null) return false;
        class_2487 nbt = nbtComp.method_57461();
        return nbt != null && RAGE_ACTIVATED.equals(nbt.method_10558(RAGE_NBT_KEY));
    }

    /**
     * Returns the current cooldown timestamp of the Rage Mod for a given player UUID.
     * Belirli bir oyuncu UUID'si için Rage Mod'un mevcut bekleme sürelerini zaman damgası olarak döner.
     */
    public synchronized long getRageCooldown(UUID uuid) {
        // Returns the end time, not the time left, and 0 when the player has never used it. Time
        // left is this value minus System.currentTimeMillis().
        return rageCooldownEndTime.getOrDefault(uuid, 0L);
    }

    /**
     * Activates Rage Mod for a specified player. Granted actual player abilities.
     * Belirtilen bir oyuncu için Rage Mod'u etkinleştirir. Ona gerçek yetenekler kazandırır.
     */
    public synchronized void activateRage(class_3222 player, class_1268 hand) {
        // Only the silence is checked here. Neither this player's rageCooldownEndTime nor the
        // initial wait is read, so any such gate has to come before the call.
        if (isKillerSilenced()) {
            player.method_7353(class_2561.method_43470(String.format("⚠️ Yetenekleriniz susturuldu! Kalan süre: %d saniye", getKillerSilenceTimeLeftSeconds()))
                .method_27694(style -> style.method_10977(class_124.field_1061)), true);
            return;
        }
        long now = System.currentTimeMillis();
        long activeEnd = now + 10000L;    // 10 seconds active / 10 saniye aktif
        // The wait counts from the end of the boost: used at t, boosted until t + 10 s, usable
        // again at t + 310 s.
        long nextUsable = activeEnd + 300000L; // 5 minutes cooldown / 5 dakika bekleme süresi

        rageActiveEndTime.put(player.method_5667(), activeEnd);
        rageCooldownEndTime.put(player.method_5667(), nextUsable);
        // tick watches this set and calls deactivateRage once rageActiveEndTime passes.
        activeRagePlayers.add(player.method_5667());

        // Clear negative effects / Negatif efektleri temizle
        List<class_6880<class_1291>> toRemove = new ArrayList<>();
        // Effects to remove are collected first and removed after the loop, so the active-effect
        // collection is not changed while it is being iterated. An effect counts as negative when
        // its type's method_5573 returns false.
        for (class_1293 instance : player.method_6026()) {
            if (!instance.method_5579().comp_349().method_5573()) {
                toRemove.add(instance.method_5579());
            }
        }
        for (class_6880<class_1291> negativeEffect : toRemove) {
            player.method_6016(negativeEffect);
        }

        // Get 10 seconds (RESISTANCE 2, STRENGTH 3, HASTE 3) / 10 saniye süreyle (Direnç 2, Güç 3, Acele 3) kazan
        player.method_6092(new class_1293(class_1294.field_5907, 200, 1));
        // 200 ticks is the 10 seconds. Amplifiers 1, 2 and 2 are levels II, III and III, since
        // amplifier 0 is level I.
        player.method_6092(new class_1293(class_1294.field_5910, 200, 2));
        player.method_6092(new class_1293(class_1294.field_5917, 200, 2));

        // Transform Gray Dye into Pink Dye in hand / Elindeki Gri Boyayı Pembe Boyaya dönüştür
        class_1799 pinkDye = new class_1799(class_1802.field_8330);
        // The activated stack is a fresh one-item stack placed in the hand passed in, so the
        // caller must pass the hand that held the unactivated dye.
        class_2487 pinkNbt = new class_2487();
        pinkNbt.method_10582(RAGE_NBT_KEY, RAGE_ACTIVATED);
        pinkDye.method_57379(class_9334.field_49628, class_9279.method_57456(pinkNbt));
        pinkDye.method_57379(class_9334.field_49631,
            class_2561.method_43470("rage mod").method_27694(s -> s.method_10977(class_124.field_1076).method_10982(true).method_10978(false)));
        pinkDye.method_57379(class_9334.field_49641, true);
        player.method_6122(hand, pinkDye);

        // Sounds Effects / Ses Efektleri
        class_3218 world = player.method_51469();
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
            class_3417.field_14671, class_3419.field_15248, 1.0f, 1.0f);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
            class_3417.field_14865, class_3419.field_15248, 0.8f, 0.8f);

        player.method_7353(class_2561.method_43470("🔥 RAGE MOD AKTİF! 🔥")
            .method_27694(s -> s.method_10977(class_124.field_1076).method_10982(true)), false);
        player.field_13987.method_14364(new class_5904(
            class_2561.method_43470("RAGE MOD").method_27694(s -> s.method_10977(class_124.field_1076).method_10982(true))));
    }

    /**
     * Ends Rage Mod for the player, converting active dyes back to gray.
     * Rage Mod'u sonlandırır ve aktif boyaları tekrar griye dönüştürür.
     */
    public synchronized void deactivateRage(class_3222 player) {
        // Called from tick after the UUID has already left activeRagePlayers. It replaces every
        // activated dye in the inventory, in both hands and on the cursor of the open screen
        // handler with a fresh unactivated one. The boost effects are not removed; they run out on
        // their own 200-tick timers.
        player.method_7353(class_2561.method_43470("❄️ Rage Mod sona erdi. 5 dakika bekleme süresi başladı.").method_27694(s -> s.method_10977(class_124.field_1080)), false);
        class_3218 world = player.method_51469();
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
            class_3417.field_14833, class_3419.field_15248, 0.5f, 1.5f);
        
        // Convert all player's active rage dyes back to fresh dyes
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (isActivatedRageDye(stack)) {
                player.method_31548().method_5447(i, createRageModDye());
            }
        }
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = player.method_5998(hand);
            if (isActivatedRageDye(stack)) {
                player.method_6122(hand, createRageModDye());
            }
        }
        if (player.field_7512 != null) {
            class_1799 cursorStack = player.field_7512.method_34255();
            if (isActivatedRageDye(cursorStack)) {
                player.field_7512.method_34254(createRageModDye());
            }
            player.field_7512.method_7623();
        }
        player.method_31548().method_5431();
    }

    private long pandomimTargetCooldownMinutes = 10;

    /**
     * Called on every server tick. During preparation it tops up everyone online; during the
     * countdown it only runs tickCountdown; during a game it advances each timer in the order
     * below. Timers store wall-clock end times in ms, so tick length does not change durations.
     * Only the countdown, the pandomim display and the compass refresh count ticks.
     */
    public synchronized void tick(MinecraftServer server) {
        // Force full health and hunger for all players during preparation
        if (preparationActive) {
            // Food and saturation go to 20 and health to the player's current maximum, for
            // everyone online, taking part or not.
            for (class_3222 player : server.method_3760().method_14571()) {
                player.method_7344().method_7580(20);
                player.method_7344().method_7581(20.0f);
                player.method_6033(player.method_6063());
            }
        }
        if (countdownActive) {
            tickCountdown(server);
            // Returning here pauses every game timer until the countdown ends; the preparation
            // top-up above still runs.
            return;
        }
        if (!gameActive) return;

        tickCount++;

        long now = System.currentTimeMillis();

        // Uzman Suikastçı süre kontrolü
        if (!activeAssassinBuffs.isEmpty() && !assassinBuffEndTime.isEmpty()) {
            // A buff can only expire here if it has an end time; both kill paths remove the buff
            // and its end time early. Both collections must be non-empty to enter.
            Iterator<UUID> it = activeAssassinBuffs.iterator();
            while (it.hasNext()) {
                UUID uuid = it.next();
                Long endTime = assassinBuffEndTime.get(uuid);
                if (endTime != null && now >= endTime) {
                    it.remove();
                    assassinBuffEndTime.remove(uuid);
                    class_3222 player = server.method_3760().method_14602(uuid);
                    if (player != null) {
                        // Görünmezliği ve güç efektlerini kaldır
                        invisibleAssassinEntityIds.remove(player.method_5628());
                        // Expiry removes all three effects at once, whereas a kill delays the
                        // invisibility by 10 s. Dropping the entity id on the line above also ends
                        // isEntityInvisibleAssassin for this player.
                        player.method_6016(class_1294.field_5910);
                        player.method_6016(class_1294.field_5905);
                        player.method_6016(class_1294.field_5907);
                        
                        player.method_7353(class_2561.method_43470("\u26a0\ufe0f [Uzman Suikast\u00e7i] S\u00fcreniz doldu\u011fu i\u00e7in yetene\u011finiz sona erdi!")
                                .method_27694(s -> s.method_10977(class_124.field_1061)), false);
                    }
                }
            }
        }

        // removeIf returns true for every expired entry. For an online player the copy ends, every
        // justice crossbow slot is cleared, both 15-minute waits start and the dye comes back. An
        // offline player's entry is simply dropped.
        if (!pandomimCrossbowExpiration.isEmpty()) {
            pandomimCrossbowExpiration.entrySet().removeIf(entry -> {
                if (now > entry.getValue()) {
                    class_3222 player = server.method_3760().method_14602(entry.getKey());
                    if (player != null) {
                        UUID playerUuid = player.method_5667();
                        // Pandomim olarak geri dön
                        pandomimUsesRemaining.put(playerUuid, 0);
                        // Setting uses to 0 and removing the id make givePandomimItem below fall
                        // through to the pandomim's own dye, which shows the wait.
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
                        // On this path both the detective wait and the copy wait are 15 minutes.
                        // Firing the crossbow instead sets only a 10-minute copy wait, through
                        // onPandomimCrossbowShot.
                        player.method_7353(class_2561.method_43470("\ud83c\udfad [Pandomim] S\u00fcre doldu! Adalet Yay\u0131'n\u0131 kullanamad\u0131n\u0131z. Dedektif yetene\u011fi i\u00e7in 15 dakika beklemeniz gerekiyor.")
                                .method_27694(s -> s.method_10977(class_124.field_1061)), false);
                    }
                    return true;
                }
                return false;
            });
        }

        // Once a second (every 20 counted ticks), for online players whose sub-role is PANDOMIM:
        // keep each dye's name showing the wait or the ready name, and show the crossbow's
        // remaining time on the action bar.
        if (tickCount % 20 == 0) {
            for (class_3222 player : server.method_3760().method_14571()) {
                if (getInnocentRole(player.method_5667()) == InnocentRole.PANDOMIM) {
                    // A missing entry reads as 0, which is already in the past and therefore
                    // ready.
                    long cd = pandomimCooldown.getOrDefault(player.method_5667(), 0L);
                    for (int i = 0; i < player.method_31548().method_5439(); i++) {
                        class_1799 stack = player.method_31548().method_5438(i);
                        if (isPandomimDye(stack)) {
                            if (now < cd) {
                                long remainSec = (cd - now) / 1000;
                                // Seconds are truncated, so 59.9 s left reads 59s. The name is
                                // rewritten only when its text differs, so a second with an
                                // unchanged value costs nothing.
                                String expectedName = "\u23f3 Beklemede (" + remainSec + "s)";
                                class_2561 currentName = stack.method_57824(class_9334.field_49631);
                                if (currentName == null || !expectedName.equals(currentName.getString())) {
                                    stack.method_57379(class_9334.field_49631, class_2561.method_43470(expectedName)
                                            .method_27694(s -> s.method_10977(class_124.field_1080)));
                                }
                            } else {
                                class_2561 currentName = stack.method_57824(class_9334.field_49631);
                                // The ready message goes out only when the name is not yet the
                                // ready name, so it is sent once when a wait ends rather than
                                // every second.
                                if (currentName == null || !currentName.getString().equals("\ud83c\udfad Kopyac\u0131")) {
                                    stack.method_57379(class_9334.field_49631, class_2561.method_43470("\ud83c\udfad Kopyac\u0131")
                                            .method_27694(s -> s.method_10977(class_124.field_1068).method_10982(true)));
                                    player.method_7353(class_2561.method_43470("\ud83c\udfad Kopyalama yetene\u011finiz haz\u0131r!")
                                            .method_27694(s -> s.method_10977(class_124.field_1060).method_10982(true)), true);
                                }
                            }
                        }
                    }

                    long exp = pandomimCrossbowExpiration.getOrDefault(player.method_5667(), 0L);
                    if (exp > 0 && now < exp) {
                        // Whole seconds plus one: 59001 ms shows 60 and 500 ms shows 1, so it
                        // never shows 0 while time remains.
                        long remaining = (exp - now) / 1000 + 1;
                        player.method_7353(class_2561.method_43470("\ud83c\udff9 Adalet Yay\u0131: " + remaining + " saniye")
                                .method_27694(s -> s.method_10977(class_124.field_1061).method_10982(true)), true);
                    }
                }
            }
        }
        
        if (!dashNoFallExpiration.isEmpty()) {
            // Expired entries are pruned once per tick, so an entry may still be present for up to
            // a tick after its end time.
            dashNoFallExpiration.entrySet().removeIf(entry -> now > entry.getValue());
        }

        // The shared end time is zeroed first, so the stop packet is sent only once.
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
                // A missing boost end reads as 0 and ends at once. The UUID leaves the set before
                // deactivateRage runs, and an offline player loses the entry without the dye swap.
                long activeEnd = rageActiveEndTime.getOrDefault(uuid, 0L);
                if (now >= activeEnd) {
                    it.remove();
                    class_3222 player = server.method_3760().method_14602(uuid);
                    if (player != null) {
                        deactivateRage(player);
                    }
                }
            }
        }

        // Tick Astral players timers
        if (!astralStates.isEmpty()) {
            // An offline traveller is dropped without being restored; onPlayerDisconnect normally
            // restores and removes them before that happens.
            Iterator<Map.Entry<UUID, AstralState>> it = astralStates.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, AstralState> entry = it.next();
                UUID uuid = entry.getKey();
                AstralState state = entry.getValue();
                
                class_3222 player = server.method_3760().method_14602(uuid);
                if (player == null) {
                    it.remove();
                    continue;
                }
                
                // Restores in this order: teleport to the saved dimension if it still exists, set
                // the saved game mode, remove two effects, and call method_5648(false), the same
                // call the corpse code makes with true to hide its stands.
                if (now >= state.endTime) {
                    it.remove();
                    // restore player
                    class_3218 origWorld = server.method_3847(state.dimension);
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
                        // The curse: every other online player in the same dimension within 5
                        // blocks (25 squared) gets a 60-tick effect again on each tick. It holds
                        // while they stay near and lasts 3 s after they move away.
                        if (other.method_5667().equals(uuid)) continue;
                        if (player.method_37908().method_27983().equals(other.method_37908().method_27983())) {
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
            // The delayed end of invisibility after a kill. At the stored time the effect is
            // removed and a player-info add packet with three actions is sent to everyone else,
            // undoing the remove packet that useUzmanSuikastciAbility sent.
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
                        // Everyone except the player receives it.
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

        compassUpdateTicks++;
        // 10 ticks is half a second; this counter runs independently of tickCount.
        if (compassUpdateTicks >= 10) {
            compassUpdateTicks = 0;
            if (!trackingTargets.isEmpty()) {
                for (Map.Entry<UUID, UUID> entry : trackingTargets.entrySet()) {
                    class_3222 player = server.method_3760().method_14602(entry.getKey());
                    class_3222 target = server.method_3760().method_14602(entry.getValue());
                    // Pairs with an offline side are kept, so tracking resumes once both are
                    // online again.
                    if (player != null && target != null) {
                        updatePlayerCompassTarget(player, target);
                    }
                }
            }
        }

        // Update frozen players
        if (!frozenPlayers.isEmpty()) {
            // Keys are collected and removed after the loop, since the map cannot change while its
            // entries are being iterated. Offline frozen players are dropped without their effects
            // being removed.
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
                    // Undoes what useKaranlikHukumAbility applied: the three effects are removed
                    // and method_32317 goes back to 0 from the 140 set at freeze.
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
                        // 0.0025 is 0.05 squared, so a drift of more than 0.05 blocks teleports
                        // the player back and zeroes their velocity. Yaw and pitch are kept, so
                        // they can still look around.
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
            // Iterating a synchronized set needs the set's own lock, held here for both the scan
            // and the removal. An arrow is dropped when it is null, removed, not alive, or
            // method_24828 is true for it.
            List<class_1665> toRemove = new ArrayList<>();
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
            // Removal through the iterator is allowed on this concurrent map. If the glow team no
            // longer exists, only the effect is removed.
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
                        if (glowTeam != null) {
                            scoreboard.method_1157(player.method_5820(), glowTeam);
                        }
                    }
                }
            }
        }

        // Korkusuz Dash: zamanı gelen fırlamaları uygula
        if (!scheduledDashTimes.isEmpty()) {
            // Each entry fires once at its stored time, 500 ms after the bell's jump, and is
            // removed.
            Iterator<Map.Entry<UUID, Long>> it = scheduledDashTimes.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, Long> entry = it.next();
                if (now >= entry.getValue()) {
                    it.remove();
                    class_3222 player = server.method_3760().method_14602(entry.getKey());
                    if (player != null) {
                        float yaw = player.method_36454();
                        double radianYaw = Math.toRadians(yaw);
                        // Look direction from yaw: -sin and cos give the horizontal vector, so yaw
                        // 0 launches toward +z and yaw 90 toward -x. Each is scaled by 4, with 0.2
                        // upward.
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
            // A 10-tick effect is applied again on each tick while a DEDEKTIF holds the justice
            // crossbow in either hand, so it fades about half a second after they stop. A pandomim
            // holding one gets nothing here.
            if (getRole(player.method_5667()) == Role.DEDEKTIF) {
                class_1799 mainHand = player.method_6047();
                class_1799 offHand = player.method_6079();
                
                if (isJusticeCrossbow(mainHand) || isJusticeCrossbow(offHand)) {
                    player.method_6092(new class_1293(
                        class_1294.field_5904, 10, 0, false, false, true
                    ));
                }
            }
        }
    }

    /**
     * Replaces any previous target; tick aims the compass at the new one within 10 ticks.
     */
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
     * Not synchronized; it touches only the player's stacks. Every tracker compass in the
     * inventory, in both hands and on the cursor gets the target's current block and dimension,
     * plus a name showing who is tracked. The position is a snapshot, which is why tick calls this
     * every 10 ticks.
     */
    public void updatePlayerCompassTarget(class_3222 player, class_3222 target) {
        if (player == null || target == null) return;
        class_2338 targetPos = target.method_24515();
        class_5321<class_1937> dimension = target.method_37908().method_27983();
        class_9291 trackerComponent = new class_9291(
                Optional.of(class_4208.method_19443(dimension, targetPos)), false);
        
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
        return innocentRoles.getOrDefault(uuid, InnocentRole.SADE_MASUM);
    }

    /**
     * True for any stack with a garlatec_role_item key, whatever its value, so it covers every
     * item this class stamps with that key, including copies and the pandomim dye. The compasses
     * and the rage dyes use other keys and fail here.
     */
    public static boolean isAnyRoleItem(class_1799 stack) {
        if (stack.method_7960()) return false;
        class_9279 customData = stack.method_57824(class_9334.field_49628);
        if (customData == null) return false;
        class_2487 nbt = customData.method_57461();
        return nbt != null && nbt.method_10545("garlatec_role_item");
    }

    /**
     * Compares against the enum name, which giveRoleItem writes. The base item is not checked, so
     * a pandomim copy stamped with the same name also matches.
     */
    public static boolean isRoleItem(class_1799 stack, InnocentRole role) {
        if (stack.method_7960()) return false;
        class_9279 customData = stack.method_57824(class_9334.field_49628);
        if (customData == null) return false;
        class_2487 nbt = customData.method_57461();
        return nbt != null && role.name().equals(nbt.method_10558("garlatec_role_item"));
    }

    /**
     * Matches on the value only. A pandomim copy of the bell is stamped "UZMAN_SUIKASTCI", so it
     * does not match the original's "SUIKAST".
     */
    public static boolean isAssassinItem(class_1799 stack, String key) {
        if (stack.method_7960()) return false;
        class_9279 customData = stack.method_57824(class_9334.field_49628);
        if (customData == null) return false;
        class_2487 nbt = customData.method_57461();
        return nbt != null && key.equals(nbt.method_10558("garlatec_role_item"));
    }

    /**
     * Needs both the base item and the "KAHIN_COOKIE" value.
     */
    public static boolean isKahinCookie(class_1799 stack) {
        if (stack.method_7960() || stack.method_7909() != class_1802.field_8423) {
            return false;
        }
        class_9279 customData = stack.method_57824(class_9334.field_49628);
        if (customData == null) return false;
        class_2487 nbt = customData.method_57461();
        return nbt != null && "KAHIN_COOKIE".equals(nbt.method_10558("garlatec_role_item"));
    }

    /**
     * True only for a non-empty field_8574 stack whose custom data has "garlatec_role_item" equal
     * to "BROKEN_HEART_POTION". A stack with no custom data returns false.
     */
    public static boolean isBrokenHeartPotion(class_1799 stack) {
        if (stack.method_7960() || stack.method_7909() != class_1802.field_8574) {
            return false;
        }
        class_9279 customData = stack.method_57824(class_9334.field_49628);
        if (customData == null) {
            return false;
        }
        class_2487 nbt = customData.method_57461();
        return nbt != null && "BROKEN_HEART_POTION".equals(nbt.method_10558("garlatec_role_item"));
    }

    /**
     * Decides which stacks saveAndRemoveAbilityItems takes. Every stack with a garlatec_role_item
     * value already passes isAnyRoleItem, so the later checks add only the tracker compass and
     * both rage dyes, with the pickaxe checked before. The recovery compass matches none of them.
     */
    public static boolean isAbilityOrRoleItem(class_1799 stack) {
        if (stack.method_7960()) return false;

        // The pickaxe is matched by item type alone, so any such pickaxe counts, tagged or not.
        if (stack.method_31574(ModItems.SMELTERS_PICKAXE)) return true;
        if (isAnyRoleItem(stack)) return true;
        if (isKaranlikHukumSkull(stack)) return true;
        if (isDetectiveBrush(stack)) return true;
        if (isWitchHuntRedstone(stack)) return true;
        if (isJusticeCrossbow(stack)) return true;
        if (isAssassinItem(stack, "DANS")) return true;
        if (isAssassinItem(stack, "SUIKAST")) return true;
        if (isKahinCookie(stack)) return true;
        if (isBrokenHeartPotion(stack)) return true;
        if (isTrackerCompass(stack)) return true;
        if (isUnactivatedRageDye(stack)) return true;
        if (isActivatedRageDye(stack)) return true;

        return false;
    }

    // --- OYUN SIRASINDA YETENEKLERİ TOPLAYIP SAKLAYAN METOD ---
    public synchronized void saveAndRemoveAbilityItems(class_3222 player) {
        // Copies and then empties each matching slot, and stores the copies under the player's
        // UUID, replacing any earlier list. With no match nothing is written. The copy is taken
        // before the slot is emptied, so the stored stacks keep their data.
        if (!gameActive) return;
        UUID uuid = player.method_5667();
        List<class_1799> saved = new ArrayList<>();

        class_1661 inventory = player.method_31548();
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (isAbilityOrRoleItem(stack)) {
                saved.add(stack.method_7972());
                inventory.method_5447(i, class_1799.field_8037);
            }
        }
        if (!saved.isEmpty()) {
            savedAbilityItems.put(uuid, saved);
        }
    }

    /**
     * PANDOMIM goes to givePandomimItem, and SADE_MASUM reaches default and gets nothing. The
     * value written is role.name(), the text isRoleItem compares against.
     */
    public void giveRoleItem(class_3222 player, InnocentRole role) {
        // Eğer rol bir Pandomim ise kendi eşyası ayrı verilir
        if (role == InnocentRole.PANDOMIM) {
            givePandomimItem(player);
            return;
        }

        class_1799 itemStack;
        String name;
        class_124 color;

        switch (role) {
            case KAHIN:
                itemStack = new class_1799(class_1802.field_8882);
                name = "🔮 Kahin Aynası";
                color = class_124.field_1064;
                break;
            case TAKINTILI:
                itemStack = new class_1799(class_1802.field_27063);
                name = "✨ Takıntı Taşı";
                color = class_124.field_1076;
                break;
            case KINETIK:
                itemStack = new class_1799(class_1802.field_8557);
                name = "⏳ Zaman Bükücü";
                color = class_124.field_1075;
                break;
            case TANK:
                itemStack = new class_1799(class_1802.field_8161);
                name = "🛡️ Tank Kabuğu";
                color = class_124.field_1068;
                break;
            case ASTRAL:
                itemStack = new class_1799(class_1802.field_8137);
                name = "🌟 Astral Yıldız";
                color = class_124.field_1054;
                break;
            default:
                return;
        }

        itemStack.method_57379(class_9334.field_49631, class_2561.method_43470(name).method_27694(s -> s.method_10977(color).method_10978(false).method_10982(true)));
        itemStack.method_57379(class_9334.field_49641, true);

        switch (role) {
            case KAHIN -> addLore(itemStack, "Kullanıldığında o ana kadar ölen oyuncu", "sayısını chate yazdırır.", "Bekleme Süresi: 30 saniye");
            case TAKINTILI -> addLore(itemStack, "Sağ tıklandığında işaretlemek istediğiniz", "iki oyuncuyu seçebileceğiniz bir liste açar.", "Eğer işaretlediğiniz bu iki oyuncu da ölürse,", "Kırık Kalp İksiri kazanırsınız.");
            case KINETIK -> addLore(itemStack, "İlk kez kullanıldığında bulunulan konuma", "bir Bakır Blok yerleştirir ve Zaman Çapası oluşturur.", "İkinci kez kullanıldığında konulmuş olan", "Zaman Çapasına geri ışınlar ve bekleme süresine girer.", "Bekleme Süresi: 10 dakika");
            case TANK -> addLore(itemStack, "Sağ tıklandığında kullanıcıya 20 saniye", "boyunca Direnç V ve Zayıflık I efektleri verir.", "Bekleme Süresi: 5 dakika");
            case ASTRAL -> addLore(itemStack, "Sağ tıklandığında kullanıcıyı 15 saniyeliğine", "Körlük efektiyle Seyirci moduna (Spectator) geçirir.", "50 blok çapındaki diğer oyunculara Bulantı efekti verir.", "Süre bitiminde kullanıcı başlangıç noktasına geri ışınlanır.", "Bekleme Süresi: 3 dakika");
        }

        class_2487 nbt = new class_2487();
        nbt.method_10582("garlatec_role_item", role.name());
        itemStack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

        if (!player.method_31548().method_7394(itemStack)) {
            dropItemSafe(player, itemStack);
        }
    }

    /**
     * Counts empty slots 0 to 35, adds one for an empty offhand, and adds one more when the dye in
     * use is a single item, since consuming it frees its slot. Example: a full inventory holding a
     * one-item dye still returns true.
     */
    public boolean hasSpaceForCopiedItem(class_3222 player, class_1799 dyeStack, class_1268 hand) {
        // Envanter dolu mu kontrolü
        int emptySlots = 0;
        for (int i = 0; i <= 35; i++) {
            if (player.method_31548().method_5438(i).method_7960()) {
                emptySlots++;
            }
        }

        // Boş sol el yuvası
        if (player.method_6079().method_7960()) emptySlots++;
        // Elindeki boyayı kullandığı boşluk
        if (!dyeStack.method_7960() && dyeStack.method_7947() == 1) emptySlots++;

        return emptySlots > 0;
    }

    /**
     * Builds the dye with either the wait left or the ready name, whichever applies now; tick
     * keeps the name current afterwards. Both states use the same base item and the "PANDOMIM_DYE"
     * value.
     */
    public void givePandomimOwnDye(class_3222 player) {
        UUID u = player.method_5667();
        long now = System.currentTimeMillis();
        long cd = pandomimCooldown.getOrDefault(u, 0L);
        boolean isOnCooldown = now < cd;

        class_1799 dye;
        if (isOnCooldown) {
            dye = new class_1799(class_1802.field_8446);
            long remainSec = (cd - now) / 1000;
            dye.method_57379(class_9334.field_49631, class_2561.method_43470("⏳ Beklemede (" + remainSec + "s)").method_27694(s -> s.method_10977(class_124.field_1080)));
            addLore(dye, "Kopyacı yeteneği şu anda bekleme süresindedir.", "Süre bittiğinde tekrar kullanılabilir.");
        } else {
            dye = new class_1799(class_1802.field_8446);
            dye.method_57379(class_9334.field_49631, class_2561.method_43470("🎭 Kopyacı").method_27694(s -> s.method_10977(class_124.field_1068).method_10982(true)));
            addLore(dye, "Sağ tıklanan oyuncunun yeteneğini kopyalar.", "Kopya yetenek 2.5 dakika boyunca kullanılabilir.", "Kopya yetenek kullanıldıktan sonra kaybolur.", "Bekleme Süresi: 10 dakika");
        }

        class_2487 nbt = new class_2487();
        nbt.method_10582("garlatec_role_item", "PANDOMIM_DYE");
        dye.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

        boolean placed = false;
        // Placement order: slots 9 to 35, then 0 to 8, then slot 40 when the offhand is empty;
        // otherwise the dye is dropped.
        for (int i = 9; i <= 35; i++) {
            if (player.method_31548().method_5438(i).method_7960()) {
                player.method_31548().method_5447(i, dye);
                placed = true;
                break;
            }
        }
        if (!placed) {
            for (int i = 0; i <= 8; i++) {
                if (player.method_31548().method_5438(i).method_7960()) {
                    player.method_31548().method_5447(i, dye);
                    placed = true;
                    break;
                }
            }
        }
        if (!placed && player.method_6079().method_7960()) {
            player.method_31548().method_5447(40, dye);
            placed = true;
        }
        if (!placed) dropItemSafe(player, dye);
    }

    /**
     * Gives the copy item while uses remain and an id is set, and the pandomim's own dye
     * otherwise. The copy carries the id under garlatec_role_item plus a pandomim_copy flag, which
     * the old-copy cleanup below and decrementPandomimUse look for.
     */
    public void givePandomimItem(class_3222 player) {
        UUID u = player.method_5667();
        int uses = pandomimUsesRemaining.getOrDefault(u, 0);
        String copiedAbility = pandomimCopiedAbility.get(u);

        // An id with no branch below leaves copiedStack null, and the method then falls through to
        // the own dye as well.
        if (uses > 0 && copiedAbility != null) {
            class_1799 copiedStack = null;
            class_2561 customName = class_2561.method_43470("Kopya Yetenek").method_27694(s -> s.method_10977(class_124.field_1076).method_10982(true));

            if (copiedAbility.equals("KAHIN")) {
                copiedStack = new class_1799(class_1802.field_8882);
                customName = class_2561.method_43470("🔮 Kopya Kahin").method_27694(s -> s.method_10977(class_124.field_1076).method_10982(true));
            } else if (copiedAbility.equals("TAKINTILI")) {
                copiedStack = new class_1799(class_1802.field_27063);
                customName = class_2561.method_43470("🧿 Kopya Takıntılı").method_27694(s -> s.method_10977(class_124.field_1076).method_10982(true));
            } else if (copiedAbility.equals("KINETIK")) {
                copiedStack = new class_1799(class_1802.field_8557);
                customName = class_2561.method_43470("⚡ Kopya Kinetik").method_27694(s -> s.method_10977(class_124.field_1076).method_10982(true));
            } else if (copiedAbility.equals("TANK")) {
                copiedStack = new class_1799(class_1802.field_8161);
                customName = class_2561.method_43470("🛡️ Kopya Tank").method_27694(s -> s.method_10977(class_124.field_1076).method_10982(true));
            } else if (copiedAbility.equals("ASTRAL")) {
                copiedStack = new class_1799(class_1802.field_8137);
                customName = class_2561.method_43470("🌟 Kopya Astral").method_27694(s -> s.method_10977(class_124.field_1076).method_10982(true));
            } else if (copiedAbility.equals("KARANLIK_HUKUM")) {
                copiedStack = new class_1799(class_1802.field_8791);
                customName = class_2561.method_43470("💀 Kopya Karanlık Hüküm").method_27694(s -> s.method_10977(class_124.field_1076).method_10982(true));
            } else if (copiedAbility.equals("UZMAN_SUIKASTCI")) {
                copiedStack = new class_1799(class_1802.field_16315);
                customName = class_2561.method_43470("🔔 Kopya Uzman Suikastçı").method_27694(s -> s.method_10977(class_124.field_1076).method_10982(true));
            } else if (copiedAbility.equals("WITCH_HUNT")) {
                copiedStack = new class_1799(class_1802.field_8725);
                customName = class_2561.method_43470("🔴 Kopya Cadı Avı").method_27694(s -> s.method_10977(class_124.field_1076).method_10982(true));
            }

            if (copiedStack != null) {
                copiedStack.method_57379(class_9334.field_49631, customName);
                copiedStack.method_57379(class_9334.field_49641, true);

                if (copiedAbility.equals("KAHIN")) {
                    addLore(copiedStack, "Kopyalanmış Kahin Aynası yeteneğidir.", "Kullanıldığında o ana kadar ölen oyuncu sayısını gösterir.");
                } else if (copiedAbility.equals("TAKINTILI")) {
                    addLore(copiedStack, "Kopyalanmış Takıntı Taşı yeteneğidir.", "Oyuncuları işaretleyebileceğiniz listeyi açar.");
                } else if (copiedAbility.equals("KINETIK")) {
                    addLore(copiedStack, "Kopyalanmış Zaman Bükücü yeteneğidir.", "Zaman çapası oluşturup geri dönmenizi sağlar.");
                } else if (copiedAbility.equals("TANK")) {
                    addLore(copiedStack, "Kopyalanmış Tank yeteneğidir.", "20 saniye boyunca Direnç V ve Zayıflık I verir.");
                } else if (copiedAbility.equals("ASTRAL")) {
                    addLore(copiedStack, "Kopyalanmış Astral Seyahat yeteneğidir.", "15 saniye Seyirci moduna geçirir.");
                } else if (copiedAbility.equals("KARANLIK_HUKUM")) {
                    addLore(copiedStack, "Kopyalanmış Karanlık Hüküm yeteneğidir.", "50 blok çapındaki katilleri 5 saniye dondurur.");
                } else if (copiedAbility.equals("UZMAN_SUIKASTCI")) {
                    addLore(copiedStack, "Kopyalanmış Uzman Suikastçı yeteneğidir.", "Görünmezlik ve Güç V verir. (Süre: 2.5 dakika)");
                } else if (copiedAbility.equals("WITCH_HUNT")) {
                    addLore(copiedStack, "Kopyalanmış Cadı Avı yeteneğidir.", "Katili ifşa edip Adalet Yayı'nı verir.");
                }

                class_2487 nbt = new class_2487();
                nbt.method_10582("garlatec_role_item", copiedAbility);
                nbt.method_10556("pandomim_copy", true);
                copiedStack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

                player.method_7357().method_7906(copiedStack.method_7909(), 20);

                // Önce eski kopya yeteneği temizle
                for (int i = 0; i < player.method_31548().method_5439(); i++) {
                    // Removes only the first old copy it finds, then stops, before the new copy is
                    // placed.
                    class_1799 existing = player.method_31548().method_5438(i);
                    if (!existing.method_7960()) {
                        class_9279 exData = existing.method_57824(class_9334.field_49628);
                        if (exData != null && exData.method_57461().method_10577("pandomim_copy")) {
                            player.method_31548().method_5441(i);
                            break;
                        }
                    }
                }

                // Same placement order as givePandomimOwnDye.
                boolean placed = false;
                for (int i = 9; i <= 35; i++) {
                    if (player.method_31548().method_5438(i).method_7960()) {
                        player.method_31548().method_5447(i, copiedStack);
                        placed = true;
                        break;
                    }
                }
                if (!placed) {
                    for (int i = 0; i <= 8; i++) {
                        if (player.method_31548().method_5438(i).method_7960()) {
                            player.method_31548().method_5447(i, copiedStack);
                            placed = true;
                            break;
                        }
                    }
                }

                if (!placed && player.method_6079().method_7960()) {
                    player.method_31548().method_5447(40, copiedStack);
                    placed = true;
                }

                if (!placed) {
                    dropItemSafe(player, copiedStack);
                }
                return;
            }
        }

        // Kullanım bittiyse veya yetenek yoksa Pandomim'in kendi boyasını ver.
        givePandomimOwnDye(player);
    }

    // =========================================================================
    // Death handling
    // =========================================================================
    public synchronized void onPlayerDeath(class_3222 oldPlayer, class_3222 newPlayer) {
        // Receives the old body and the respawned player. In order: restore 40 health on the new
        // one, decide whether a killer did it, drop the detective's crossbow, give an innocent
        // killed by anything else a free respawn, and otherwise mark the player dead, switch them
        // to spectator, spawn a corpse, then run the mark, buff, stalker, arena, cookie and win
        // checks.
        if (!gameActive)
            return;

        // Set max health and health of the respawned player to 40
        newPlayer.method_5996(class_5134.field_23716).method_6192(40.0);
        // Applies to every death during a game, so even a player switched to spectator below has
        // 40 health.
        newPlayer.method_6033(40.0f);

        UUID deadUuid = oldPlayer.method_5667();
        Role victimRole = getRole(deadUuid);

        // Determine if killed by Hain or Assassin
        boolean killedByKiller = false;
        // The attacker is whatever method_6065 reports on the old body. With none, the death does
        // not count as a killer's and the corpse records "Bilinmiyor".
        class_1309 attacker = oldPlayer.method_6065();
        if (attacker != null) {
            UUID attackerUuid = attacker.method_5667();
            Role attackerRole = getRole(attackerUuid);
            if (attackerRole == Role.HAIN || attackerRole == Role.SUIKASTCI) {
                killedByKiller = true;
            }
        }

        // Only kills by HAIN or SUIKASTCI alert the detectives, whatever the victim's role.
        if (killedByKiller) {
            // Notify detectives of murder
            notifyDetectivesOfMurder(oldPlayer.method_5682(), oldPlayer.method_5477().getString());
        }

        // Detective drops bow on death (always, regardless of cause)
        if (victimRole == Role.DEDEKTIF) {
            // Only the first justice crossbow slot is handled. The stack is copied before the slot
            // is emptied, so the dropped item is independent of the dying inventory.
            class_1799 crossbowToDrop = class_1799.field_8037;
            for (int i = 0; i < oldPlayer.method_31548().method_5439(); i++) {
                class_1799 stack = oldPlayer.method_31548().method_5438(i);
                if (isJusticeCrossbow(stack)) {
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
                droppedCrossbow.method_6982(40); // 40 ticks pickup delay
                oldPlayer.method_51469().method_8649(droppedCrossbow);

                class_2561 dropMsg = class_2561
                        .method_43470("🚨 Dedektif öldü! Adalet Yayı yere düştü! Koordinatlar: X:"
                                + (int) oldPlayer.method_23317() + " Y:" + (int) oldPlayer.method_23318() + " Z:"
                                + (int) oldPlayer.method_23321())
                        .method_27694(s -> s.method_10977(class_124.field_1061).method_10982(true));
                // The drop and its coordinates are announced to everyone online.
                for (class_3222 p : oldPlayer.method_5682().method_3760().method_14571()) {
                    p.method_7353(dropMsg, false);
                }
            }
        }

        // Innocent killed by something other than a killer respawns with saved ability items
        if (victimRole == Role.MASUM && !killedByKiller) {
            // An innocent killed by anything but a killer returns here before being added to
            // deadPlayers: no corpse, no win check, and their ability items move to the new body.
            // Detectives, killers and innocents killed by a killer continue below.
            newPlayer.method_7336(class_1934.field_9215); // Survival
            newPlayer.field_5960 = false; // No clip off

            // Items are pulled from the old body and added to the new one; anything that does not
            // fit is dropped at the new player.
            saveAndRemoveAbilityItems(oldPlayer);
            List<class_1799> saved = savedAbilityItems.remove(deadUuid);
            if (saved != null) {
                for (class_1799 stack : saved) {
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

        // From here on the death is final for the round.
        deadPlayers.add(deadUuid);
        newPlayer.method_7336(class_1934.field_9219); // Spectator
        newPlayer.field_5960 = true; // No clip during spectator

        // Spawn custom corpse pose
        class_3218 world = oldPlayer.method_51469();
        if (world != null) {
            // An armour stand placed 0.5 below the death spot, tagged "garlatec_ceset" and kept in
            // spawnedCorpses so that resetGame and the recovery compass can find it.
            class_1531 corpse = new class_1531(world,
                    oldPlayer.method_23317(), oldPlayer.method_23318() - 0.5, oldPlayer.method_23321());
            corpse.method_5648(true); // Invisible
            corpse.method_5875(false); // Gravity on
            corpse.method_5684(true); // Invulnerable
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
            // Role text for the corpse: killers and detectives by main role, innocents by sub-role
            // display name, and "Masum" for SADE_MASUM or a missing role.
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
            // The attacker's display name at the time of death. onCorpseInvestigated shows it, and
            // useWitchHuntAbility later looks up a player by it, so a mob attacker's name finds
            // nobody.
            String killerName = attacker != null ? attacker.method_5477().getString() : "Bilinmiyor";
            corpseInfos.put(corpse.method_5667(),
                    new CorpseInfo(oldPlayer.method_5477().getString(), victimRoleStr, killerName));
        }

        // Handle the death of a marked player
        onMarkedPlayerDeath(oldPlayer);

        // Check killer's Expert Assassin buffs
        class_1309 killerEntity = oldPlayer.method_6065();
        // Any player killer with an active bell buff loses it, including a pandomim using the
        // copied bell. Two effects are removed now; the end of invisibility is queued 10 s ahead
        // in invisibilityEndTime, and tick also sends the tab entry back at that point.
        if (killerEntity instanceof class_3222 killerPlayer) {
            UUID killerUuid = killerPlayer.method_5667();
            if (activeAssassinBuffs.contains(killerUuid)) {
                // Expert Assassin successfully got a kill. End buffs and notify.
                activeAssassinBuffs.remove(killerUuid);
                // Dropping the entity id ends isEntityInvisibleAssassin for the killer at once,
                // even though the invisibility effect stays for 10 s more.
                invisibleAssassinEntityIds.remove(killerPlayer.method_5628());
                assassinBuffEndTime.remove(killerUuid);

                killerPlayer.method_6016(class_1294.field_5910);
                killerPlayer.method_6016(class_1294.field_5907);

                // Invisibility is removed 10 seconds later
                long removeTime = System.currentTimeMillis() + 10000L;
                invisibilityEndTime.put(killerUuid, removeTime);

                killerPlayer.method_7353(class_2561
                        .method_43470(
                                "⚔️ [Uzman Suikastçi] Hedef öldürüldü! Güç 5 efekti kaldırıldı. Görünmezlik efekti 10 saniye sonra kalkacak.")
                        .method_27694(s -> s.method_10977(class_124.field_1065)), false);
            }
        }

        // These run last so they see deadPlayers with this death already in it: the cookie check
        // counts it, and checkWinConditions may end and reset the round.
        MinecraftServer server = oldPlayer.method_5682();
        handleStalkerTargetDeath(deadUuid, server);
        handleArenaDeath(deadUuid, server);
        checkAndGiveKahinCookie(server);
        checkWinConditions(server);
    }

    /**
     * Fake players have no respawn, so every death during a game is final, with no non-killer
     * exception. The corpse follows the player version but uses a generic head and also copies
     * both hands, and the death is announced to everyone.
     */
    public synchronized void onFakePlayerDeath(class_1309 fakeEntity, class_1282 damageSource) {
        if (!gameActive)
            return;

        UUID deadUuid = fakeEntity.method_5667();
        // Added before the corpse is built, so every death here counts toward the cookie and the
        // win checks.
        deadPlayers.add(deadUuid);

        // Spawn dead corpse of the fake player
        class_1937 world = fakeEntity.method_37908();
        if (world != null) {
            class_1531 corpse = new class_1531(world,
                    fakeEntity.method_23317(), fakeEntity.method_23318() - 0.5, fakeEntity.method_23321());
            corpse.method_5648(true); // Invisible
            corpse.method_5875(false);
            corpse.method_5684(true);
            corpse.method_5752().add("garlatec_ceset");
            // Unlike the detective alert below, this name is not stripped, so the corpse reads,
            // for example, "[HAİN] Bot1'in Cesedi" after the start renamed the fake.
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
            class_1309 attacker = fakeEntity.method_6065();
            String killerName = attacker != null ? attacker.method_5477().getString() : "Bilinmiyor";
            corpseInfos.put(corpse.method_5667(), new CorpseInfo(cleanName, victimRoleStr, killerName));

            // Broadcast death message
            class_2561 deathMsg = class_2561.method_43470("☠️ " + cleanName + " öldü!")
                    .method_27694(s -> s.method_10977(class_124.field_1061));
            if (fakeEntity.method_5682() != null) {
                for (class_3222 p : fakeEntity.method_5682().method_3760().method_14571()) {
                    p.method_7353(deathMsg, false);
                }
            }
        }

        // Resolve the killer, falling back to the damage source's attacker
        class_1309 attackerEntity = fakeEntity.method_6065();
        // Falls back to the damage source's attacker for the alert and the buff step; the
        // CorpseInfo above used method_6065 alone.
        if (attackerEntity == null && damageSource.method_5529() instanceof class_1309 sourceAttacker) {
            attackerEntity = sourceAttacker;
        }

        if (attackerEntity instanceof class_3222 killerPlayer) {
            Role attackerRole = getRole(killerPlayer.method_5667());
            if (attackerRole == Role.HAIN || attackerRole == Role.SUIKASTCI) {
                // Notify detectives, stripping a leading "[...]" prefix from the name
                String fakePlayerName = fakeEntity.method_5797() != null ? fakeEntity.method_5797().getString()
                        : "SahteOyuncu";
                // "[HAİN] Bot1" becomes "Bot1" in the detectives' alert.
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
        if (attackerEntity instanceof class_3222 assassinKiller) {
            UUID killerUuid = assassinKiller.method_5667();
            // Same buff end as in onPlayerDeath: two effects now, and invisibility 10 s later
            // through invisibilityEndTime.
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

        MinecraftServer server = fakeEntity.method_5682();
        // handleArenaDeath is not called here; a fake player is never a duelist, because the duel
        // picks from the server's player list.
        handleStalkerTargetDeath(deadUuid, server);

        checkAndGiveKahinCookie(server);
        checkWinConditions(server);
    }

    /**
     * The innocent win is checked first: if no HAIN or SUIKASTCI in playerRoles is outside
     * deadPlayers, innocents win even if the last innocent died in the same event. Only MASUM
     * counts as a living innocent, so with only detectives and killers left the killers win.
     * Offline players still count as alive, since only deadPlayers is read.
     */
    public synchronized void checkWinConditions(MinecraftServer server) {
        if (!gameActive || server == null)
            return;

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

        // announceGameEnd resets the round, which is why the method returns straight after it.
        if (!anyTraitorAlive) {
            announceGameEnd(server, true, "Tüm katiller etkisiz hale getirildi!");
            return;
        }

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
        UUID uuid = player.method_5667();

        // A player leaving during an arena duel is treated as dead in the duel
        if (activeArena != null) {
            // Either duelist leaving ends the duel through the same path as a death, with the
            // other duelist as the winner.
            if (uuid.equals(activeArena.obsessiveUuid) || uuid.equals(activeArena.killerUuid)) {
                MinecraftServer server = player.method_5682();
                handleArenaDeath(uuid, server); // they lost the duel for disconnecting
            }
        }

        // Astral cleanup
        if (astralStates.containsKey(uuid)) {
            // The saved position is applied only when its world is still loaded; the game mode and
            // the effect are reset either way.
            AstralState state = astralStates.remove(uuid);
            MinecraftServer server = player.method_5682();
            if (server != null) {
                class_3218 origWorld = server.method_3847(state.dimension);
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
        // Innocents win whatever state the round is in.
        announceGameEnd(server, true, "Ender Ejderhası öldürüldü!");
    }

    // =========================================================================
    // Seer Action
    // =========================================================================
    public synchronized void useKahinAbility(class_3222 player) {
        // No gameActive check. The 30 s wait starts before the answer is built, and the answer is
        // deadPlayers.size(), which counts final deaths of players and fake players alike.
        UUID uuid = player.method_5667();
        long now = System.currentTimeMillis();
        if (now < seerCooldown.getOrDefault(uuid, 0L)) {
            long timeLeftSec = (seerCooldown.get(uuid) - now) / 1000;
            player.method_7353(
                    class_2561.method_43470(
                            String.format("⚠️ Kahin Aynası bekleme süresinde! Kalan süre: %d saniye", timeLeftSec))
                            .method_27694(s -> s.method_10977(class_124.field_1061)),
                    true);
            return;
        }

        seerCooldown.put(uuid, now + 30000L); // 30 sec cooldown

        int deadCount = deadPlayers.size();
        class_2561 msg;
        if (deadCount == 0) {
            msg = class_2561.method_43470("🔮 Ruhlar diyor ki: Henüz hiç ölüm gerçekleşmedi.")
                    .method_27694(s -> s.method_10977(class_124.field_1076).method_10982(true));
        } else {
            msg = class_2561.method_43470("🔮 Ruhlar diyor ki: " + deadCount)
                    .method_27694(s -> s.method_10977(class_124.field_1064).method_10982(true));
        }
        player.method_7353(msg, true); // Send as action bar message above hotbar
        player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_26980, class_3419.field_15248, 1.0f, 1.0f);
    }

    // =========================================================================
    // Takıntılı (Obsessive)
    // =========================================================================
    public void useTakintiliAbility(class_3222 player) {
        // Not synchronized; it reads only the server's player list. Every online player except the
        // caller is listed, including killers, spectators and the dead, while fake players are not
        // in that list. Clicking a name runs "/takinti <name>".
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

    /**
     * The duplicate check comes before the cap, so re-marking a target gives "already marked" even
     * at two marks. Adding the second mark freezes a copy into initiallyMarkedTwo and starts an
     * empty dead set. Example: mark A, then B; A dies and handleStalkerTargetDeath records it; B
     * dies, the dead set reaches two and the potion is given.
     */
    public synchronized void markPlayer(class_3222 stalker, class_1309 target) {
        UUID stalkerUuid = stalker.method_5667();
        UUID targetUuid = target.method_5667();

        // computeIfAbsent creates the set on the first mark, so an obsessive who has never marked
        // anyone has no entry.
        Set<UUID> marked = markedPlayersMap.computeIfAbsent(stalkerUuid, k -> new HashSet<>());
        if (marked.contains(targetUuid)) {
            stalker.method_7353(class_2561.method_43470("⚠️ Bu oyuncu zaten işaretli!").method_27694(s -> s.method_10977(class_124.field_1061)), false);
            return;
        }
        if (marked.size() >= 2) {
            stalker.method_7353(class_2561.method_43470("⚠️ En fazla 2 oyuncu işaretleyebilirsiniz!").method_27694(s -> s.method_10977(class_124.field_1061)), false);
            return;
        }

        marked.add(targetUuid);
        if (marked.size() == 2) {
            initiallyMarkedTwo.put(stalkerUuid, new HashSet<>(marked));
            markedDeadPlayers.put(stalkerUuid, new HashSet<>());
        }
        String cleanName = target.method_5477().getString();
        // A fake player is named by its custom name, with one leading "[...]" prefix stripped.
        if (target instanceof net.minecraft.class_1642 zombie && zombie.method_5752().contains("sahte_oyuncu")) {
            cleanName = zombie.method_5797() != null ? zombie.method_5797().getString() : "SahteOyuncu";
            if (cleanName.startsWith("[")) {
                int closeIndex = cleanName.indexOf("]");
                if (closeIndex != -1 && closeIndex + 1 < cleanName.length()) {
                    cleanName = cleanName.substring(closeIndex + 1).trim();
                }
            }
        }
        stalker.method_7353(class_2561.method_43470("✨ [Takıntılı] ").method_27694(s -> s.method_10977(
                class_124.field_1076)).method_10852(class_2561.method_43470(cleanName).method_27694(
                s -> s.method_10977(class_124.field_1054).method_10982(true))).method_10852(
                class_2561.method_43470(" başarıyla işaretlendi!").method_27694(s
                        -> s.method_10977(class_124.field_1076))), false);

        stalker.method_51469().method_43128(null, stalker.method_23317(), stalker.method_23318(), stalker.method_23321(),
                class_3417.field_26980,
                class_3419.field_15248, 1.0F, 1.3F);
    }

    /**
     * Takes any dying entity. It removes that entity from every obsessive's live marks and tells
     * each online obsessive; the potion depends instead on initiallyMarkedTwo, in
     * handleStalkerTargetDeath.
     */
    public synchronized void onMarkedPlayerDeath(class_1309 deadPlayer) {
        UUID deadUuid = deadPlayer.method_5667();
        String deadName = deadPlayer.method_5477().getString();
        if (deadPlayer instanceof net.minecraft.class_1642 zombie && zombie.method_5752().contains("sahte_oyuncu")) {
            deadName = zombie.method_5797() != null ? zombie.method_5797().getString() : "SahteOyuncu";
            if (deadName.startsWith("[")) {
                int closeIndex = deadName.indexOf("]");
                if (closeIndex != -1 && closeIndex + 1 < deadName.length()) {
                    deadName = deadName.substring(closeIndex + 1).trim();
                }
            }
        }

        // One dead target can be in several obsessives' sets; each of them is updated and told.
        for (Map.Entry<UUID, Set<UUID>> entry : markedPlayersMap.entrySet()) {
            UUID stalkerUuid = entry.getKey();
            Set<UUID> marked = entry.getValue();
            if (marked.contains(deadUuid)) {
                marked.remove(deadUuid);

                MinecraftServer server = deadPlayer.method_5682();
                if (server != null) {
                    class_3222 stalker = server.method_3760().method_14602(stalkerUuid);
                    if (stalker != null) {
                        stalker.method_7353(class_2561.method_43470("✨ [Takıntılı] İşaretlediğiniz ").method_27694(
                                s -> s.method_10977(class_124.field_1076)).method_10852(class_2561.method_43470(
                                deadName).method_27694(s -> s.method_10977(class_124.field_1061).method_10982(true))).method_10852(
                                class_2561.method_43470(" isimli oyuncu öldü! İşaret kaldırıldı.").method_27694(s ->
                                        s.method_10977(class_124.field_1076))), false);
                        stalker.method_51469().method_43128(null, stalker.method_23317(), stalker.method_23318(), stalker.method_23321(),
                                class_3417.field_15081,
                                class_3419.field_15248, 1.0F, 0.8F);
                    }
                }
            }
        }
    }

    /**
     * A two-step ability. The first use places the anchor block at the player's feet and remembers
     * it. The second use clears that block if it is still there, teleports the player on top of it
     * and starts the 10-minute wait. The wait is checked before either step but set only on the
     * return.
     */
    public synchronized void useKinetikAbility(class_3222 player) {
        UUID uuid = player.method_5667();
        long now = System.currentTimeMillis();
        if (now < kineticCooldown.getOrDefault(uuid, 0L)) {
            long timeLeftMs = kineticCooldown.get(uuid) - now;
            // Example: 125000 ms left gives "2 dk 5 sn".
            long minutes = (timeLeftMs / 1000) / 60;
            long seconds = (timeLeftMs / 1000) % 60;
            player.method_7353(class_2561.method_43470(String.format(
                    "⚠️ Kinetik Zaman Çapası bekleme süresinde! Kalan süre: %d dk %d sn", minutes, seconds)).method_27694(s -> s.method_10977(class_124.field_1061)), true);
            return;
        }

        if (kineticBlocks.containsKey(uuid)) {
            class_2338 pos = kineticBlocks.remove(uuid);
            class_3218 world = player.method_51469();

            if (world.method_8320(pos).method_27852(class_2246.field_27119)) {
                world.method_8501(pos, class_2246.field_10124.method_9564());
            }

            // +0.5 centres the player on the block and +1 stands them on top of it. The current
            // world is used, so a return from another dimension lands at those coordinates there.
            player.method_14251(world, pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5, player.method_36454(), player.method_36455());
            kineticCooldown.put(uuid, now + 600000L);
            player.method_7353(class_2561.method_43470("⏳ [Kinetik] Zaman geri sarıldı! Zaman çapasına geri ışınlandınız. 10 dakikalık bekleme süresi başladı.").method_27694(s -> s.method_10977(class_124.field_1075)), false);
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14879,
                    class_3419.field_15248, 1.0F, 1.0F);
        } else {
            class_2338 pos = player.method_24515();
            class_3218 world = player.method_51469();
            // Whatever block is at the feet position is replaced without a check.
            world.method_8501(pos, class_2246.field_27119.method_9564());
            kineticBlocks.put(uuid, pos);

            player.method_7353(class_2561.method_43470("⏳ [Kinetik] Zaman çapası oluşturuldu! Oraya dönmek için saati tekrar kullanın.").method_27694(s -> s.method_10977(class_124.field_1075)), false);
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14785,
                    class_3419.field_15248, 0.5F, 1.5F);
        }
    }

    public synchronized void useTankAbility(class_3222 player) {
        UUID uuid = player.method_5667();
        long now = System.currentTimeMillis();
        if (now < tankCooldown.getOrDefault(uuid, 0L)) {
            long timeLeftMs = tankCooldown.get(uuid) - now;
            long minutes = (timeLeftMs / 1000) / 60;
            long seconds = (timeLeftMs / 1000) % 60;
            player.method_7353(class_2561.method_43470(String.format("⚠️ Tank yeteneği bekleme süresinde! Kalan süre: %d dk %d sn", minutes, seconds)).method_27694(s -> s.method_10977(class_124.field_1061)), true);
            return;
        }

        // 400 ticks is 20 s, and amplifiers 4 and 0 are levels V and I. The 5-minute wait starts
        // at use, so it includes the 20 s.
        player.method_6092(new class_1293(class_1294.field_5907, 400, 4));
        player.method_6092(new class_1293(class_1294.field_5911, 400, 0));
        tankCooldown.put(uuid, now + 300000L); // 5 dk
        player.method_7353(class_2561.method_43470("🛡️ [Tank] Direnç 5 ve Zayıflık 1 etkileri 20 saniyeliğine aktifleşti!").method_27694(s
                -> s.method_10977(class_124.field_1068).method_10982(true)), false);
        player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_15150,
                class_3419.field_15248, 1.0F, 0.8F);
    }

    /**
     * Saves the return point, then switches the player to spectator with no-clip and a 300-tick
     * effect. tick restores them when endTime passes, and onPlayerDisconnect or resetGame do it
     * earlier. The 3-minute wait starts at use and so includes the 15 s of travel.
     */
    public synchronized void useAstralAbility(class_3222 player) {
        UUID uuid = player.method_5667();
        long now = System.currentTimeMillis();
        if (now < astralCooldown.getOrDefault(uuid, 0L)) {
            long timeLeftMs = astralCooldown.get(uuid) - now;
            long minutes = (timeLeftMs / 1000) / 60;
            long seconds = (timeLeftMs / 1000) % 60;
            player.method_7353(class_2561.method_43470(String.format("⚠️ Astral Seyahat bekleme süresinde! Kalan süre: %d dk %d sn", minutes, seconds)).method_27694(s -> s.method_10977(class_124.field_1061)), true);
            return;
        }

        // The mode from before travel is what gets restored, so a player who was in any other mode
        // goes back to it.
        class_1934 originalGameMode = player.field_13974.method_14257();
        long endTime = now + 15000L; // 15 saniye seyirci modu

        AstralState state = new AstralState(
                player.method_23317(), player.method_23318(), player.method_23321(),
                player.method_36454(), player.method_36455(), originalGameMode, endTime,
                player.method_37908().method_27983()
        );
        astralStates.put(uuid, state);
        // Kept apart from astralStates, so clearing cooldowns leaves a running trip alone.
        astralCooldown.put(uuid, now + 180000L); // 3 dk

        player.method_7336(class_1934.field_9219);
        player.field_5960 = true;
        player.method_6092(new class_1293(class_1294.field_5919, 300, 0, false, false, false)); // 15s körlük

        // Only players in this world within 50 blocks (2500 squared) get a 200-tick effect at use;
        // this is separate from the 5-block effect tick applies during travel.
        for (class_3222 target : player.method_51469().method_18456()) {
            if (!target.method_5667().equals(player.method_5667())) {
                if (target.method_5858(player) <= 50 * 50) {
                    target.method_6092(new class_1293(class_1294.field_5916, 200, 0, false, false, false));
                }
            }
        }

        player.method_7353(class_2561.method_43470("🌟 [Astral] Astral bedene geçiş yaptınız! 15 saniyeliğine Seyirci modundasınız ve Körlük kazandınız.").method_27694(s -> s.method_10977(class_124.field_1054).method_10982(true)), false);
        player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14703,
                class_3419.field_15248, 1.0F, 1.5F);
    }

    /**
     * Creates the "garlatec_team" team on first use and reuses it afterwards; the two visibility
     * settings are applied on every call. Each listed player's scoreboard name joins the team, and
     * restoreNameTags removes it.
     */
    public void setupNameTags(MinecraftServer server, List<class_3222> players) {
        class_2995 scoreboard = server.method_3845();
        class_268 team = scoreboard.method_1153("garlatec_team");
        if (team == null) {
            team = scoreboard.method_1171("garlatec_team");
            team.method_1137(class_2561.method_43470("GarlaTec"));
        }
        team.method_1143(false);
        team.method_1149(class_270.class_272.field_1443); // NEVER
        for (class_3222 player : players) {
            scoreboard.method_1172(player.method_5820(), team);
        }
    }

    /**
     * Removing the team drops every member at once.
     */
    public void restoreNameTags(MinecraftServer server) {
        class_2995 scoreboard = server.method_3845();
        class_268 team = scoreboard.method_1153("garlatec_team");
        if (team != null) {
            scoreboard.method_1191(team);
        }
    }

    /**
     * For each player, sets a grey "Oyuncu" tab name through the PlayerListNameAccessor cast, then
     * sends a one-action player-info update through the server's player list so that others see
     * the change.
     */
    public void hideTabListForPlayers(Collection<class_3222> playersToHide, Collection<class_3222> targets) {
        for (class_3222 p : playersToHide) {
            ((com.garlatec.accessor.PlayerListNameAccessor)p).garlatec$setPlayerListName(class_2561.method_43470("Oyuncu").method_27694(s -> s.method_10977(class_124.field_1080)));
            java.util.EnumSet<class_2703.class_5893> actions = java.util.EnumSet.of(class_2703.class_5893.field_29139);
            class_2703 packet = new class_2703(actions, java.util.List.of(p));
            p.method_5682().method_3760().method_14581(packet);
        }
    }

    public void showTabListForPlayers(Collection<class_3222> playersToShow, Collection<class_3222> targets) {
        for (class_3222 p : playersToShow) {
            ((com.garlatec.accessor.PlayerListNameAccessor)p).garlatec$setPlayerListName(null);
            // A null name clears the override set by the hide methods.
            java.util.EnumSet<class_2703.class_5893> actions = java.util.EnumSet.of(class_2703.class_5893.field_29139);
            class_2703 packet = new class_2703(actions, java.util.List.of(p));
            p.method_5682().method_3760().method_14581(packet);
        }
    }

    /**
     * The single-player form of the hide step, for someone joining mid-round.
     */
    public void hideTabListForPlayer(class_3222 joiningPlayer, MinecraftServer server) {
        ((com.garlatec.accessor.PlayerListNameAccessor)joiningPlayer).garlatec$setPlayerListName(class_2561.method_43470("Oyuncu").method_27694(s -> s.method_10977(class_124.field_1080)));
        java.util.EnumSet<class_2703.class_5893> actions = java.util.EnumSet.of(class_2703.class_5893.field_29139);
        class_2703 packet = new class_2703(actions, java.util.List.of(joiningPlayer));
        joiningPlayer.method_5682().method_3760().method_14581(packet);
    }

    /**
     * The silence is checked first, then a per-player 5-minute wait. Everyone online who is not
     * HAIN or SUIKASTCI, including outsiders and spectators, gets two 200-tick effects, and
     * everyone, the user included, gets the disc sound. dansMusicEndTime makes tick stop the sound
     * after 10 s.
     */
    public synchronized void useDansBaslasinAbility(class_3222 player) {
        if (isKillerSilenced()) {
            player.method_7353(class_2561.method_43470(String.format("⚠️ Yetenekleriniz susturuldu! Kalan süre: %d saniye", getKillerSilenceTimeLeftSeconds())).method_27694(s -> s.method_10977(class_124.field_1061)), true);
            return;
        }
        UUID uuid = player.method_5667();
        long now = System.currentTimeMillis();
        if (now < dansCooldown.getOrDefault(uuid, 0L)) {
            long timeLeftMs = dansCooldown.get(uuid) - now;
            long minutes = (timeLeftMs / 1000) / 60;
            long seconds = (timeLeftMs / 1000) % 60;
            player.method_7353(class_2561.method_43470(String.format("⚠️ Dans Başlasın bekleme süresinde! Kalan süre: %d dk %d sn", minutes, seconds)).method_27694(s -> s.method_10977(class_124.field_1061)), true);
            return;
        }

        dansCooldown.put(uuid, now + 300000L); // 5 minutes cooldown
        dansMusicEndTime = now + 10000L; // 10 seconds of music effect

        MinecraftServer server = player.method_5682();
        if (server != null) {
            for (class_3222 p : server.method_3760().method_14571()) {
                // The role is read straight from playerRoles, so outsiders read null and are
                // counted as targets.
                Role role = playerRoles.get(p.method_5667());
                if (role != Role.HAIN && role != Role.SUIKASTCI) {
                    p.method_6092(new class_1293(class_1294.field_5919, 200, 0)); // Blindness
                    p.method_6092(new class_1293(class_1294.field_5909, 200, 1)); // Slowness II
                }
                // Each receiver gets the sound attached to themselves, with a seed taken from
                // their own world's random source.
                p.field_13987.method_14364(new net.minecraft.class_2765(
                        net.minecraft.class_3417.field_51526,
                        net.minecraft.class_3419.field_15247,
                        p,
                        1.0f,
                        1.0f,
                        p.method_37908().method_8409().method_43055()
                ));
            }
        }

        player.method_7353(class_2561.method_43470("🎵 [Dans Başlasın] Precipice plağı çalınmaya başladı! Diğer tüm oyuncular kör edildi.").method_27694(s -> s.method_10977(class_124.field_1076).method_10982(true)), false);
    }


    public synchronized void useUzmanSuikastciAbility(class_3222 player) {
        if (isKillerSilenced()) {
            player.method_7353(class_2561.method_43470(String.format("⚠️ Yetenekleriniz susturuldu! Kalan süre: %d saniye", getKillerSilenceTimeLeftSeconds())).method_27694(s -> s.method_10977(class_124.field_1061)), true);
            return;
        }
        UUID uuid = player.method_5667();
        long now = System.currentTimeMillis();
        boolean isPandomim = getInnocentRole(uuid) == InnocentRole.PANDOMIM;
        
        if (!isPandomim) {
            if (now < assassinCooldown.getOrDefault(uuid, 0L)) {
                long timeLeftMs = assassinCooldown.get(uuid) - now;
                long minutes = (timeLeftMs / 1000) / 60;
                long seconds = (timeLeftMs / 1000) % 60;
                player.method_7353(class_2561.method_43470(String.format("⚠️ Uzman Suikastçı bekleme süresinde! Kalan süre: %d dk %d sn", minutes, seconds)).method_27694(s -> s.method_10977(class_124.field_1061)), true);
                return;
            }
            assassinCooldown.put(uuid, now + 900000L); // 15 minutes cooldown
        }
        
        activeAssassinBuffs.add(uuid);
        invisibleAssassinEntityIds.add(player.method_5628());
        
        long duration = isPandomim ? 150000L : 300000L; // Pandomim: 2.5 min, other: 5 min
        assassinBuffEndTime.put(uuid, now + duration);

        player.method_18800(0, 1.6, 0);
        player.field_6037 = true;
        scheduledDashTimes.put(uuid, now + 500L); // dashes after 0.5 seconds
        dashNoFallExpiration.put(uuid, now + 15000L); // No fall damage for 15 seconds after dash

        player.method_6092(new class_1293(class_1294.field_5910, 36000, 4, false, false, false)); // Strength V 30m
        player.method_6092(new class_1293(class_1294.field_5905, 36000, 0, false, false, false)); // Invisibility 30m
        player.method_6092(new class_1293(class_1294.field_5907, 36000, 1, false, false, false)); // Resistance II 30m

        net.minecraft.class_7828 removePacket = new net.minecraft.class_7828(java.util.List.of(uuid));
        for (class_3222 other : player.method_5682().method_3760().method_14571()) {
            if (!other.method_5667().equals(uuid)) {
                other.field_13987.method_14364(removePacket);
            }
        }

        player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_17265, 
                class_3419.field_15248, 1.5F, 1.0F);
        player.method_7353(class_2561.method_43470("🔔 [Uzman Suikastçı] Görünmezlik ve Güç 5 etkileri aktifleşti! Birini öldürdüğünde Güç 5 gidecek, Görünmezlik ise 10 saniye sonra kalkacaktır.").method_27694(s -> s.method_10977(class_124.field_1061).method_10982(true)), false);
    }
    /**
     * Builds the two assassin items. Each carries a "garlatec_role_item" value ("DANS", "SUIKAST")
     * that other code can match, the same way the other item checks do.
     */
    public void giveAssassinItems(net.minecraft.class_3222 player) {
        // Dans Başlasın (Disk)
        net.minecraft.class_1799 disc = new net.minecraft.class_1799(net.minecraft.class_1802.field_51630);
        disc.method_57379(net.minecraft.class_9334.field_49631, net.minecraft.class_2561.method_43470("🎵 Dans Başlasın").method_27694(n -> n.method_10977(net.minecraft.class_124.field_1076).method_10982(true).method_10978(false)));
        disc.method_57379(net.minecraft.class_9334.field_49641, true);
        addLore(disc, "Suikastçı yeteneğidir. Kullanıldığında",
                "kendisi ve diğer katiller hariç yakındaki tüm",
                "oyunculara 10 saniye Körlük ve Yavaşlık II verir",
                "ve sunucudaki herkese Precipice plağı çalar.",
                "Bekleme Süresi: 5 dakika");
        net.minecraft.class_2487 discNbt = new net.minecraft.class_2487();
        discNbt.method_10582("garlatec_role_item", "DANS");
        disc.method_57379(net.minecraft.class_9334.field_49628, net.minecraft.class_9279.method_57456(discNbt));

        // Uzman Suikastçı - Zil
        net.minecraft.class_1799 bell = new net.minecraft.class_1799(net.minecraft.class_1802.field_16315);
        bell.method_57379(net.minecraft.class_9334.field_49631, net.minecraft.class_2561.method_43470("🔔 Uzman Suikastçi").method_27694(n -> n.method_10977(net.minecraft.class_124.field_1061).method_10982(true).method_10978(false)));
        bell.method_57379(net.minecraft.class_9334.field_49641, true);
        addLore(bell, "Suikastçı yeteneğidir. Kullanıldığında",
                "oyuncuyu havaya fırlatıp ileri doğru atar.",
                "Güç V ve tam görünmezlik sağlar. Öldürme",
                "yapıldığında Güç V gider, görünmezlik ise",
                "10 saniye sonra kalkar. Kimse öldürülmezse",
                "normalde 5 dakika (kopyaysa 2.5 dk) sürer.",
                "Bekleme Süresi: 15 dakika");
        net.minecraft.class_2487 bellNbt = new net.minecraft.class_2487();
        bellNbt.method_10582("garlatec_role_item", "SUIKAST");
        bell.method_57379(net.minecraft.class_9334.field_49628, net.minecraft.class_9279.method_57456(bellNbt));

        net.minecraft.class_1661 inventory = player.method_31548();
        if (!inventory.method_7394(disc)) dropItemSafe(player, disc);
        if (!inventory.method_7394(bell)) dropItemSafe(player, bell);

        player.method_7353(net.minecraft.class_2561.method_43470("[GarlaTec] Suikastçı eşyalarını aldın! Yeteneklerin: 🎵 Dans Başlasın ve 🔔 Uzman Suikastçi.").method_27694(n -> n.method_10977(net.minecraft.class_124.field_1079).method_10982(true)), false);
    }

    public synchronized void setPreAssignedRole(UUID playerUUID, Role role) { preAssignedRoles.put(playerUUID, role); }
    public synchronized void setPreAssignedInnocent(UUID playerUUID, InnocentRole role) { preAssignedInnocents.put(playerUUID, role); }

    public synchronized boolean isPlayerFrozen(UUID playerUUID) {
        if (!gameActive) return false;
        long now = System.currentTimeMillis();
        Long end = frozenPlayers.get(playerUUID);
        return end != null && now < end;
    }

    public void giveKaranlikHukumSkull(net.minecraft.class_3222 player) {
        net.minecraft.class_1799 skull = new net.minecraft.class_1799(net.minecraft.class_1802.field_8791);
        skull.method_57379(net.minecraft.class_9334.field_49631, net.minecraft.class_2561.method_43470("💀 Karanlık Hüküm").method_27694(n -> n.method_10977(net.minecraft.class_124.field_1079).method_10982(true).method_10978(false)));
        skull.method_57379(net.minecraft.class_9334.field_49641, true);
        addLore(skull, "Hain yeteneğidir. Kullanıldığında",
                "50 blok çapındaki tüm masum ve dedektifleri",
                "(katiller hariç herkesi) 5 saniye dondurur.",
                "Dondurulanlar hareket edemez, körlük alır ve",
                "dondurucu karda donma hasarı almaya başlarlar.",
                "Bekleme Süresi: 10 dakika");
        net.minecraft.class_2487 nbt = new net.minecraft.class_2487();
        nbt.method_10582("garlatec_role_item", "KARANLIK_HUKUM");
        skull.method_57379(net.minecraft.class_9334.field_49628, net.minecraft.class_9279.method_57456(nbt));
        if (!player.method_31548().method_7394(skull)) dropItemSafe(player, skull);
    }

    /**
     * Only a stack of the matching base item whose custom data tag "garlatec_role_item" equals
     * "KARANLIK_HUKUM" counts. The same base item without the tag is rejected.
     */
    public static boolean isKaranlikHukumSkull(net.minecraft.class_1799 stack) {
        if (stack.method_7960() || stack.method_7909() != net.minecraft.class_1802.field_8791) return false;
        net.minecraft.class_9279 customData = stack.method_57824(net.minecraft.class_9334.field_49628);
        if (customData == null) return false;
        net.minecraft.class_2487 nbt = customData.method_57461();
        return nbt != null && "KARANLIK_HUKUM".equals(nbt.method_10558("garlatec_role_item"));
    }

public synchronized void useKaranlikHukumAbility(net.minecraft.class_3222 player) {
        if (isKillerSilenced()) {
            player.method_7353(net.minecraft.class_2561.method_43470(String.format("⚠️ Yetenekleriniz susturuldu! Kalan süre: %d saniye", getKillerSilenceTimeLeftSeconds())).method_27694(n -> n.method_10977(net.minecraft.class_124.field_1061)), true);
            return;
        }
        UUID uuid = player.method_5667();
        long now = System.currentTimeMillis();

        if (now < karanlikHukumCooldown.getOrDefault(uuid, 0L)) {
            long timeLeftMs = karanlikHukumCooldown.get(uuid) - now;
            long minutes = timeLeftMs / 1000 / 60;
            long seconds = (timeLeftMs / 1000) % 60;
            player.method_7353(net.minecraft.class_2561.method_43470(String.format("⚠️ Karanlık Hüküm bekleme süresinde! Kalan süre: %d dk %d sn", minutes, seconds))
                    .method_27694(n -> n.method_10977(net.minecraft.class_124.field_1061)), true);
            return;
        }

        karanlikHukumCooldown.put(uuid, now + 15 * 60 * 1000L); // 15 dakika bekleme

        // Hain Parlaması (Glow) 5 saniyeliğine takım üzerinden verilir
        karanlikHukumGlowEndTimes.put(player.method_5667(), now + 5000L);
        net.minecraft.class_2995 scoreboard = player.method_5682().method_3845();
        net.minecraft.class_268 glowTeam = scoreboard.method_1153("garlatec_glow_red");
        if (glowTeam == null) {
            glowTeam = scoreboard.method_1171("garlatec_glow_red");
        }
        glowTeam.method_1141(net.minecraft.class_124.field_1061);
        glowTeam.method_1143(false);
        glowTeam.method_1149(net.minecraft.class_270.class_272.field_1443);
        scoreboard.method_1172(player.method_5820(), glowTeam);

        // Hain kendisi de 5 saniyeliğine parlama efekti alır
        player.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5912, 100, 0, false, false, true));

        net.minecraft.class_3218 world = player.method_51469();
        double radius = 50.0;
        double radiusSq = radius * radius;

        boolean isPandomim = getInnocentRole(uuid) == InnocentRole.PANDOMIM;
        List<net.minecraft.class_3222> targets = new ArrayList<>();
        for (net.minecraft.class_3222 other : world.method_8503().method_3760().method_14571()) {
            if (other.method_5667().equals(player.method_5667())) continue;
            Role otherRole = getRole(other.method_5667());
            boolean isTarget;
            if (isPandomim) {
                isTarget = otherRole == Role.HAIN || otherRole == Role.SUIKASTCI;
            } else {
                isTarget = otherRole != Role.HAIN && otherRole != Role.SUIKASTCI;
            }
            if (isTarget && other.method_37908().method_27983().equals(world.method_27983()) && player.method_5858(other) <= radiusSq) {
                targets.add(other);
            }
        }

        long freezeEnd = now + 5000L; // 5 saniyelik dondurma süresi
        for (net.minecraft.class_3222 target : targets) {
            UUID tUuid = target.method_5667();
            frozenPlayers.put(tUuid, freezeEnd);
            frozenPositions.put(tUuid, target.method_19538());

            target.method_32317(140);
            target.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5909, 100, 255, false, false, false)); // Slowness
            target.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5913, 100, 200, false, false, false)); // Jump Boost 200 (Zıplamasın)
            target.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5919, 100, 0, false, false, false)); // Blindness

            target.method_7353(net.minecraft.class_2561.method_43470("❄️ [Karanlık Hüküm] Karanlık bir güç seni 5 saniyeliğine dondurdu! Hareket edemezsin, saldıramazsın ve yetenek kullanamazsın.")
                    .method_27694(n -> n.method_10977(net.minecraft.class_124.field_1061).method_10982(true)), false);

            // Büyük ekran başlığı gönder (Title)
            target.field_13987.method_14364(new net.minecraft.class_5904(
                net.minecraft.class_2561.method_43470("☠️ RUHUNUZ DONDURULDU ☠️")
                    .method_27694(n -> n.method_10977(net.minecraft.class_124.field_1079).method_10982(true))
            ));
            target.field_13987.method_14364(new net.minecraft.class_5903(
                net.minecraft.class_2561.method_43470("Karanlık Hüküm altındasınız!")
                    .method_27694(n -> n.method_10977(net.minecraft.class_124.field_1061).method_10982(true))
            ));

            target.method_51469().method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(), net.minecraft.class_3417.field_15203, net.minecraft.class_3419.field_15248, 1.0F, 1.0F);
        }

        // Yetenek aktivasyon sesi
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), net.minecraft.class_3417.field_15203, net.minecraft.class_3419.field_15248, 1.0F, 1.0F);
        player.method_7353(net.minecraft.class_2561.method_43470("💀 [Karanlık Hüküm] Yeteneği kullanıldı! 50 blok alanındaki rakipler 5 saniyeliğine donduruldu.")
                .method_27694(n -> n.method_10977(net.minecraft.class_124.field_1079).method_10982(true)), false);
    }

    public void giveDetectiveBrush(net.minecraft.class_3222 player) {
        net.minecraft.class_1799 brush = new net.minecraft.class_1799(net.minecraft.class_1802.field_42716);
        brush.method_57379(net.minecraft.class_9334.field_49631, net.minecraft.class_2561.method_43470("🖌️ Parmak İzi Fırçası").method_27694(n -> n.method_10977(net.minecraft.class_124.field_1065).method_10982(true).method_10978(false)));
        brush.method_57379(net.minecraft.class_9334.field_49641, true);
        addLore(brush, "Dedektif yeteneğidir. Yerdeki cesetlere",
                "sağ tıklandığında cesedi inceleyip iz bulur.",
                "1. İnceleme: Katilin adının yarısını gösterir.",
                "2. İnceleme: Katilin tam adını gösterir ve",
                "Cadı Avı yeteneğini aktif eder.",
                "Bekleme Süresi: 5 dakika");
        net.minecraft.class_2487 nbt = new net.minecraft.class_2487();
        nbt.method_10582("garlatec_role_item", "DEDEKTIF_BRUSH");
        brush.method_57379(net.minecraft.class_9334.field_49628, net.minecraft.class_9279.method_57456(nbt));
        if (!player.method_31548().method_7394(brush)) dropItemSafe(player, brush);
    }

    public static boolean isDetectiveBrush(net.minecraft.class_1799 stack) {
        if (stack.method_7960() || stack.method_7909() != net.minecraft.class_1802.field_42716) return false;
        net.minecraft.class_9279 customData = stack.method_57824(net.minecraft.class_9334.field_49628);
        if (customData == null) return false;
        net.minecraft.class_2487 nbt = customData.method_57461();
        return nbt != null && "DEDEKTIF_BRUSH".equals(nbt.method_10558("garlatec_role_item"));
    }

    public synchronized void onCorpseInvestigated(net.minecraft.class_3222 detective, net.minecraft.class_1531 corpse) {
        UUID dUuid = detective.method_5667();
        UUID cUuid = corpse.method_5667();
        long now = System.currentTimeMillis();

        if (now < brushCooldown.getOrDefault(dUuid, 0L)) {
            long timeLeftMs = brushCooldown.get(dUuid) - now;
            long minutes = timeLeftMs / 1000 / 60;
            long seconds = (timeLeftMs / 1000) % 60;
            detective.method_7353(net.minecraft.class_2561.method_43470(String.format("⚠️ Parmak İzi Fırçası bekleme süresinde! Kalan süre: %d dk %d sn", minutes, seconds))
                    .method_27694(n -> n.method_10977(net.minecraft.class_124.field_1061)), true);
            return;
        }

        CorpseInfo info = corpseInfos.get(cUuid);
        if (info == null) {
            detective.method_7353(net.minecraft.class_2561.method_43470("⚠️ Bu cesetten herhangi bir parmak izi veya ipucu elde edilemedi.")
                    .method_27694(n -> n.method_10977(net.minecraft.class_124.field_1061)), false);
            return;
        }

        java.util.Set<UUID> inspected = investigatedCorpses.computeIfAbsent(dUuid, k -> new java.util.HashSet<>());
        if (inspected.contains(cUuid)) {
            detective.method_7353(net.minecraft.class_2561.method_43470("⚠️ Bu cesedi zaten incelediniz!")
                    .method_27694(n -> n.method_10977(net.minecraft.class_124.field_1061)), false);
            return;
        }

        brushCooldown.put(dUuid, now + 5 * 60 * 1000L); // 5 dakika bekleme
        inspected.add(cUuid);

        // Sesler
        detective.method_51469().method_43128(null, corpse.method_23317(), corpse.method_23318(), corpse.method_23321(), net.minecraft.class_3417.field_43158, net.minecraft.class_3419.field_15248, 1.0F, 1.0F);

        int uniqueCount = inspected.size();
        if (uniqueCount == 1) {
            // 1. İnceleme ipucu
            String fullKillerName = info.killerName;
            String halfKillerName = "Bilinmiyor";
            if (!"Bilinmiyor".equals(fullKillerName) && fullKillerName.length() > 0) {
                int halfLen = (fullKillerName.length() + 1) / 2;
                halfKillerName = fullKillerName.substring(0, halfLen) + "...";
            }

            detective.method_7353(net.minecraft.class_2561.method_43470("\n🔎 [İpucu - 1. Ceset İncelemesi]\n")
                    .method_27694(n -> n.method_10977(net.minecraft.class_124.field_1065).method_10982(true))
                    .method_10852(net.minecraft.class_2561.method_43470("💀 Ölen Kişi: ").method_27694(n -> n.method_10977(net.minecraft.class_124.field_1080)))
                    .method_10852(net.minecraft.class_2561.method_43470(info.victimName + "\n").method_27694(n -> n.method_10977(net.minecraft.class_124.field_1068).method_10982(true)))
                    .method_10852(net.minecraft.class_2561.method_43470("🎭 Rolü: ").method_27694(n -> n.method_10977(net.minecraft.class_124.field_1080)))
                    .method_10852(net.minecraft.class_2561.method_43470(info.victimRole + "\n").method_27694(n -> n.method_10977(net.minecraft.class_124.field_1054)))
                    .method_10852(net.minecraft.class_2561.method_43470("👤 Katilin İsminin Yarısı: ").method_27694(n -> n.method_10977(net.minecraft.class_124.field_1080)))
                    .method_10852(net.minecraft.class_2561.method_43470(halfKillerName + "\n").method_27694(n -> n.method_10977(net.minecraft.class_124.field_1061).method_10982(true)))
                    .method_10852(net.minecraft.class_2561.method_43470("💡 İkinci bir farklı ceset inceleyerek katilin tam adını bulabilir ve Adalet Yayı'nı açabilirsiniz!").method_27694(n -> n.method_10977(net.minecraft.class_124.field_1075).method_10978(true))), false);
        } else if (uniqueCount >= 2) {
            // 2. İnceleme ipucu ve Cadı Avı aktivasyonu
            identifiedKillers.put(dUuid, info.killerName);

            detective.method_7353(net.minecraft.class_2561.method_43470("\n🔎 [İpucu - 2. Ceset İncelemesi]\n")
                    .method_27694(n -> n.method_10977(net.minecraft.class_124.field_1065).method_10982(true))
                    .method_10852(net.minecraft.class_2561.method_43470("💀 Ölen Kişi: ").method_27694(n -> n.method_10977(net.minecraft.class_124.field_1080)))
                    .method_10852(net.minecraft.class_2561.method_43470(info.victimName + "\n").method_27694(n -> n.method_10977(net.minecraft.class_124.field_1068).method_10982(true)))
                    .method_10852(net.minecraft.class_2561.method_43470("🎭 Rolü: ").method_27694(n -> n.method_10977(net.minecraft.class_124.field_1080)))
                    .method_10852(net.minecraft.class_2561.method_43470(info.victimRole + "\n").method_27694(n -> n.method_10977(net.minecraft.class_124.field_1054)))
                    .method_10852(net.minecraft.class_2561.method_43470("👤 KATİLİN TAM ADI: ").method_27694(n -> n.method_10977(net.minecraft.class_124.field_1080)))
                    .method_10852(net.minecraft.class_2561.method_43470(info.killerName + "\n").method_27694(n -> n.method_10977(net.minecraft.class_124.field_1061).method_10982(true)))
                    .method_10852(net.minecraft.class_2561.method_43470("🔴 CADI AVI BAŞLADI! Envanterinize Cadı Avı eşyası eklendi. Sağ tıklayarak katili ifşa edin!").method_27694(n -> n.method_10977(net.minecraft.class_124.field_1060).method_10982(true))), false);

            // Cadı Avı eşyasını ver
            giveWitchHuntRedstone(detective);
        }
    }

    // Cadı Avı kırmızı toz eşyası
    public void giveWitchHuntRedstone(net.minecraft.class_3222 player) {
        net.minecraft.class_1799 redstone = new net.minecraft.class_1799(net.minecraft.class_1802.field_8725);
        redstone.method_57379(net.minecraft.class_9334.field_49631, net.minecraft.class_2561.method_43470("🔴 Cadı Avı").method_27694(n -> n.method_10977(net.minecraft.class_124.field_1061).method_10982(true).method_10978(false)));
        redstone.method_57379(net.minecraft.class_9334.field_49641, true);
        addLore(redstone, "Dedektif yeteneğidir. İki farklı ceset",
                "incelendikten sonra envantere eklenir.",
                "Sağ tıklandığında katilin ismini chate ifşa eder,",
                "katilin yerini kırmızı olarak parıldatır (Glow)",
                "ve dedektife güçlü Adalet Yayı'nı verir.");
        net.minecraft.class_2487 nbt = new net.minecraft.class_2487();
        nbt.method_10582("garlatec_role_item", "WITCH_HUNT");
        redstone.method_57379(net.minecraft.class_9334.field_49628, net.minecraft.class_9279.method_57456(nbt));
        if (!player.method_31548().method_7394(redstone)) dropItemSafe(player, redstone);
    }

    public static boolean isWitchHuntRedstone(net.minecraft.class_1799 stack) {
        if (stack.method_7960() || stack.method_7909() != net.minecraft.class_1802.field_8725) return false;
        net.minecraft.class_9279 customData = stack.method_57824(net.minecraft.class_9334.field_49628);
        if (customData == null) return false;
        net.minecraft.class_2487 nbt = customData.method_57461();
        return nbt != null && "WITCH_HUNT".equals(nbt.method_10558("garlatec_role_item"));
    }

    // --- Witch Hunt (Dedektif) Detection item ---
    public synchronized void useWitchHuntAbility(class_3222 detective, class_1799 redstoneStack, class_1268 hand) {
        UUID dUuid = detective.method_5667();

        boolean isPandomim = getInnocentRole(dUuid) == InnocentRole.PANDOMIM;
        String killerName = identifiedKillers.get(dUuid);

        if (!isPandomim && killerName == null) {
            detective.method_7353(class_2561.method_43470("🔍 İncelemelerinizde henüz bir katili tam olarak tespit edemediniz!").method_27694(s -> s.method_10977(class_124.field_1061)), false);
            return;
        }

        // Give Hunters Weapon, loaded with a single arrow
        class_1799 arrowStack = new class_1799(class_1802.field_8107);
        class_1799 crossbow = new class_1799(ModItems.HUNTERS_WEAPON);
        crossbow.method_57379(class_9334.field_49649, class_9278.method_57441(List.of(arrowStack)));
        crossbow.method_57379(class_9334.field_49631, class_2561.method_43470("🏹 Avcının Silahı").method_27694(s -> s.method_10977(class_124.field_1065).method_10982(true).method_10978(false)));
        crossbow.method_57379(class_9334.field_49641, true);
        addLore(crossbow, "Dedektif yeteneğidir. Ateşlenen ok herkesi anında öldürür.", "Bir KATİLE çarparsa katil anında ölür.", "Bir MASUMA çarparsa masum ve dedektif birlikte ölür.", "Tek kullanımlıktır, attıktan sonra yok olur.");
        class_2487 cbNbt = new class_2487();
        cbNbt.method_10582("garlatec_role_item", "JUSTICE_CROSSBOW");
        crossbow.method_57379(class_9334.field_49628, class_9279.method_57456(cbNbt));

        detective.method_6122(hand, crossbow);

        if (isPandomim) {
            detective.method_7353(class_2561.method_43470("🎭 Avcının Silahı aldınız! 60 saniyeniz var, kimseyi vuramazsanız yetenek 15 dakika beklemeye girecek.").method_27694(s -> s.method_10977(class_124.field_1076)), false);
            detective.method_6092(new class_1293(class_1294.field_5912, 1200, 0, false, false, true));
            pandomimCrossbowExpiration.put(dUuid, System.currentTimeMillis() + 60000);

            if (killerName != null) {
                class_3222 killerPlayer = detective.method_5682().method_3760().method_14566(killerName);
                if (killerPlayer != null) {
                    // Play witch hunt alert sound to killer
                    class_2767 cavePacket1 = new class_2767(class_6880.method_40223(class_3417.field_14564.comp_349()), class_3419.field_15256, killerPlayer.method_23317(), killerPlayer.method_23318(), killerPlayer.method_23321(), 1.0f, 1.0f, killerPlayer.method_37908().method_8409().method_43055());
                    killerPlayer.field_13987.method_14364(cavePacket1);
                    MinecraftServer srv = detective.method_5682();
                    UUID killerUuid = killerPlayer.method_5667();
                    // Second, lower-pitched sound is deferred to a later server task
                    srv.execute(() -> srv.execute(() -> {
                        class_3222 kp = srv.method_3760().method_14602(killerUuid);
                        if (kp != null) {
                            class_2767 cavePacket2 = new class_2767(class_6880.method_40223(class_3417.field_14564.comp_349()), class_3419.field_15256, kp.method_23317(), kp.method_23318(), kp.method_23321(), 1.0f, 0.8f, kp.method_37908().method_8409().method_43055());
                            kp.field_13987.method_14364(cavePacket2);
                        }
                    }));
                    killerPlayer.field_13987.method_14364(new class_5904(class_2561.method_43470("(Kim Olduğunu Biliyorum!)").method_27694(s -> s.method_10977(class_124.field_1065).method_10982(true))));
                    killerPlayer.field_13987.method_14364(new class_5905(10, 60, 20));
                }
            }
        } else {
            // Normal Dedektif
            class_3222 killerPlayer = detective.method_5682().method_3760().method_14566(killerName);
            if (killerPlayer != null) {
                MinecraftServer server = detective.method_5682();
                class_2995 scoreboard = server.method_3845();
                class_268 glowTeam = scoreboard.method_1153("garlatec_glow_red");
                if (glowTeam == null) {
                    glowTeam = scoreboard.method_1171("garlatec_glow_red");
                }
                glowTeam.method_1141(class_124.field_1061);
                glowTeam.method_1143(false);
                glowTeam.method_1149(class_270.class_272.field_1443);
                scoreboard.method_1172(killerPlayer.method_5820(), glowTeam);
                killerPlayer.method_6092(new class_1293(class_1294.field_5912, 36000, 0, false, false, true));

                class_2561 announceMsg = class_2561.method_43470("\n\u2694\ufe0f [DEDEKT\u0130F CADI AVINI BA\u015eLATTI] \u2694\ufe0f\n").method_27694(s -> s.method_10977(class_124.field_1061).method_10982(true))
                        .method_10852(class_2561.method_43470("Dedektif ").method_27694(s -> s.method_10977(class_124.field_1080)))
                        .method_10852(class_2561.method_43470(detective.method_5477().getString()).method_27694(s -> s.method_10977(class_124.field_1065).method_10982(true)))
                        .method_10852(class_2561.method_43470(" katili ifşa etti: ").method_27694(s -> s.method_10977(class_124.field_1080)))
                        .method_10852(class_2561.method_43470(killerName).method_27694(s -> s.method_10977(class_124.field_1061).method_10982(true).method_30938(true)))
                        .method_10852(class_2561.method_43470("\nKatilin yeri kırmızı renkte parıldıyor! Katili avlayın!").method_27694(s -> s.method_10977(class_124.field_1054).method_10978(true)));

                for (class_3222 p : server.method_3760().method_14571()) {
                    p.method_7353(announceMsg, false);
                    p.method_51469().method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(), class_3417.field_15136, class_3419.field_15248, 1.0f, 0.9f);
                }
            } else {
                detective.method_7353(class_2561.method_43470("\u26a0\ufe0f Katil oyundan çıkmış veya bulunamadı, ancak Adalet Yayı verildi.").method_27694(s -> s.method_10977(class_124.field_1061)), false);
            }
        }
    }

    public static boolean isJusticeCrossbow(class_1799 stack) {
        if (stack.method_7960() || stack.method_7909() != ModItems.HUNTERS_WEAPON) return false;
        class_9279 customData = stack.method_57824(class_9334.field_49628);
        if (customData == null) return false;
        class_2487 nbt = customData.method_57461();
        return nbt != null && "JUSTICE_CROSSBOW".equals(nbt.method_10558("garlatec_role_item"));
    }

    public synchronized void onPandomimCrossbowShot(class_3222 shooter) {
        UUID u = shooter.method_5667();
        if (getInnocentRole(u) == InnocentRole.PANDOMIM) {
            pandomimCrossbowExpiration.remove(u);
            pandomimUsesRemaining.put(u, 0);
            pandomimCopiedAbility.remove(u);
            pandomimCooldown.put(u, System.currentTimeMillis() + 600000);
            givePandomimItem(shooter);
            shooter.method_7353(class_2561.method_43470("🎭 [Pandomim] Adalet Yayı ateşlendi! Kopyalama yeteneği sona erdi. Yeni kopyalama için 10 dakika beklemelisiniz.").method_27694(s -> s.method_10977(class_124.field_1054)), false);
        }
    }

    private int countAliveKillers(MinecraftServer server) {
        int count = 0;
        for (class_3222 p : server.method_3760().method_14571()) {
            if (!p.method_7325() && p.method_5805() && !deadPlayers.contains(p.method_5667())) {
                Role r = getRole(p.method_5667());
                if (r == Role.HAIN || r == Role.SUIKASTCI) count++;
            }
        }
        return count;
    }

    public void removeJusticeCrossbowPublic(class_3222 player) {
        pandomimCrossbowExpiration.remove(player.method_5667());
        removeJusticeCrossbow(player);
    }

    private void removeJusticeCrossbow(class_3222 player) {
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (isJusticeCrossbow(stack)) {
                player.method_31548().method_5441(i);
            }
        }
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = player.method_5998(hand);
            if (isJusticeCrossbow(stack)) {
                player.method_6122(hand, class_1799.field_8037);
            }
        }
    }

    // Oyun kazanma sonuçlarını duyur
    public synchronized void announceGameEnd(MinecraftServer server, boolean innocentsWon, String reason) {
        if (server == null) return;
        killerSilenceEndTime = 0;
        for (class_3222 p : server.method_3760().method_14571()) {
            UUID uuid = p.method_5667();
            Role role = getRole(uuid);
            boolean isWinner;
            if (innocentsWon) {
                isWinner = (role == Role.MASUM || role == Role.DEDEKTIF);
            } else {
                isWinner = (role == Role.HAIN || role == Role.SUIKASTCI);
            }

            class_2561 title;
            class_2561 subtitle;

            if (isWinner) {
                title = class_2561.method_43470("🎉 KAZANDINIZ 🎉").method_27694(s -> s.method_10977(class_124.field_1060).method_10982(true));
                subtitle = class_2561.method_43470(reason + " [Yapımcılar: Aras & Nehir]").method_27694(s -> s.method_10977(class_124.field_1054));
                p.method_51469().method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(), class_3417.field_15195, class_3419.field_15248, 1.0f, 1.0f);
            } else {
                title = class_2561.method_43470("❌ KAYBETTİNİZ ❌").method_27694(s -> s.method_10977(class_124.field_1061).method_10982(true));
                subtitle = class_2561.method_43470("Başarısız oldunuz! [Yapımcılar: Aras & Nehir]").method_27694(s -> s.method_10977(class_124.field_1080));
                p.method_51469().method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(), class_3417.field_14792, class_3419.field_15248, 0.8f, 0.8f);
            }

            p.field_13987.method_14364(new class_5904(title));
            p.field_13987.method_14364(new class_5903(subtitle));
            p.field_13987.method_14364(new class_5905(20, 120, 30));

            class_2561 chatMsg = class_2561.method_43470("\n\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\n").method_27694(s -> s.method_10977(isWinner ? class_124.field_1060 : class_124.field_1061))
                    .method_10852(class_2561.method_43470(isWinner ? "    🎉 TEBRİKLER, KAZANDINIZ! 🎉\n" : "    ❌ MAALESEF, KAYBETTİNİZ... ❌\n").method_27694(s -> s.method_10977(isWinner ? class_124.field_1054 : class_124.field_1079).method_10982(true)))
                    .method_10852(class_2561.method_43470("   " + reason + "\n").method_27694(s -> s.method_10977(class_124.field_1068)))
                    .method_10852(class_2561.method_43470("   Yapımcılar: ").method_27694(s -> s.method_10977(class_124.field_1065)))
                    .method_10852(class_2561.method_43470("Aras").method_27694(s -> s.method_10977(class_124.field_1054).method_10982(true)))
                    .method_10852(class_2561.method_43470(" ve ").method_27694(s -> s.method_10977(class_124.field_1065)))
                    .method_10852(class_2561.method_43470("Nehir\n").method_27694(s -> s.method_10977(class_124.field_1054).method_10982(true)))
                    .method_10852(class_2561.method_43470("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501").method_27694(s -> s.method_10977(isWinner ? class_124.field_1060 : class_124.field_1061)));

            p.method_7353(chatMsg, false);
        }

        resetGame(server);
    }

    public synchronized boolean isKillerSilenced() {
        if (!gameActive) return false;
        if (activeArena != null) return false;
        return System.currentTimeMillis() < killerSilenceEndTime;
    }

    public synchronized long getKillerSilenceTimeLeftSeconds() {
        if (!gameActive) return 0;
        long left = killerSilenceEndTime - System.currentTimeMillis();
        return left > 0 ? left / 1000 : 0;
    }

    public synchronized void removeGlowingFromKillers(MinecraftServer server) {
        if (server == null) return;
        class_2995 scoreboard = server.method_3845();
        class_268 glowTeam = scoreboard.method_1153("garlatec_glow_red");
        for (class_3222 p : server.method_3760().method_14571()) {
            Role r = getRole(p.method_5667());
            if (r == Role.HAIN || r == Role.SUIKASTCI) {
                p.method_6016(class_1294.field_5912);
                if (glowTeam != null) {
                    scoreboard.method_1157(p.method_5820(), glowTeam);
                }
            }
        }
    }

    private synchronized void checkAndGiveKahinCookie(MinecraftServer server) {
        if (!gameActive || kahinCookieGiven || server == null) return;
        if (deadPlayers.size() >= 3) {
            kahinCookieGiven = true;
            boolean given = false;
            for (class_3222 p : server.method_3760().method_14571()) {
                UUID u = p.method_5667();
                if (getRole(u) == Role.MASUM && getInnocentRole(u) == InnocentRole.KAHIN && !deadPlayers.contains(u)) {
                    giveKahinCookie(p);
                    given = true;
                }
            }
            if (given) {
                class_2561 announceMsg = class_2561.method_43470("🔮 [Kahin] Oyunda 3 ölüm gerçekleşti! Kahin'e özel Büyülü Kurabiye verildi!").method_27694(s -> s.method_10977(class_124.field_1064).method_10982(true));
                for (class_3222 p : server.method_3760().method_14571()) {
                    p.method_7353(announceMsg, false);
                    p.method_51469().method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(), class_3417.field_26980, class_3419.field_15248, 1.0f, 1.0f);
                }
            }
        }
    }

    public void giveKahinCookie(class_3222 player) {
        class_1799 cookie = new class_1799(class_1802.field_8423);
        cookie.method_57379(class_9334.field_49631, class_2561.method_43470("🍪 Büyülü Kurabiye").method_27694(s -> s.method_10977(class_124.field_1064).method_10982(true).method_10978(false)));
        cookie.method_57379(class_9334.field_49641, true);
        addLore(cookie, "Kahin oyun başladıktan 5 dakika sonra elde eder.", "Yenildiğinde sunucudaki tüm katillerin yeteneklerini", "5 dakika boyunca susturur (silence). Katiller", "bu süre boyunca hiçbir yeteneği kullanamazlar.");
        class_2487 nbt = new class_2487();
        nbt.method_10582("garlatec_role_item", "KAHIN_COOKIE");
        cookie.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        if (!player.method_31548().method_7394(cookie)) dropItemSafe(player, cookie);
    }

    public synchronized void useKahinCookieAbility(class_3222 player, class_1799 stack, class_1268 hand) {
        if (!gameActive) return;
        stack.method_7934(1);

        long now = System.currentTimeMillis();
        killerSilenceEndTime = now + (5 * 60 * 1000);

        class_3218 world = player.method_51469();
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_19149,
                class_3419.field_15248, 1.0f, 1.0f);
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_26980,
                class_3419.field_15248, 1.2f, 1.2f);

        class_2561 announceMsg = class_2561.method_43470("\n🔮 [Kahin] Kahin kutsal kurabiyeyi yedi! Katillerin tüm yetenekleri 5 dakikalığına kilitlendi!\n").method_27694(s -> s.method_10977(class_124.field_1064).method_10982(true));
        for (class_3222 p : player.method_5682().method_3760().method_14571()) {
            p.method_7353(announceMsg, false);
            p.method_51469().method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(),
                class_3417.field_14792,
                class_3419.field_15248, 0.5f, 1.2f);
        }
    }

    private synchronized void handleStalkerTargetDeath(UUID deadUuid, MinecraftServer server) {
        if (server == null) return;
        for (UUID stalkerUuid : initiallyMarkedTwo.keySet()) {
            Set<UUID> initialTargets = initiallyMarkedTwo.get(stalkerUuid);
            if (initialTargets != null && initialTargets.contains(deadUuid)) {
                Set<UUID> deadTargets = markedDeadPlayers.computeIfAbsent(stalkerUuid, k -> new HashSet<>());
                deadTargets.add(deadUuid);
                if (deadTargets.size() == 2) {
                    class_3222 stalker = server.method_3760().method_14602(stalkerUuid);
                    if (stalker != null && !deadPlayers.contains(stalkerUuid)) {
                        giveBrokenHeartPotion(stalker);
                    }
                }
            }
        }
    }


    public void giveBrokenHeartPotion(class_3222 player) {
        class_1799 potion = new class_1799(class_1802.field_8574);
        potion.method_57379(class_9334.field_49651, new class_1844(class_1847.field_8963));
        potion.method_57379(class_9334.field_49631, class_2561.method_43470("💔 Kırık Kalp İksiri").method_27694(s -> s.method_10977(class_124.field_1076).method_10982(true).method_10978(false)));
        potion.method_57379(class_9334.field_49641, true);
        addLore(potion, "Takıntılı oyuncu işaretlediği iki kişi de öldüğünde kazanır.", "İçildiğinde rastgele bir canlı katil ile Takıntılı oyuncuyu", "özel bir 1v1 düello arenasına ışınlar.");
        class_2487 nbt = new class_2487();
        nbt.method_10582("garlatec_role_item", "BROKEN_HEART_POTION");
        potion.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        if (!player.method_31548().method_7394(potion)) dropItemSafe(player, potion);
        player.method_7353(class_2561.method_43470("💔 [Takıntılı] İşaretlediğiniz iki kişi de öldü! Kırık Kalp yeteneği açıldı. İksiri içerek düelloyu başlatın!").method_27694(s -> s.method_10977(class_124.field_1076).method_10982(true)), false);
    }

    /**
     * Checks for a living killer and starts the duel with one through useBrokenHeartAbilityExec,
     * which uses up the stack. It returns silently when no game is active or the stalker has no
     * server.
     */
    public synchronized void useBrokenHeartAbility(class_3222 stalker, class_1799 stack, class_1268 hand) {
        if (!gameActive) return;
        MinecraftServer server = stalker.method_5682();
        if (server == null) return;

        List<class_3222> livingKillers = new ArrayList<>();
        for (class_3222 p : server.method_3760().method_14571()) {
            UUID u = p.method_5667();
            if (!deadPlayers.contains(u)) {
                Role r = getRole(u);
                if (r == Role.HAIN || r == Role.SUIKASTCI) {
                    livingKillers.add(p);
                }
            }
        }
        if (livingKillers.isEmpty()) {
            stalker.method_7353(class_2561.method_43470("⚠️ Arenaya götürülecek canlı bir katil bulunamadı!").method_27694(s -> s.method_10977(class_124.field_1061)), false);
            return;
        }
        stalker.method_7353(class_2561.method_43470("Kalp kırığı iksiri aktif!").method_27694(s -> s.method_10977(class_124.field_1076)), true);
        useBrokenHeartAbilityExec(stalker, stack);
    }

    public static boolean isPandomimDye(class_1799 stack) {
        if (stack.method_7960()) return false;
        if (stack.method_7909() != class_1802.field_8446 && stack.method_7909() != class_1802.field_8226) return false;

        class_9279 customData = stack.method_57824(class_9334.field_49628);
        if (customData == null) return false;
        class_2487 nbt = customData.method_57461();
        return "PANDOMIM_DYE".equals(nbt.method_10558("garlatec_role_item"));
    }

    public synchronized void usePandomimAbility(class_3222 pandomim, class_1309 target, class_1799 stack, class_1268 hand) {
        if (!isGameActive()) return;
        UUID pUuid = pandomim.method_5667();
        UUID tUuid = target.method_5667();
        long now = System.currentTimeMillis();

        long cd = pandomimCooldown.getOrDefault(pUuid, 0L);
        if (now < cd) {
            pandomim.method_7353(class_2561.method_43470("⏳ Kopyalama yeteneğiniz bekleme süresinde!").method_27694(s -> s.method_10977(class_124.field_1061)), true);
            return;
        }

        if (!hasSpaceForCopiedItem(pandomim, stack, hand)) {
            pandomim.method_7353(class_2561.method_43470("❌ Envanter Dolu!").method_27694(s -> s.method_10977(class_124.field_1061).method_10982(true)), false);
            pandomim.method_7353(class_2561.method_43470("❌ Envanter Dolu!").method_27694(s -> s.method_10977(class_124.field_1061).method_10982(true)), true);
            return;
        }

        Role tRole = getRole(tUuid);
        InnocentRole tInRole = getInnocentRole(tUuid);
        String copiedId = null;
        int uses = 0;

        if (tRole == Role.HAIN) {
            copiedId = "KARANLIK_HUKUM";
            uses = 1;
        } else if (tRole == Role.SUIKASTCI) {
            copiedId = "UZMAN_SUIKASTCI";
            uses = 1;
        } else if (tRole == Role.DEDEKTIF) {
            long detCd = pandomimDetectiveCooldown.getOrDefault(pUuid, 0L);
            if (now < detCd) {
                long remainMin = (detCd - now) / 1000L / 60L;
                long remainSec = (detCd - now) / 1000L % 60L;
                pandomim.method_7353(class_2561.method_43470(String.format("🎭 [Pandomim] Dedektif yeteneği için %d dk %d sn beklemeniz gerekiyor!", remainMin, remainSec)).method_27694(s->s.method_10977(class_124.field_1061)), false);
                return;
            }
            copiedId = "WITCH_HUNT";
            uses = 1;
        } else if (tRole == Role.MASUM) {
            if (tInRole == InnocentRole.KAHIN) {
                copiedId = "KAHIN";
                uses = 4;
            } else if (tInRole == InnocentRole.TAKINTILI) {
                copiedId = "TAKINTILI";
                uses = 4;
            } else if (tInRole == InnocentRole.KINETIK) {
                copiedId = "KINETIK";
                uses = 2;
            } else if (tInRole == InnocentRole.TANK) {
                copiedId = "TANK";
                uses = 1;
            } else if (tInRole == InnocentRole.ASTRAL) {
                copiedId = "ASTRAL";
                uses = 1;
            }
        }

        if (copiedId == null) {
            pandomim.method_7353(class_2561.method_43470("❌ Bu oyuncunun kopyalanabilir bir yeteneği yok.").method_27694(s -> s.method_10977(class_124.field_1061)), true);
            return;
        }

        stack.method_7934(1); // Boya tüket
        pandomimUsesRemaining.put(pUuid, uses);
        pandomimCopiedAbility.put(pUuid, copiedId);
        pandomim.method_7353(class_2561.method_43470("✅ Yetenek kopyalandı! Artık kopya yeteneği kullanabilirsin.").method_27694(s -> s.method_10977(class_124.field_1060)), true);
        givePandomimItem(pandomim);
    }

    public synchronized void decrementPandomimUse(class_3222 pandomim) {
        UUID u = pandomim.method_5667();
        int uses = pandomimUsesRemaining.getOrDefault(u, 0);
        if (uses > 0) {
            uses--;
            if (uses <= 0) {
                // Kopya yetenek bitti
                pandomimUsesRemaining.put(u, 0);
                pandomimCopiedAbility.remove(u);
                // Envanterden itemleri temizle
                for (int i=0; i<pandomim.method_31548().method_5439(); i++) {
                    class_1799 st = pandomim.method_31548().method_5438(i);
                    if (!st.method_7960() && st.method_57824(class_9334.field_49628) != null) {
                        class_2487 nbt = st.method_57824(class_9334.field_49628).method_57461();
                        if (nbt.method_10577("pandomim_copy")) {
                            pandomim.method_31548().method_5441(i);
                        }
                    }
                }
                // 10 dk cooldown
                pandomimCooldown.put(u, System.currentTimeMillis() + (10 * 60 * 1000L));
                pandomim.method_7353(class_2561.method_43470("🎭 Kopya yeteneğin bitti! Yeni bir kopyalama için 10 dakika beklemelisin.").method_27694(s -> s.method_10977(class_124.field_1054)), false);
                givePandomimItem(pandomim);
            } else {
                pandomimUsesRemaining.put(u, uses);
                pandomim.method_7353(class_2561.method_43470("🎭 Kopya yeteneğini kullandın! Kalan kullanım hakkı: " + uses).method_27694(s -> s.method_10977(class_124.field_1054)), true);
            }
        }
    }

    public synchronized void useBrokenHeartAbilityExec(class_3222 stalker, class_1799 stack) {
        stack.method_7934(1);
        MinecraftServer server = stalker.method_5682();
        List<class_3222> livingKillers = new ArrayList<>();
        for (class_3222 p : server.method_3760().method_14571()) {
            UUID u = p.method_5667();
            if (!deadPlayers.contains(u)) {
                Role r = getRole(u);
                if (r == Role.HAIN || r == Role.SUIKASTCI) {
                    livingKillers.add(p);
                }
            }
        }

        class_3222 killer = livingKillers.get(new Random().nextInt(livingKillers.size()));
        // 1v1 Düello Başlat
        activeArena = new ArenaState(
                stalker.method_5667(),
                killer.method_5667(),
                stalker.method_19538(),
                killer.method_19538(),
                stalker.method_37908().method_27983(),
                killer.method_37908().method_27983(),
                new class_2338(0, 240, 0)
        );

        class_3218 overworld = server.method_30002();
        build1v1Arena(overworld, activeArena.arenaCenter);

        // Işınla
        stalker.method_14251(overworld, activeArena.arenaCenter.method_10263() + 2.5, 241, activeArena.arenaCenter.method_10260() + 4.5, 0f, 0f);
        killer.method_14251(overworld, activeArena.arenaCenter.method_10263() + 6.5, 241, activeArena.arenaCenter.method_10260() + 4.5, 180f, 0f);

        stalker.method_6092(new class_1293(class_1294.field_5924, 6000, 1));

        class_2561 announceMsg = class_2561.method_43470("\n💔 [Kırık Kalp] Düello Başladı! Takıntılı ")
                .method_27694(s -> s.method_10977(class_124.field_1076).method_10982(true))
                .method_10852(class_2561.method_43470(stalker.method_5477().getString()).method_27694(s -> s.method_10977(class_124.field_1065).method_10982(true)))
                .method_10852(class_2561.method_43470(" ile Katil ").method_27694(s -> s.method_10977(class_124.field_1076)))
                .method_10852(class_2561.method_43470(killer.method_5477().getString()).method_27694(s -> s.method_10977(class_124.field_1061).method_10982(true)))
                .method_10852(class_2561.method_43470(" gökyüzündeki 1v1 arenasındalar! Sadece biri hayatta kalacak!").method_27694(s -> s.method_10977(class_124.field_1076)));

        for (class_3222 p : server.method_3760().method_14571()) {
            p.method_7353(announceMsg, false);
            p.method_51469().method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(), class_3417.field_14671, class_3419.field_15248, 1f, 1f);
        }
    }

    private void build1v1Arena(class_3218 world, class_2338 center) {
        int cx = center.method_10263();
        int cy = center.method_10264();
        int cz = center.method_10260();

        for (int x = 0; x < 8; x++) {
            for (int z = 0; z < 8; z++) {
                world.method_8501(new class_2338(cx + x, cy, cz + z), class_2246.field_10540.method_9564());
                world.method_8501(new class_2338(cx + x, cy + 5, cz + z), class_2246.field_10499.method_9564());
            }
        }
        for (int y = 1; y <= 4; y++) {
            for (int i = 0; i < 8; i++) {
                world.method_8501(new class_2338(cx + i, cy + y, cz), class_2246.field_10499.method_9564());
                world.method_8501(new class_2338(cx + i, cy + y, cz + 7), class_2246.field_10499.method_9564());
                world.method_8501(new class_2338(cx, cy + y, cz + i), class_2246.field_10499.method_9564());
                world.method_8501(new class_2338(cx + 7, cy + y, cz + i), class_2246.field_10499.method_9564());
            }
        }
        for (int y = 1; y <= 4; y++) {
            for (int x = 1; x <= 6; x++) {
                for (int z = 1; z <= 6; z++) {
                    world.method_8501(new class_2338(cx + x, cy + y, cz + z), class_2246.field_10124.method_9564());
                }
            }
        }
    }

    private synchronized void handleArenaDeath(UUID deadUuid, MinecraftServer server) {
        if (activeArena == null || server == null) return;

        if (deadUuid.equals(activeArena.obsessiveUuid) || deadUuid.equals(activeArena.killerUuid)) {
            UUID survivorUuid = deadUuid.equals(activeArena.obsessiveUuid) ? activeArena.killerUuid : activeArena.obsessiveUuid;
            class_243 survivorOrigPos = deadUuid.equals(activeArena.obsessiveUuid) ? activeArena.killerOrigPos : activeArena.obsessiveOrigPos;
            class_5321<class_1937> survivorOrigWorldKey = deadUuid.equals(activeArena.obsessiveUuid) ? activeArena.killerOrigWorld : activeArena.obsessiveOrigWorld;

            class_3222 survivor = server.method_3760().method_14602(survivorUuid);
            class_3218 origWorld = server.method_3847(survivorOrigWorldKey);
            if (survivor != null && origWorld != null) {
                survivor.method_14251(origWorld, survivorOrigPos.field_1352, survivorOrigPos.field_1351, survivorOrigPos.field_1350, survivor.method_36454(), survivor.method_36455());
                survivor.method_6016(class_1294.field_5924);
                survivor.method_7353(class_2561.method_43470("💔 [Kırık Kalp] Düelloyu kazandınız ve eski koordinatlarınıza geri ışınlandınız!").method_27694(s -> s.method_10977(class_124.field_1060).method_10982(true)), false);
            }
            class_3218 overworld = server.method_30002();
            clear1v1Arena(overworld, activeArena.arenaCenter);
            activeArena = null;
        }
    }

    private void clear1v1Arena(class_3218 world, class_2338 center) {
        int cx = center.method_10263();
        int cy = center.method_10264();
        int cz = center.method_10260();
        for (int y = 0; y <= 5; y++) {
            for (int x = 0; x < 8; x++) {
                for (int z = 0; z < 8; z++) {
                    world.method_8501(new class_2338(cx + x, cy + y, cz + z), class_2246.field_10124.method_9564());
                }
            }
        }
    }

    private void addLore(class_1799 stack, String... lines) {
        List<class_2561> loreLines = new ArrayList<>();
        for (String line : lines) loreLines.add(class_2561.method_43470(line).method_27694(s -> s.method_10977(class_124.field_1080).method_10978(true)));
        stack.method_57379(class_9334.field_49632, new class_9290(loreLines));
    }

    private double squaredDistancePointToSegment(class_243 p, class_243 a, class_243 b) {
        class_243 ab = b.method_1020(a);
        class_243 ap = p.method_1020(a);
        double abLenSq = ab.method_1027();
        if (abLenSq < 1e-6) return p.method_1025(a);
        double t = ap.method_1026(ab) / abLenSq;
        t = Math.max(0.0, Math.min(1.0, t));
        class_243 closestPoint = a.method_1019(ab.method_1021(t));
        return p.method_1025(closestPoint);
    }

    private void notifyDetectivesOfMurder(MinecraftServer server, String victimName) {
        if (server == null) return;
        class_2561 alertMsg = class_2561.method_43470("🚨 [Cinayet Bildirimi] ")
                .method_27694(s -> s.method_10977(class_124.field_1079).method_10982(true))
                .method_10852(class_2561.method_43470(victimName).method_27694(s -> s.method_10977(class_124.field_1054).method_10982(true)))
                .method_10852(class_2561.method_43470(" katiller tarafından katledildi! Cesedin yerini saptamak için Kurtarma Pusulası'nı kullanın.").method_27694(s -> s.method_10977(class_124.field_1061).method_10982(false)));
        for (class_3222 p : server.method_3760().method_14571()) {
            if (getRole(p.method_5667()) == Role.DEDEKTIF && !deadPlayers.contains(p.method_5667())) {
                p.method_7353(alertMsg, false);
                p.method_51469().method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(), class_3417.field_14792, class_3419.field_15248, 1f, 1f);
            }
        }
    }

}
