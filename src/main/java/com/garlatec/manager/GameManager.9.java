package com.garlatec.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GameManager {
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
        net.minecraft.class_2487 nbtD = new net.minecraft.class_2487();
        nbtD.method_10582("garlatec_role_item", "DANS");
        disc.method_57379(net.minecraft.class_9334.field_49628, net.minecraft.class_9279.method_57456(nbtD));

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
        net.minecraft.class_2487 nbtZ = new net.minecraft.class_2487();
        nbtZ.method_10582("garlatec_role_item", "SUIKAST");
        bell.method_57379(net.minecraft.class_9334.field_49628, net.minecraft.class_9279.method_57456(nbtZ));

        net.minecraft.class_1661 inventory = player.method_31548();
        // The insert result is checked for each item, so a full inventory drops the item through
        // dropItemSafe instead of losing it.
        if (!inventory.method_7394(disc)) dropItemSafe(player, disc);
        if (!inventory.method_7394(bell)) dropItemSafe(player, bell);

        player.method_7353(net.minecraft.class_2561.method_43470("[GarlaTec] Suikastçı eşyalarını aldın! Yeteneklerin: 🎵 Dans Başlasın ve 🔔 Uzman Suikastçi.").method_27694(n -> n.method_10977(net.minecraft.class_124.field_1079).method_10982(true)), false);
    }
    public enum Role {
        HAIN,
        SUIKASTCI,
        MASUM,
        DEDEKTIF
    }

    /**
     * The display name is what players see. SADE_MASUM is shown as "Masum".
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
        InnocentRole(String displayName) { this.displayName = displayName; }
        public String getDisplayName() { return displayName; }
    }

    private boolean gameActive = false;
    private final Map<UUID, Role> preAssignedRoles = new HashMap<>();
    private final Map<UUID, InnocentRole> preAssignedInnocents = new HashMap<>();
    // Ceset İncelemesi ve Adalet Yayı için veriler
    private final Map<UUID, Long> brushCooldown = new HashMap<>();
    private final Map<UUID, java.util.Set<UUID>> investigatedCorpses = new HashMap<>();
    /**
     * Holds the killer name from a detective's latest second-or-later inspection, keyed by the
     * detective's UUID.
     */
    private final Map<UUID, String> identifiedKillers = new HashMap<>();
    // Karanlık Hüküm verileri
    private final Map<UUID, Long> karanlikHukumCooldown = new HashMap<>();
    private final Map<UUID, Long> frozenPlayers = new HashMap<>();
    private final Map<UUID, net.minecraft.class_243> frozenPositions = new HashMap<>();
    private final Map<UUID, Long> karanlikHukumGlowEndTimes = new ConcurrentHashMap<>();

    /**
     * The setters are synchronized so writes are guarded by the same lock as the synchronized
     * readers of these plain HashMaps.
     */
    public synchronized void setPreAssignedRole(UUID playerUUID, Role role) { preAssignedRoles.put(playerUUID, role); }
    public synchronized void setPreAssignedInnocent(UUID playerUUID, InnocentRole role) { preAssignedInnocents.put(playerUUID, role); }

    /**
     * Always false while no game is active, whatever the map holds. Entries are not removed here;
     * an expired end time simply reads as not frozen.
     */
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
        // When the inventory cannot take the skull, it is dropped rather than discarded.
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

/**
 * Fires the ability. It stops early without touching the cooldown when killers are silenced or the
 * cooldown is still running. Otherwise it freezes every chosen target within 50 blocks for the
 * same 5 seconds.
 */
