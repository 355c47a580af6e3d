package com.garlatec.manager;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_270;
import net.minecraft.class_2703;
import net.minecraft.class_2995;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * Holds per-player roles and ability state for one game. Cooldowns are stored as absolute end
 * times in System.currentTimeMillis() milliseconds, and a missing entry counts as ready because
 * lookups default to 0. Ability methods are synchronized on this object; the tab-list and name-tag
 * methods are not.
 */
public class GameManager {
    public enum Role { HAIN, SUIKASTCI, MASUM, DEDEKTIF }
    /**
     * The display name is the text players see, so SADE_MASUM shows as "Masum".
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

    private final Map<UUID, Role> playerRoles = new HashMap<>();
    /**
     * Maps each stalker to the targets they currently mark, at most 2 per stalker. Dead targets
     * are removed from these sets.
     */
    private final Map<UUID, Set<UUID>> markedPlayersMap = new HashMap<>();
    private final Map<UUID, class_2338> kineticBlocks = new HashMap<>();
    private final Map<UUID, Long> kineticCooldown = new HashMap<>();
    private final Map<UUID, Long> tankCooldown = new HashMap<>();
    private final Map<UUID, AstralState> astralStates = new HashMap<>();
    private final Map<UUID, Long> astralCooldown = new HashMap<>();
    private final Map<UUID, Long> dansCooldown = new HashMap<>();
    private final Map<UUID, Long> assassinCooldown = new HashMap<>();
    private final Set<UUID> activeAssassinBuffs = new HashSet<>();
    /**
     * Keyed by integer entity id, unlike the UUID-keyed maps around it.
     */
    private final java.util.Set<Integer> invisibleAssassinEntityIds = new java.util.HashSet<>();
    private long dansMusicEndTime = 0;
    /**
     * A copy of a stalker's marks, taken when the second mark is placed. Later removals from
     * markedPlayersMap do not shrink it.
     */
    private final Map<UUID, Set<UUID>> initiallyMarkedTwo = new HashMap<>();
    private final Map<UUID, Set<UUID>> markedDeadPlayers = new HashMap<>();
    /**
     * These two maps are concurrent and public, so code outside the synchronized methods can use
     * them without this object's lock.
     */
    public final Map<UUID, Long> dashNoFallExpiration = new ConcurrentHashMap<>();
    public final Map<UUID, Long> scheduledDashTimes = new ConcurrentHashMap<>();
    private final Map<UUID, Long> assassinBuffEndTime = new HashMap<>();

