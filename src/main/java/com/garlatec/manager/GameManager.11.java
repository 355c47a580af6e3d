package com.garlatec.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_9279;
import net.minecraft.class_9290;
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
        InnocentRole(String displayName) { this.displayName = displayName; }
        public String getDisplayName() { return displayName; }
    }

    private boolean gameActive = false;
    private final Set<UUID> deadPlayers = new HashSet<>();

    // Pandomim yetenek yönetimi
    private final Map<UUID, Long> pandomimCooldown = new HashMap<>();
    private final Map<UUID, Integer> pandomimUsesRemaining = new HashMap<>();
    private final Map<UUID, String> pandomimCopiedAbility = new HashMap<>();

    // Takıntılı'nın Kırık Kalp düellosu yönetimi
    private ArenaState activeArena = null;

    // Pandomim'in Dedektif yeteneğini kopyalaması için bekleme süresi
    public Map<UUID, Long> pandomimDetectiveCooldown = new HashMap<>();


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
     * Only checks and reports. It neither uses up the stack nor starts the duel, and it returns
     * silently when no game is active or the stalker has no server.
     */
    public synchronized void useBrokenHeartAbility(class_3222 stalker, class_1799 stack, class_1268 hand) {
        if (!gameActive) return;
        MinecraftServer server = stalker.method_5682();
        if (server == null) return;

        // A player counts as a killer only while alive and holding HAIN or SUIKASTCI. This is the
        // same filter the duel start uses.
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
        // With no living killer the potion is kept, because nothing has been consumed yet.
        if (livingKillers.isEmpty()) {
            stalker.method_7353(class_2561.method_43470("⚠️ Arenaya götürülecek canlı bir katil bulunamadı!").method_27694(s -> s.method_10977(class_124.field_1061)), false);
            return;
        }
        stalker.method_7353(class_2561.method_43470("Kalp kırığı iksiri aktif!").method_27694(s -> s.method_10977(class_124.field_1076)), true);
    }

    public static boolean isPandomimDye(class_1799 stack) {
        if (stack.method_7960()) return false;
        // Only these two item types can be a Pandomim dye. The custom-data tag is checked after
        // them.
        if (stack.method_7909() != class_1802.field_8446 && stack.method_7909() != class_1802.field_8226) return false;

        class_9279 customData = stack.method_57824(class_9334.field_49628);
        if (customData == null) return false;
        class_2487 nbt = customData.method_57461();
        return "PANDOMIM_DYE".equals(nbt.method_10558("garlatec_role_item"));
    }

    /**
     * The checks run in this order: the game is active, the general cooldown has passed, there is
     * inventory room, and the target has a copyable role. The dye is used up only after all of
     * them pass.
     */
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

        // Inventory room is checked before the role mapping, so a full inventory blocks even
        // targets that have nothing to copy.
        if (!hasSpaceForCopiedItem(pandomim, stack, hand)) {
            pandomim.method_7353(class_2561.method_43470("❌ Envanter Dolu!").method_27694(s -> s.method_10977(class_124.field_1061).method_10982(true)), false);
            // The same text is sent twice with the second flag flipped, so it appears in both
            // places that flag selects.
            pandomim.method_7353(class_2561.method_43470("❌ Envanter Dolu!").method_27694(s -> s.method_10977(class_124.field_1061).method_10982(true)), true);
            return;
        }

        Role tRole = getRole(tUuid);
        InnocentRole tInRole = getInnocentRole(tUuid);
        String copiedId = null;
        int uses = 0;

        // Copied ability ids and their use counts. SADE_MASUM, PANDOMIM, or a role that is not set
        // all leave copiedId null and are refused.
        if (tRole == Role.HAIN) {
            copiedId = "KARANLIK_HUKUM";
            uses = 1;
        } else if (tRole == Role.SUIKASTCI) {
            copiedId = "UZMAN_SUIKASTCI";
            uses = 1;
        } else if (tRole == Role.DEDEKTIF) {
            // The Dedektif copy has its own cooldown map, separate from the general
            // pandomimCooldown.
            long detCd = pandomimDetectiveCooldown.getOrDefault(pUuid, 0L);
            if (now < detCd) {
                // For example, 125000 ms remaining is shown as 2 dk 5 sn.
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
        // A new copy overwrites any earlier copied ability and its remaining uses. Leftover uses
        // are not added to the new count.
        pandomimUsesRemaining.put(pUuid, uses);
        pandomimCopiedAbility.put(pUuid, copiedId);
        pandomim.method_7353(class_2561.method_43470("✅ Yetenek kopyalandı! Artık kopya yeteneği kullanabilirsin.").method_27694(s -> s.method_10977(class_124.field_1060)), true);
        givePandomimItem(pandomim);
    }

    /**
     * Does nothing when no uses are recorded or the count is already 0.
     */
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

    /**
     * Precondition: at least one living HAIN or SUIKASTCI must be online. Otherwise nextInt(0)
     * throws. The stack is used up before this selection.
     */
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

        // The killer is picked uniformly at random. The arena centre is fixed, so only one duel
        // can exist at a time, and a new one replaces activeArena.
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

        // 6000 ticks is 5 minutes at 20 ticks per second. Amplifier 1 is level II. The effect is
        // removed from the survivor when the duel ends.
        stalker.method_6092(new class_1293(class_1294.field_5924, 6000, 1));

        class_2561 announceMsg = class_2561.method_43470("\n💔 [Kırık Kalp] Düello Başladı! Takıntılı ")
                .method_27694(s -> s.method_10977(class_124.field_1076).method_10982(true))
                .method_10852(class_2561.method_43470(stalker.method_5477().getString()).method_27694(s -> s.method_10977(class_124.field_1065).method_10982(true)))
                .method_10852(class_2561.method_43470(" ile Katil ").method_27694(s -> s.method_10977(class_124.field_1076)))
                .method_10852(class_2561.method_43470(killer.method_5477().getString()).method_27694(s -> s.method_10977(class_124.field_1061).method_10982(true)))
                .method_10852(class_2561.method_43470(" gökyüzündeki 1v1 arenasındalar! Sadece biri hayatta kalacak!").method_27694(s -> s.method_10977(class_124.field_1076)));

        // Every online player hears the announcement, not only the duelists.
        for (class_3222 p : server.method_3760().method_14571()) {
            p.method_7353(announceMsg, false);
            p.method_51469().method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(), class_3417.field_14671, class_3419.field_15248, 1f, 1f);
        }
    }

    /**
     * Builds an 8x8 floor at cy and a ceiling at cy+5. Walls fill the border columns 0 and 7 for y
     * 1..4.
     */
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
        // The interior, 6x6x4, is overwritten last, which clears any blocks already there. It
        // never touches the wall ring.
        for (int y = 1; y <= 4; y++) {
            for (int x = 1; x <= 6; x++) {
                for (int z = 1; z <= 6; z++) {
                    world.method_8501(new class_2338(cx + x, cy + y, cz + z), class_2246.field_10124.method_9564());
                }
            }
        }
    }

    /**
     * Deaths of anyone other than the two duelists are ignored.
     */
    private synchronized void handleArenaDeath(UUID deadUuid, MinecraftServer server) {
        if (activeArena == null || server == null) return;

        if (deadUuid.equals(activeArena.obsessiveUuid) || deadUuid.equals(activeArena.killerUuid)) {
            UUID survivorUuid = deadUuid.equals(activeArena.obsessiveUuid) ? activeArena.killerUuid : activeArena.obsessiveUuid;
            class_243 survivorOrigPos = deadUuid.equals(activeArena.obsessiveUuid) ? activeArena.killerOrigPos : activeArena.obsessiveOrigPos;
            class_5321<class_1937> survivorOrigWorldKey = deadUuid.equals(activeArena.obsessiveUuid) ? activeArena.killerOrigWorld : activeArena.obsessiveOrigWorld;

            // If the survivor is offline or the original world is gone, no teleport happens. The
            // arena is still cleared and activeArena reset.
            class_3222 survivor = server.method_3760().method_14602(survivorUuid);
            class_3218 origWorld = server.method_3847(survivorOrigWorldKey);
            if (survivor != null && origWorld != null) {
                // The survivor keeps their current yaw and pitch. Only the position and world are
                // restored.
                survivor.method_14251(origWorld, survivorOrigPos.field_1352, survivorOrigPos.field_1351, survivorOrigPos.field_1350, survivor.method_36454(), survivor.method_36455());
                survivor.method_6016(class_1294.field_5924);
                survivor.method_7353(class_2561.method_43470("💔 [Kırık Kalp] Düelloyu kazandınız ve eski koordinatlarınıza geri ışınlandınız!").method_27694(s -> s.method_10977(class_124.field_1060).method_10982(true)), false);
            }
            class_3218 overworld = server.method_30002();
            clear1v1Arena(overworld, activeArena.arenaCenter);
            activeArena = null;
        }
    }

    /**
     * Covers the same 8x8 footprint and layers 0..5 that build1v1Arena placed. Whatever stood
     * there before the build is not restored.
     */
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

    /**
     * Returns the squared distance from p to the closest point on segment ab. Example: a=(0,0,0),
     * b=(10,0,0), p=(15,3,0) gives t=1.5, clamped to 1. The closest point is (10,0,0), and the
     * result is 25+9=34.
     */
    private double squaredDistancePointToSegment(class_243 p, class_243 a, class_243 b) {
        class_243 ab = b.method_1020(a);
        class_243 ap = p.method_1020(a);
        double abLenSq = ab.method_1027();
        // A segment of near-zero length is treated as the point a, which avoids dividing by zero.
        if (abLenSq < 1e-6) return p.method_1025(a);
        double t = ap.method_1026(ab) / abLenSq;
        // Clamping keeps the closest point between a and b rather than on the infinite line.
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
            // Only living DEDEKTIF players get the alert. Each hears the sound at their own
            // position.
            if (getRole(p.method_5667()) == Role.DEDEKTIF && !deadPlayers.contains(p.method_5667())) {
                p.method_7353(alertMsg, false);
                p.method_51469().method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(), class_3417.field_14792, class_3419.field_15248, 1f, 1f);
            }
        }
    }
}