public synchronized void useKaranlikHukumAbility(net.minecraft.class_3222 player) {
        // The silence check comes before the cooldown check, so a silenced attempt never starts
        // the cooldown.
        if (isKillerSilenced()) {
            player.method_7353(net.minecraft.class_2561.method_43470(String.format("⚠️ Yetenekleriniz susturuldu! Kalan süre: %d saniye", getKillerSilenceTimeLeftSeconds())).method_27694(n -> n.method_10977(net.minecraft.class_124.field_1061)), true);
            return;
        }
        UUID uuid = player.method_5667();
        long now = System.currentTimeMillis();

        // A player with no entry defaults to 0, so the first use always passes.
        if (now < karanlikHukumCooldown.getOrDefault(uuid, 0L)) {
            long timeLeftMs = karanlikHukumCooldown.get(uuid) - now;
            // The remaining time is shown in whole minutes and seconds. For example, 125000 ms
            // gives "2 dk 5 sn".
            long minutes = timeLeftMs / 1000 / 60;
            long seconds = (timeLeftMs / 1000) % 60;
            player.method_7353(net.minecraft.class_2561.method_43470(String.format("⚠️ Karanlık Hüküm bekleme süresinde! Kalan süre: %d dk %d sn", minutes, seconds))
                    .method_27694(n -> n.method_10977(net.minecraft.class_124.field_1061)), true);
            return;
        }

        // The cooldown is stored before any effect is applied, so it is set even when no target is
        // in range. 15 * 60 * 1000L is 900000 ms, and the L keeps the product in long arithmetic.
        karanlikHukumCooldown.put(uuid, now + 15 * 60 * 1000L); // 15 dakika bekleme

        // Hain Parlaması (Glow) 5 saniyeliğine takım üzerinden verilir
        karanlikHukumGlowEndTimes.put(player.method_5667(), now + 5000L);
        net.minecraft.class_2995 scoreboard = player.method_5682().method_3845();
        // The team is looked up first and created only when absent, so repeated uses share one
        // team. Its colour and options are reapplied on every call.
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
        // Squared distances are compared to avoid a square root. A radius of 50 gives a limit of
        // 2500.
        double radiusSq = radius * radius;

        // A PANDOMIM user has the target set inverted. It hits only HAIN and SUIKASTCI players
        // instead of everyone else.
        boolean isPandomim = getInnocentRole(uuid) == InnocentRole.PANDOMIM;
        List<net.minecraft.class_3222> targets = new ArrayList<>();
        for (net.minecraft.class_3222 other : world.method_8503().method_3760().method_14571()) {
            if (other.method_5667().equals(player.method_5667())) continue;
            Role otherRole = getRole(other.method_5667());
            boolean isTarget;
            if (isPandomim) {
                isTarget = otherRole == Role.HAIN || otherRole == Role.SUIKASTCI;
            } else {
                // Any role other than HAIN or SUIKASTCI counts as a target here, a null role
                // included.
                isTarget = otherRole != Role.HAIN && otherRole != Role.SUIKASTCI;
            }
            // The dimension is compared before the distance, so players in another world are never
            // hit even if their coordinates are close.
            if (isTarget && other.method_37908().method_27983().equals(world.method_27983()) && player.method_5858(other) <= radiusSq) {
                targets.add(other);
            }
        }

        // All targets share one end time taken from the same `now`. isPlayerFrozen therefore
        // releases them together.
        long freezeEnd = now + 5000L; // 5 saniyelik dondurma süresi
        for (net.minecraft.class_3222 target : targets) {
            UUID tUuid = target.method_5667();
            frozenPlayers.put(tUuid, freezeEnd);
            // The position at the moment of freezing is kept alongside the end time. Both maps are
            // keyed by the target's UUID and overwritten if the target is frozen again.
            frozenPositions.put(tUuid, target.method_19538());

            target.method_32317(140);
            // These effects last 100 ticks, which is 5 seconds, the same span as freezeEnd.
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

    /**
     * Immutable record of a death, looked up by the corpse entity's UUID. killerName may be the
     * "Bilinmiyor" placeholder.
     */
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

    /**
     * Keyed by the corpse entity's UUID. A corpse with no entry yields the "no clue" message and
     * costs no cooldown.
     */
    private final Map<UUID, CorpseInfo> corpseInfos = new HashMap<>();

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

    /**
     * Same shape as isKaranlikHukumSkull. The tag key is shared by every role item, so each item
     * must use a distinct value.
     */
    public static boolean isDetectiveBrush(net.minecraft.class_1799 stack) {
        if (stack.method_7960() || stack.method_7909() != net.minecraft.class_1802.field_42716) return false;
        net.minecraft.class_9279 customData = stack.method_57824(net.minecraft.class_9334.field_49628);
        if (customData == null) return false;
        net.minecraft.class_2487 nbt = customData.method_57461();
        return nbt != null && "DEDEKTIF_BRUSH".equals(nbt.method_10558("garlatec_role_item"));
    }

    /**
     * Handles a brush use on a corpse. The checks run in this order: cooldown, unknown corpse,
     * corpse already inspected by this detective. The cooldown is only spent once a new corpse is
     * actually inspected.
     */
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

        // Each detective has their own set of inspected corpse UUIDs, so two detectives can each
        // inspect the same corpse once.
        java.util.Set<UUID> inspected = investigatedCorpses.computeIfAbsent(dUuid, k -> new java.util.HashSet<>());
        if (inspected.contains(cUuid)) {
            detective.method_7353(net.minecraft.class_2561.method_43470("⚠️ Bu cesedi zaten incelediniz!")
                    .method_27694(n -> n.method_10977(net.minecraft.class_124.field_1061)), false);
            return;
        }

        // The cooldown and the inspected mark are written together, after every rejection path has
        // returned.
        brushCooldown.put(dUuid, now + 5 * 60 * 1000L); // 5 dakika bekleme
        inspected.add(cUuid);

        // Sesler
        detective.method_51469().method_43128(null, corpse.method_23317(), corpse.method_23318(), corpse.method_23321(), net.minecraft.class_3417.field_43158, net.minecraft.class_3419.field_15248, 1.0F, 1.0F);

        // The set size counts distinct corpses, not uses. The first corpse gives the half name.
        // The second and every later one each give the full name, overwrite identifiedKillers with
        // that corpse's killer, and hand out another witch hunt item.
        int uniqueCount = inspected.size();
        if (uniqueCount == 1) {
            // 1. İnceleme ipucu
            String fullKillerName = info.killerName;
            // "Bilinmiyor" is passed through unchanged, so an unknown killer is never cut in half.
            String halfKillerName = "Bilinmiyor";
            if (!"Bilinmiyor".equals(fullKillerName) && fullKillerName.length() > 0) {
                // Halving rounds up. "Steve" (5 characters) gives 3 and shows "Ste...". A
                // 1-character name still shows that character.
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

    /**
     * Same shape as the other item checks, keyed on the value "WITCH_HUNT".
     */
    public static boolean isWitchHuntRedstone(net.minecraft.class_1799 stack) {
        if (stack.method_7960() || stack.method_7909() != net.minecraft.class_1802.field_8725) return false;
        net.minecraft.class_9279 customData = stack.method_57824(net.minecraft.class_9334.field_49628);
        if (customData == null) return false;
        net.minecraft.class_2487 nbt = customData.method_57461();
        return nbt != null && "WITCH_HUNT".equals(nbt.method_10558("garlatec_role_item"));
    }

}
