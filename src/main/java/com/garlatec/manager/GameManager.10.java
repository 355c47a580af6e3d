package com.garlatec.manager;
import com.garlatec.item.ModItems;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_270;
import net.minecraft.class_2767;
import net.minecraft.class_2995;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_6880;
import net.minecraft.class_9278;
import net.minecraft.class_9279;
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

    private final Set<UUID> deadPlayers = new HashSet<>();
    private final Map<UUID, String> identifiedKillers = new HashMap<>();

    // Kahin specific state variables
    private boolean kahinCookieGiven = false;

    // Pandomim: cooldown end time per player (map<uuid, endTime>)
    private final Map<UUID, Long> pandomimCooldown = new HashMap<>();
    private final Map<UUID, Integer> pandomimUsesRemaining = new HashMap<>();
    private final Map<UUID, String> pandomimCopiedAbility = new HashMap<>();
    private long killerSilenceEndTime = 0;

    // --- Takıntılı Stalker Logic State ---
    private final Map<UUID, Set<UUID>> initiallyMarkedTwo = new HashMap<>();
    private final Map<UUID, Set<UUID>> markedDeadPlayers = new HashMap<>();

    private ArenaState activeArena = null;
    public Map<UUID, Long> pandomimCrossbowExpiration = new HashMap<>();

    // --- Witch Hunt (Dedektif) Detection item ---
    public synchronized void useWitchHuntAbility(class_3222 detective, class_1799 redstoneStack, class_1268 hand) {
        UUID dUuid = detective.method_5667();

        // A Pandomim may use this ability with no identified killer. Anyone else needs an entry in
        // identifiedKillers, so past this check killerName is non-null in the non-Pandomim branch.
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
        // This tag, not the item type, is what isJusticeCrossbow matches on. A HUNTERS_WEAPON
        // without it is not treated as this crossbow.
        cbNbt.method_10582("garlatec_role_item", "JUSTICE_CROSSBOW");
        crossbow.method_57379(class_9334.field_49628, class_9279.method_57456(cbNbt));

        // This overwrites whatever is in the hand that triggered the ability, so the whole
        // triggering stack is replaced rather than one item being consumed.
        detective.method_6122(hand, crossbow);

        if (isPandomim) {
            detective.method_7353(class_2561.method_43470("🎭 Avcının Silahı aldınız! 60 saniyeniz var, kimseyi vuramazsanız yetenek 15 dakika beklemeye girecek.").method_27694(s -> s.method_10977(class_124.field_1076)), false);
            // 1200 ticks at 20 ticks per second is 60 seconds, the same window as the 60000 ms
            // deadline stored below.
            detective.method_6092(new class_1293(class_1294.field_5912, 1200, 0, false, false, true));
            // The deadline is wall-clock milliseconds. onPandomimCrossbowShot and
            // removeJusticeCrossbowPublic remove the entry.
            pandomimCrossbowExpiration.put(dUuid, System.currentTimeMillis() + 60000);

            if (killerName != null) {
                // The killer is looked up by name, so the alert is skipped if nobody online has
                // that name.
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
                    // Title timings are in ticks: 10 fade-in, 60 stay, 20 fade-out, which is 0.5
                    // s, 3 s and 1 s.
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
                // The team is created on first use and reused afterwards. The settings below are
                // applied on every call, so an existing team ends up with the same setup.
                if (glowTeam == null) {
                    glowTeam = scoreboard.method_1171("garlatec_glow_red");
                }
                glowTeam.method_1141(class_124.field_1061);
                glowTeam.method_1143(false);
                glowTeam.method_1149(class_270.class_272.field_1443);
                scoreboard.method_1172(killerPlayer.method_5820(), glowTeam);
                // 36000 ticks is 30 minutes. removeGlowingFromKillers clears this effect and the
                // team entry.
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
                // The crossbow has already been handed over above, so the detective keeps it even
                // when the killer is offline.
                detective.method_7353(class_2561.method_43470("\u26a0\ufe0f Katil oyundan çıkmış veya bulunamadı, ancak Adalet Yayı verildi.").method_27694(s -> s.method_10977(class_124.field_1061)), false);
            }
        }
    }

    public static boolean isJusticeCrossbow(class_1799 stack) {
        // An empty stack or another item type is rejected before the custom data is read.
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
            // A shot ends the copied ability at once. No uses are left, and a new copy waits
            // 600000 ms, which is 10 minutes.
            pandomimUsesRemaining.put(u, 0);
            pandomimCopiedAbility.remove(u);
            pandomimCooldown.put(u, System.currentTimeMillis() + 600000);
            givePandomimItem(shooter);
            shooter.method_7353(class_2561.method_43470("🎭 [Pandomim] Adalet Yayı ateşlendi! Kopyalama yeteneği sona erdi. Yeni kopyalama için 10 dakika beklemelisiniz.").method_27694(s -> s.method_10977(class_124.field_1054)), false);
        }
    }

    /**
     * Only online players are counted. Spectators, players not alive and anyone in deadPlayers are
     * excluded, even if their role is a killer role.
     */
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
        // The expiration entry is cleared first, so nothing still tracks a crossbow that is being
        // taken away.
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
        // Held stacks are checked as well as the inventory slots, so a copy in any hand is also
        // cleared.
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
        // The silence is cleared before the results go out, so nothing from the old round is still
        // silenced.
        killerSilenceEndTime = 0;
        for (class_3222 p : server.method_3760().method_14571()) {
            UUID uuid = p.method_5667();
            Role role = getRole(uuid);
            boolean isWinner = false;
            if (innocentsWon) {
                // A player with no role counts as a loser whichever side wins.
                isWinner = (role == Role.MASUM || role == Role.DEDEKTIF);
            } else {
                isWinner = (role == Role.HAIN || role == Role.SUIKASTCI);
            }

            final boolean finalIsWinner = isWinner;
            class_2561 title;
            class_2561 subtitle;

            if (finalIsWinner) {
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
            // These timings are 20, 120 and 30 ticks: 1 s fade-in, 6 s stay and 1.5 s fade-out.
            p.field_13987.method_14364(new class_5905(20, 120, 30));

            class_2561 chatMsg = class_2561.method_43470("\n\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\n").method_27694(s -> s.method_10977(finalIsWinner ? class_124.field_1060 : class_124.field_1061))
                    .method_10852(class_2561.method_43470(finalIsWinner ? "    🎉 TEBRİKLER, KAZANDINIZ! 🎉\n" : "    ❌ MAALESEF, KAYBETTİNİZ... ❌\n").method_27694(s -> s.method_10977(finalIsWinner ? class_124.field_1054 : class_124.field_1079).method_10982(true)))
                    .method_10852(class_2561.method_43470("   " + reason + "\n").method_27694(s -> s.method_10977(class_124.field_1068)))
                    .method_10852(class_2561.method_43470("   Yapımcılar: ").method_27694(s -> s.method_10977(class_124.field_1065)))
                    .method_10852(class_2561.method_43470("Aras").method_27694(s -> s.method_10977(class_124.field_1054).method_10982(true)))
                    .method_10852(class_2561.method_43470(" ve ").method_27694(s -> s.method_10977(class_124.field_1065)))
                    .method_10852(class_2561.method_43470("Nehir\n").method_27694(s -> s.method_10977(class_124.field_1054).method_10982(true)))
                    .method_10852(class_2561.method_43470("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501").method_27694(s -> s.method_10977(finalIsWinner ? class_124.field_1060 : class_124.field_1061)));

            p.method_7353(chatMsg, false);
        }

        // The reset runs after every player has been messaged, because the loop above still reads
        // each player's role.
        resetGame(server);
    }

    /**
     * This holds a snapshot of position, view angles, game mode, dimension and end time. All
     * fields are final and set once in the constructor.
     */
    public static class AstralState {
        public final double x, y, z;
        public final float yaw, pitch;
        public final class_1934 originalGameMode;
        public final long endTime;
        public final class_5321<class_1937> dimension;
        public AstralState(double x, double y, double z, float yaw, float pitch, class_1934 originalGameMode, long endTime, class_5321<class_1937> dimension) {
            this.x = x; this.y = y; this.z = z;
            this.yaw = yaw; this.pitch = pitch;
            this.originalGameMode = originalGameMode;
            this.endTime = endTime;
            this.dimension = dimension;
        }
    }

    public synchronized boolean isKillerSilenced() {
        if (!gameActive) return false;
        // While an arena is active, the silence does not apply, even if its end time has not
        // passed yet.
        if (activeArena != null) return false;
        return System.currentTimeMillis() < killerSilenceEndTime;
    }

    public synchronized long getKillerSilenceTimeLeftSeconds() {
        // Unlike isKillerSilenced, this ignores activeArena. Integer division rounds down, so 4999
        // ms left reports 4 seconds.
        if (!gameActive) return 0;
        long left = killerSilenceEndTime - System.currentTimeMillis();
        return left > 0 ? left / 1000 : 0;
    }

    public synchronized void removeGlowingFromKillers(MinecraftServer server) {
        if (server == null) return;
        class_2995 scoreboard = server.method_3845();
        // The team may not exist if no witch hunt ever ran. In that case only the effect is
        // removed.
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
        // Three recorded deaths is the trigger.
        if (deadPlayers.size() >= 3) {
            // The flag is set before the search, so the cookie is handed out at most once per
            // game, even if no living Kahin is found.
            kahinCookieGiven = true;
            boolean given = false;
            for (class_3222 p : server.method_3760().method_14571()) {
                UUID u = p.method_5667();
                // Every living Kahin who is online gets a cookie, so two Kahins would each get
                // one.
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
        // If the inventory has no room, the cookie is dropped instead of being lost.
        if (!player.method_31548().method_7394(cookie)) dropItemSafe(player, cookie);
    }

    public synchronized void useKahinCookieAbility(class_3222 player, class_1799 stack, class_1268 hand) {
        if (!gameActive) return;
        // One item is taken from the eaten stack before the effect applies.
        stack.method_7934(1);

        long now = System.currentTimeMillis();
        // 5 * 60 * 1000 = 300000 ms, which is 5 minutes. A second cookie restarts the window from
        // now and does not add to the time left.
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
        // Only stalkers with an initial pair of marks are checked.
        for (UUID stalkerUuid : initiallyMarkedTwo.keySet()) {
            Set<UUID> initialTargets = initiallyMarkedTwo.get(stalkerUuid);
            if (initialTargets != null && initialTargets.contains(deadUuid)) {
                // Dead targets are kept in a set, so reporting the same death twice does not count
                // twice.
                Set<UUID> deadTargets = markedDeadPlayers.computeIfAbsent(stalkerUuid, k -> new HashSet<>());
                deadTargets.add(deadUuid);
                // The check is == rather than >=, so the potion is given exactly once, when the
                // second distinct marked target dies. It is only given if the stalker is online
                // and not dead.
                if (deadTargets.size() == 2) {
                    class_3222 stalker = server.method_3760().method_14602(stalkerUuid);
                    if (stalker != null && !deadPlayers.contains(stalkerUuid)) {
                        giveBrokenHeartPotion(stalker);
                    }
                }
            }
        }
    }

}