    /**
     * Adds a mark for the stalker. The duplicate check runs before the limit check, so re-marking
     * a target already in a full set reports "already marked" rather than the limit.
     */
    public synchronized void markPlayer(class_3222 stalker, class_1309 target) {
        UUID stalkerUuid = stalker.method_5667();
        UUID targetUuid = target.method_5667();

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
        // Runs only on the step from 1 to 2 marks. It stores the snapshot and resets the
        // dead-target set for that stalker.
        if (marked.size() == 2) {
            initiallyMarkedTwo.put(stalkerUuid, new HashSet<>(marked));
            markedDeadPlayers.put(stalkerUuid, new HashSet<>());
        }
        String cleanName = target.method_5477().getString();
        // Fake-player zombies are shown by their custom name with a leading "[...]" prefix
        // removed, e.g. "[X] Oyuncu" becomes "Oyuncu". A name like "[X]", with nothing after the
        // bracket, is kept whole.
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
     * Removes the dead entity from every stalker's mark set and tells each stalker who is online.
     * The mark is removed even when the stalker is offline or the server is null; only the message
     * is skipped.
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

        // Only the inner sets change, never markedPlayersMap itself, so removing while iterating
        // its entries is fine.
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
     * Works in two phases. The first use places an anchor block at the player's feet and starts no
     * cooldown. The second use returns the player there and starts the 10-minute cooldown (600000
     * ms). While the cooldown runs, no new anchor can be placed either.
     */
    public synchronized void useKinetikAbility(class_3222 player) {
        UUID uuid = player.method_5667();
        long now = System.currentTimeMillis();
        if (now < kineticCooldown.getOrDefault(uuid, 0L)) {
            // Remaining time is split into whole minutes and seconds, e.g. 125400 ms shows as 2 dk
            // 5 sn.
            long timeLeftMs = kineticCooldown.get(uuid) - now;
            long minutes = (timeLeftMs / 1000) / 60;
            long seconds = (timeLeftMs / 1000) % 60;
            player.method_7353(class_2561.method_43470(String.format(
                    "⚠️ Kinetik Zaman Çapası bekleme süresinde! Kalan süre: %d dk %d sn", minutes, seconds)).method_27694(s -> s.method_10977(class_124.field_1061)), true);
            return;
        }

        if (kineticBlocks.containsKey(uuid)) {
            class_2338 pos = kineticBlocks.remove(uuid);
            class_3218 world = player.method_51469();

            // The block is cleared only if it is still the anchor block, so a block placed there
            // later is not removed.
            if (world.method_8320(pos).method_27852(class_2246.field_27119)) {
                world.method_8501(pos, class_2246.field_10124.method_9564());
            }

            // Lands at the block's center, one block above the stored position: +0.5, +1, +0.5.
            // The rotation is unchanged.
            player.method_14251(world, pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5, player.method_36454(), player.method_36455());
            kineticCooldown.put(uuid, now + 600000L);
            player.method_7353(class_2561.method_43470("⏳ [Kinetik] Zaman geri sarıldı! Zaman çapasına geri ışınlandınız. 10 dakikalık bekleme süresi başladı.").method_27694(s -> s.method_10977(class_124.field_1075)), false);
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14879,
                    class_3419.field_15248, 1.0F, 1.0F);
        } else {
            class_2338 pos = player.method_24515();
            class_3218 world = player.method_51469();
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

        // 400 ticks is 20 s. Amplifier 4 is level 5, which matches "Direnç 5" in the message.
        player.method_6092(new class_1293(class_1294.field_5907, 400, 4));
        player.method_6092(new class_1293(class_1294.field_5911, 400, 0));
        // The cooldown starts at activation, so the 20-second effect counts toward it.
        tankCooldown.put(uuid, now + 300000L); // 5 dk
        player.method_7353(class_2561.method_43470("🛡️ [Tank] Direnç 5 ve Zayıflık 1 etkileri 20 saniyeliğine aktifleşti!").method_27694(s
                -> s.method_10977(class_124.field_1068).method_10982(true)), false);
        player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_15150,
                class_3419.field_15248, 1.0F, 0.8F);
    }

    /**
     * Puts the player in spectator mode for 15 s and saves everything needed to restore them
     * later.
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

        // Must be read before the mode switch below; otherwise spectator would be saved as the
        // mode to restore.
        class_1934 originalGameMode = player.field_13974.method_14257();
        long endTime = now + 15000L; // 15 saniye seyirci modu

        AstralState state = new AstralState(
                player.method_23317(), player.method_23318(), player.method_23321(),
                player.method_36454(), player.method_36455(), originalGameMode, endTime,
                player.method_37908().method_27983()
        );
        astralStates.put(uuid, state);
        astralCooldown.put(uuid, now + 180000L); // 3 dk

        player.method_7336(class_1934.field_9219);
        player.field_5960 = true;
        // 300 ticks equals the 15000 ms astral window.
        player.method_6092(new class_1293(class_1294.field_5919, 300, 0, false, false, false)); // 15s körlük

        for (class_3222 target : player.method_51469().method_18456()) {
            if (!target.method_5667().equals(player.method_5667())) {
                // Squared distance is compared to 50 * 50 = 2500, which means within 50 blocks.
                // Nearby players get a 200-tick (10 s) effect.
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
     * Puts the players on a shared team whose name-tag visibility is set to never. The team is
     * looked up first, so repeated calls reuse it instead of creating another with the same name.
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
     * Removing the whole team restores every member at once. Nothing happens if the team does not
     * exist.
     */
    public void restoreNameTags(MinecraftServer server) {
        class_2995 scoreboard = server.method_3845();
        class_268 team = scoreboard.method_1153("garlatec_team");
        if (team != null) {
            scoreboard.method_1191(team);
        }
    }

    /**
     * Each player's list name is set to grey "Oyuncu" before the packet is built, so the packet
     * carries the new name. It is then broadcast to every player on the server.
     */
    public void hideTabListForPlayers(Collection<class_3222> playersToHide, Collection<class_3222> targets) {
        for (class_3222 p : playersToHide) {
            ((com.garlatec.accessor.PlayerListNameAccessor)p).garlatec$setPlayerListName(class_2561.method_43470("Oyuncu").method_27694(s -> s.method_10977(class_124.field_1080)));
            java.util.EnumSet<class_2703.class_5893> actions = java.util.EnumSet.of(class_2703.class_5893.field_29139);
            class_2703 packet = new class_2703(actions, java.util.List.of(p));
            p.method_5682().method_3760().method_14581(packet);
        }
    }

