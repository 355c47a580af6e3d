package com.garlatec.manager;

import com.garlatec.GarlaTec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1531;
import net.minecraft.class_1642;
import net.minecraft.class_1665;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2770;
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
import net.minecraft.class_9279;
import net.minecraft.class_9291;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public class GameManager {

    // ── Roller ──
    public enum Role {
        HAIN,
        SUIKASTCI,
        MASUM,
        DEDEKTIF
    }

    public enum InnocentRole {
        KAHIN("Kahin"),
        TAKINTILI("Takıntılı"),
        KINETIK("Kinetik"),
        TANK("Tank"),
        ASTRAL("Astral"),
        PANDOMIM("Pandomim"),
        /**
         * Shown as "Masum"; this is also the fallback for innocents with no assigned role.
         */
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
    private long gameStartTime = 0;
    private final Map<UUID, Role> playerRoles = new HashMap<>();
    private UUID betrayerUUID = null;
    // ── Hazırlık Evresi ──
    private boolean preparationActive = false;
    // ── Geri sayım ──
    private boolean countdownActive = false;
    /**
     * -1 means no countdown is running; resetGame restores it.
     */
    private int countdownTicks = -1;
    private List<class_3222> pendingPlayers = null;
    private class_3222 pendingBetrayer = null;
    private class_3222 pendingAssassin = null;

    // ── Yetenek Takibi ──
    private final Map<UUID, Long> rageActiveEndTime = new HashMap<>();
    private final Map<UUID, Long> rageCooldownEndTime = new HashMap<>();
    private final Set<UUID> activeRagePlayers = new HashSet<>();
    private final Map<UUID, UUID> trackingTargets = new HashMap<>();
    private final Map<UUID, InnocentRole> innocentRoles = new HashMap<>();
    private final Set<UUID> deadPlayers = new HashSet<>();
    private final Map<UUID, Set<UUID>> markedPlayersMap = new HashMap<>();
    private final Map<UUID, class_2338> kineticBlocks = new HashMap<>();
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
    private long dansMusicEndTime = 0L;
    private final List<class_1531> spawnedCorpses = new ArrayList<>();
    private final Map<UUID, Role> preAssignedRoles = new HashMap<>();
    private final Map<UUID, InnocentRole> preAssignedInnocents = new HashMap<>();
    private final Map<UUID, Long> brushCooldown = new HashMap<>();
    private final Map<UUID, Set<UUID>> investigatedCorpses = new HashMap<>();
    private final Map<UUID, String> identifiedKillers = new HashMap<>();
    private final Map<UUID, Boolean> witchHuntActive = new HashMap<>();
    private final Map<UUID, Long> karanlikHukumCooldown = new HashMap<>();
    private final Map<UUID, Long> frozenPlayers = new HashMap<>();
    private final Map<UUID, class_243> frozenPositions = new HashMap<>();
    /**
     * Unlike the other collections, these are thread-safe themselves, since they are public and
     * may be used without holding this object's lock.
     */
    public final Set<class_1665> activeJusticeBullets = Collections
            .synchronizedSet(new HashSet<>());
    private boolean kahinCookieGiven = false;
    private final Map<UUID, Long> pandomimCooldown = new HashMap<>();
    private final Map<UUID, Integer> pandomimUsesRemaining = new HashMap<>();
    private final Map<UUID, String> pandomimCopiedAbility = new HashMap<>();
    private long killerSilenceEndTime = 0L;
    public final Map<UUID, Long> dashNoFallExpiration = new ConcurrentHashMap<>();
    private final Map<UUID, Long> assassinBuffEndTime = new HashMap<>();

    private ArenaState activeArena = null;

    /**
     * Snapshot taken when a player enters astral mode, used by resetGame to put them back. All
     * fields are final.
     */
    public static class AstralState {
        public final double x, y, z;
        public final float yaw, pitch;
        public final class_1934 originalGameMode;
        public final long endTime;
        public final class_5321<class_1937> dimension;

        public AstralState(double x, double y, double z, float yaw, float pitch, class_1934 gm, long endTime,
                class_5321<class_1937> dim) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
            this.originalGameMode = gm;
            this.endTime = endTime;
            this.dimension = dim;
        }
    }

    private final Map<UUID, CorpseInfo> corpseInfos = new HashMap<>();
    public Map<UUID, Long> pandomimCrossbowExpiration = new HashMap<>();
    public Map<UUID, Long> pandomimDetectiveCooldown = new HashMap<>();

    // ── Yardımcı Metodlar ──

    /**
     * Oyunu sıfırlar. pendingBetrayer/pendingAssassin dahil tüm alanları temizler.
     * 
     * @param server sunucu (null olabilir)
     */
    public synchronized void resetGame(MinecraftServer server) {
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

        if (server != null) {
            var scoreboard = server.method_3845();
            var glowTeam = scoreboard.method_1153("garlatec_glow_red");
            if (glowTeam != null)
                scoreboard.method_1191(glowTeam);
        }

        // Kinetic positions carry no dimension, so every world is checked. A block is replaced
        // only if it still matches the placed type, which leaves a block changed since then alone.
        if (server != null && !kineticBlocks.isEmpty()) {
            for (class_2338 pos : kineticBlocks.values()) {
                for (class_3218 world : server.method_3738()) {
                    if (world.method_8320(pos).method_27852(class_2246.field_27119))
                        world.method_8501(pos, class_2246.field_10124.method_9564());
                }
            }
        }
        // Cleared after the loop above, which reads it. The same order holds for
        // activeAssassinBuffs, invisibilityEndTime and astralStates: their world effects must be
        // undone before the maps are emptied.
        kineticBlocks.clear();
        kineticCooldown.clear();
        tankCooldown.clear();
        seerCooldown.clear();
        if (server != null) {
            // Only players who are online get their effects removed; entries for offline players
            // are dropped unchanged when the sets are cleared below.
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

            // Applies to every online player, not only those who held a role. The attribute base
            // value is set to 20.0 for each of them.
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

        // Clearing server-side fields does not stop a sound already playing on clients, so each
        // client is sent a stop packet for this one sound and category.
        if (server != null) {
            class_2770 stopSoundPacket = new class_2770(
                    class_3417.field_51526.comp_349().method_14833(),
                    class_3419.field_15247);
            for (class_3222 p : server.method_3760().method_14571()) {
                p.field_13987.method_14364(stopSoundPacket);
            }
        }

        // Puts astral players back in the world, position, rotation and game mode saved when they
        // left. Offline players are not restored, and their saved state is lost with the clear
        // below.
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

        // Runs even without a server, because the corpse entities are held here directly.
        for (class_1531 corpse : spawnedCorpses)
            corpse.method_31472();
        spawnedCorpses.clear();
        pandomimCrossbowExpiration.clear();
        pandomimDetectiveCooldown.clear();

        if (server != null) {
            for (class_3218 w : server.method_3738()) {
                // Matches are gathered first and discarded afterwards, so the world's entity
                // collection is not changed while it is being iterated.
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
            server.method_3767().method_20746(class_1928.field_19398).method_20758(true, server);
            restoreNameTags(server);
            List<class_3222> allPlayers = server.method_3760().method_14571();
            // The list is used both as the players to show and as the viewers.
            if (!allPlayers.isEmpty()) {
                showTabListForPlayers(allPlayers, allPlayers);
            }
        }

        GarlaTec.LOGGER.info("[GarlaTec] Oyun sıfırlandı.");
    }

    /**
     * Resets in-memory state only; see the note on the server parameter above.
     */
    public synchronized void resetGame() {
        resetGame(null);
    }

    /**
     * Ends only waiting periods. Effects that are already running, such as active rage or
     * invisibility, keep their end times.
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
     * Any role other than HAIN, SUIKASTCI and DEDEKTIF gets the innocent-role title. A player with
     * no innocentRoles entry falls back to SADE_MASUM.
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

        // Sends an empty chat line before the title packets.
        player.method_7353(class_2561.method_43470(""), false);
        player.field_13987.method_14364(new class_5904(title));
        player.field_13987.method_14364(new class_5903(subtitle));
        // Title timing in ticks (fade in, stay, fade out). At 20 ticks per second, 20/100/30 is 1
        // s, 5 s and 1.5 s.
        player.field_13987.method_14364(new class_5905(20, 100, 30));
    }

    public void giveTrackerCompass(class_3222 player) {
        class_1799 compass = new class_1799(class_1802.field_8251);
        class_2487 nbt = new class_2487();
        // The marker is stored as the string "true", the same way isRecoveryCompass reads its own
        // marker.
        nbt.method_10582("garlatec_tracker", "true");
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

        // If the inventory cannot take the compass, it is dropped instead, so the player always
        // gets one.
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

    public void giveRecoveryCompass(class_3222 player) {
        class_1799 compass = new class_1799(class_1802.field_38747);
        class_2487 nbt = new class_2487();
        nbt.method_10582("garlatec_recovery_compass", "true");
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
        // When the compass is dropped, no chat message is sent, unlike with the tracker compass.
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
     * Both the item type and the custom-data marker must match, so a plain item of the same type
     * returns false. An empty stack also returns false.
     */
    public static boolean isRecoveryCompass(class_1799 stack) {
        if (stack.method_7960() || stack.method_7909() != class_1802.field_38747)
            return false;
        class_9279 customData = stack.method_57824(class_9334.field_49628);
        if (customData == null)
            return false;
        class_2487 nbt = customData.method_57461();
        return nbt != null && "true".equals(nbt.method_10558("garlatec_recovery_compass"));
    }

    /**
     * Synchronized because it reads spawnedCorpses, which resetGame clears under the same lock.
     */
    public synchronized void trackNearestCorpse(class_3222 player) {
        if (!gameActive) {
            player.method_7353(class_2561.method_43470("[GarlaTec] Şu an aktif bir oyun yok.").method_27694(
                    s -> s.method_10977(class_124.field_1080)), false);
            return;
        }

        class_1531 nearest = null;
        double minDistance = Double.MAX_VALUE;

        // Null entries and removed corpses are skipped. On equal distances the earlier corpse in
        // the list wins, because the comparison is strict.
        for (class_1531 corpse : spawnedCorpses) {
            if (corpse != null && !corpse.method_31481()) {
                // This is a squared distance. Comparing squares gives the same order, and the
                // square root is taken once, at the end.
                double dist = player.method_5858(corpse);
                if (dist < minDistance) {
                    minDistance = dist;
                    nearest = corpse;
                }
            }
        }

        // Also reached when every listed corpse has been removed.
        if (nearest == null) {
            player.method_7353(class_2561.method_43470("[GarlaTec] Yakınlarda hiç ceset bulunamadı.").method_27694(
                    s -> s.method_10977(class_124.field_1080)), false);
            return;
        }

        // Casting truncates toward zero, so 12.9 prints as 12 and -3.7 as -3.
        int x = (int) nearest.method_23317();
        int y = (int) nearest.method_23318();
        int z = (int) nearest.method_23321();
        // Example: a squared distance of 156.25 shows as 12.5 blocks.
        double realDist = Math.sqrt(minDistance);

        class_2338 corpsePos = nearest.method_24515();
        class_5321<class_1937> dimension = nearest.method_37908().method_27983();

        // Starts as the shared empty stack, so the isEmpty checks below mean "no compass found".
        class_1799 compassStack = class_1799.field_8037;
        // Inventory slots are searched first and the hands second; only the first matching compass
        // is retargeted.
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

        if (!compassStack.method_7960()) {
            class_4208 globalPos = class_4208.method_19443(dimension, corpsePos);
            // The false flag keeps the target from being dropped when there is no lodestone at
            // that position.
            class_9291 trackerComponent = new class_9291(Optional.of(globalPos), false);
            compassStack.method_57379(class_9334.field_49614, trackerComponent);
        }

        // Sent even when no compass was found, so the coordinates still reach the player. The
        // dimension is shown by the path of its id, for example "overworld".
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

}