    /**
     * Passes null to the accessor and rebroadcasts the list-name update to every player.
     */
    public void showTabListForPlayers(Collection<class_3222> playersToShow, Collection<class_3222> targets) {
        for (class_3222 p : playersToShow) {
            ((com.garlatec.accessor.PlayerListNameAccessor)p).garlatec$setPlayerListName(null);
            java.util.EnumSet<class_2703.class_5893> actions = java.util.EnumSet.of(class_2703.class_5893.field_29139);
            class_2703 packet = new class_2703(actions, java.util.List.of(p));
            p.method_5682().method_3760().method_14581(packet);
        }
    }

    public void hideTabListForPlayer(class_3222 joiningPlayer, MinecraftServer server) {
        ((com.garlatec.accessor.PlayerListNameAccessor)joiningPlayer).garlatec$setPlayerListName(class_2561.method_43470("Oyuncu").method_27694(s -> s.method_10977(class_124.field_1080)));
        java.util.EnumSet<class_2703.class_5893> actions = java.util.EnumSet.of(class_2703.class_5893.field_29139);
        class_2703 packet = new class_2703(actions, java.util.List.of(joiningPlayer));
        joiningPlayer.method_5682().method_3760().method_14581(packet);
    }

    /**
     * The silence check runs before the cooldown check, so a silenced attempt does not use up the
     * cooldown.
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
        // A single end time shared by the whole game, not stored per player.
        dansMusicEndTime = now + 10000L; // 10 seconds of music effect

        MinecraftServer server = player.method_5682();
        if (server != null) {
            for (class_3222 p : server.method_3760().method_14571()) {
                Role role = playerRoles.get(p.method_5667());
                // A player with no role gets null here and is affected too, as is the user when
                // they are neither HAIN nor SUIKASTCI. 200 ticks matches the 10-second music
                // window.
                if (role != Role.HAIN && role != Role.SUIKASTCI) {
                    p.method_6092(new class_1293(class_1294.field_5919, 200, 0)); // Blindness
                    p.method_6092(new class_1293(class_1294.field_5909, 200, 1)); // Slowness II
                }
                // Sent to each player's own connection at their own position, so every player
                // hears it wherever they are, HAIN and SUIKASTCI included.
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


    /**
     * Grants the assassin buff, a launch and a delayed dash.
     */
    public synchronized void useUzmanSuikastciAbility(class_3222 player) {
        if (isKillerSilenced()) {
            player.method_7353(class_2561.method_43470(String.format("⚠️ Yetenekleriniz susturuldu! Kalan süre: %d saniye", getKillerSilenceTimeLeftSeconds())).method_27694(s -> s.method_10977(class_124.field_1061)), true);
            return;
        }
        UUID uuid = player.method_5667();
        long now = System.currentTimeMillis();
        boolean isPandomim = getInnocentRole(uuid) == InnocentRole.PANDOMIM;
        
        // PANDOMIM players skip the cooldown check and never set a cooldown. Their buff instead
        // lasts 150000 ms rather than 300000 ms.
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

        // Upward launch now. The dash is scheduled for 500 ms later, and fall damage is waived for
        // 15 s from now.
        player.method_18800(0, 1.6, 0);
        player.field_6037 = true;
        scheduledDashTimes.put(uuid, now + 500L); // dashes after 0.5 seconds
        dashNoFallExpiration.put(uuid, now + 15000L); // No fall damage for 15 seconds after dash

        player.method_6092(new class_1293(class_1294.field_5910, 36000, 4, false, false, false)); // Strength V 30m
        player.method_6092(new class_1293(class_1294.field_5905, 36000, 0, false, false, false)); // Invisibility 30m
        player.method_6092(new class_1293(class_1294.field_5907, 36000, 1, false, false, false)); // Resistance II 30m

        // The removal packet goes to every online player except the user.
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
     * An immutable snapshot taken when astral travel starts. endTime is in epoch milliseconds.
     * dimension records the world the player was in, so the return can target it.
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
}
