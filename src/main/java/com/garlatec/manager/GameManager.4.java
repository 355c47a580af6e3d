package com.garlatec.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5904;
import net.minecraft.class_6880;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class GameManager {
    // ==========================================
    // Role / Rol Sistemi
    // ==========================================

    /**
     * Represents the different roles a player can have in Hain Mod.
     * / Hain Mod'da bir oyuncunun sahip olabileceği farklı rolleri temsil eder.
     */
    public enum Role {
        HAIN, SUIKASTCI, MASUM, DEDEKTIF
    }

    private boolean gameActive = false;
    private long gameStartTime = 0L;
    private final Map<UUID, Role> playerRoles = new HashMap<>();
    private UUID betrayerUUID = null;
    
    // Rage Mod Cooldown Storage: UUID -> Timestamp (ms) / Rage Mod Bekleme Süreleri: UUID -> Zaman Damgası (ms)
    private final Map<UUID, Long> rageActiveEndTime = new HashMap<>();
    private final Map<UUID, Long> rageCooldownEndTime = new HashMap<>();
    
    // Players whose Rage Mod is active / Rage modu aktif olan oyuncular
    private final Set<UUID> activeRagePlayers = new HashSet<>();

    private int compassUpdateTicks = 0;
    // ==========================================
    // Tracker Compass (Takip Pusulası)
    // ==========================================

    /**
     * Finds and reports the coordinates of the nearest innocent player to the Betrayer.
     * Hain için en yakın Masum'u bulur ve koordinatını bildirir.
     */
    public void trackNearestInnocent(class_3222 betrayerPlayer, List<class_3222> allPlayers) {
        if (!gameActive || betrayerUUID == null) {
            betrayerPlayer.method_7353(class_2561.method_43470("[GarlaTec] Şu an aktif bir oyun yok.")
                    .method_27694(s -> s.method_10977(class_124.field_1080)), false);
            return;
        }

        class_3222 nearest = null;
        double minDistance = Double.MAX_VALUE;

        for (class_3222 player : allPlayers) {
            if (player.method_5667().equals(betrayerUUID)) continue;
            // Players with no role get null here and are skipped, as is everyone who is not MASUM.
            if (getRole(player.method_5667()) != Role.MASUM) continue;

            // This is the squared distance. Comparing squares gives the same nearest player, and
            // the square root is taken only once, for the message.
            double dist = betrayerPlayer.method_5858(player);
            // The strict comparison keeps the earlier player in the list when two are at exactly
            // the same distance.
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

        // The cast truncates toward zero, so a coordinate of -3.7 is shown as -3.
        int x = (int) nearest.method_23317();
        int y = (int) nearest.method_23318();
        int z = (int) nearest.method_23321();
        double realDist = Math.sqrt(minDistance);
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
        this.initialCooldownMinutes = minutes;
    }

    /**
     * Returns true if the Rage Mod can be used (initial cooldown has elapsed).
     * Rage Mod'un kullanılabilir olup olmadığını döner (ilk bekleme süresi geçtiyse true).
     */
    public boolean isRageModeReady(UUID uuid) {
        if (!gameActive) return false;
        // Zero or a negative value disables the initial wait entirely.
        if (initialCooldownMinutes <= 0) return true;
        long gameAgeMs = System.currentTimeMillis() - gameStartTime;
        // The minute count is widened to long by the 1000L factor, so the result is in
        // milliseconds. For example, 5 minutes gives 300000 ms.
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
        // Integer division rounds the remaining time down. With 1500 ms left, this reports 1
        // second.
        if (gameAgeMs < cooldownMs) return (cooldownMs - gameAgeMs) / 1000;
        return 0;
    }

    public boolean isGameActive() { return gameActive; }

    public long getGameStartTime() { return gameStartTime; }

    private final Set<Integer> invisibleAssassinEntityIds = new HashSet<>();

    public synchronized boolean isEntityInvisibleAssassin(int entityId) {
        // While no game is active this is always false, even if entity ids are still stored in the
        // set.
        return gameActive && invisibleAssassinEntityIds.contains(entityId);
    }

    /**
     * Returns the role of the specified player.
     * Belirtilen oyuncunun rolünü döner.
     */
    public synchronized Role getRole(UUID uuid) {
        // Returns null for players that never received a role.
        return playerRoles.getOrDefault(uuid, null);
    }

    /**
     * Assigns a role to a player.
     * Bir oyuncuya rol atar.
     */
    public synchronized void setPlayerRole(UUID uuid, Role role) {
        playerRoles.put(uuid, role);
        // A new HAIN replaces any earlier betrayer. Giving the current betrayer a different role
        // does not clear betrayerUUID.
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
        return nbt != null && "true".equals(nbt.method_10558("garlatec_tracker"));
    }

    // ==========================================
    // Rage Mod (Öfke Modu)
    // ==========================================

    /**
     * Gives a Rage Mod Dye to the specified player. If inventory is full, drops it instead.
     * Belirtilen oyuncuya Rage Mod Boyası verir. Envanteri doluysa, yere bırakır.
     */
    public void giveRageModDye(class_3222 player) {
        class_1799 dye = createRageModDye();
        // If the item cannot be added, it is dropped, so the player gets the dye either way.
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
        class_1799 dye = new class_1799(class_1802.field_8298);
        class_2487 nbt = new class_2487();
        nbt.method_10582("garlatec_rage", "unactivated");
        dye.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        dye.method_57379(class_9334.field_49631,
            class_2561.method_43470("rage mod").method_27694(s -> s.method_10977(class_124.field_1080).method_10982(true).method_10978(false)));
        // The lore is fixed text. It does not read the durations used in activateRage, so it must
        // be edited by hand if those change.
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
        // Only the gray dye with the exact value "unactivated" matches. The activated pink form
        // fails both the item check and the value check.
        return nbt != null && "unactivated".equals(nbt.method_10558("garlatec_rage"));
    }

    /**
     * Checks if a given item stack is an activated Rage Mod Dye (Pink Dye with 'activated' NBT).
     * Verilen item yığının aktif edilmiş bir Rage Mod Boyası olup olmadığını kontrol eder (Pembe Boya ve 'activated' NBT etiketi).
     */
    public static boolean isActivatedRageDye(class_1799 stack) {
        // The pink dye is matched only with the value "activated", so a plain pink dye without
        // this tag is never treated as rage.
        if (stack.method_7960() || stack.method_7909() != class_1802.field_8330) return false;
        class_9279 nbtComp = stack.method_57824(class_9334.field_49628);
        if (nbtComp == null) return false;
        class_2487 nbt = nbtComp.method_57461();
        return nbt != null && "activated".equals(nbt.method_10558("garlatec_rage"));
    }

    /**
     * Returns the current cooldown timestamp of the Rage Mod for a given player UUID.
     * Belirli bir oyuncu UUID'si için Rage Mod'un mevcut bekleme sürelerini zaman damgası olarak döner.
     */
    public synchronized long getRageCooldown(UUID uuid) {
        // A player who never used rage gets 0, which is already in the past for any current
        // timestamp.
        return rageCooldownEndTime.getOrDefault(uuid, 0L);
    }

    /**
     * Activates Rage Mod for a specified player. Granted actual player abilities.
     * Belirtilen bir oyuncu için Rage Mod'u etkinleştirir. Ona gerçek yetenekler kazandırır.
     */
    public synchronized void activateRage(class_3222 player, class_1268 hand) {
        // While silenced, nothing is recorded, and the timing maps and effects stay unchanged.
        if (isKillerSilenced()) {
            player.method_7353(class_2561.method_43470(String.format("⚠️ Yetenekleriniz susturuldu! Kalan süre: %d saniye", getKillerSilenceTimeLeftSeconds()))
                .method_27694(style -> style.method_10977(class_124.field_1061)), true);
            return;
        }
        long now = System.currentTimeMillis();
        long activeEnd = now + 10000L;    // 10 seconds active / 10 saniye aktif
        // The cooldown is counted from the end of the active phase, not from activation. Used at
        // time t, the player is active until t+10000 ms and can use it again at t+310000 ms. The
        // "5 dakika" texts in the lore and the end message are fixed strings, so change them
        // together with this value.
        long nextUsable = activeEnd + 300000L; // 5 minutes cooldown / 5 dakika bekleme süresi

        // Both end times and the active-set entry are written before the effects and the item
        // swap, all under the object lock.
        rageActiveEndTime.put(player.method_5667(), activeEnd);
        rageCooldownEndTime.put(player.method_5667(), nextUsable);
        activeRagePlayers.add(player.method_5667());

        // Clear negative effects / Negatif efektleri temizle
        List<class_6880<class_1291>> toRemove = new ArrayList<>();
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
        player.method_6092(new class_1293(class_1294.field_5910, 200, 2));
        player.method_6092(new class_1293(class_1294.field_5917, 200, 2));

        // Transform Gray Dye into Pink Dye in hand / Elindeki Gri Boyayı Pembe Boyaya dönüştür
        class_1799 pinkDye = new class_1799(class_1802.field_8330);
        class_2487 pinkNbt = new class_2487();
        pinkNbt.method_10582("garlatec_rage", "activated");
        pinkDye.method_57379(class_9334.field_49628, class_9279.method_57456(pinkNbt));
        pinkDye.method_57379(class_9334.field_49631,
            class_2561.method_43470("rage mod").method_27694(s -> s.method_10977(class_124.field_1076).method_10982(true).method_10978(false)));
        pinkDye.method_57379(class_9334.field_49641, true);
        // The dye in the hand used for activation is replaced with a new activated pink dye, not
        // edited in place.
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
        // This method does not remove the player from activeRagePlayers or either timing map.
        player.method_7353(class_2561.method_43470("❄️ Rage Mod sona erdi. 5 dakika bekleme süresi başladı.").method_27694(s -> s.method_10977(class_124.field_1080)), false);
        class_3218 world = player.method_51469();
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
            class_3417.field_14833, class_3419.field_15248, 0.5f, 1.5f);
        
        // Convert all player's active rage dyes back to fresh dyes
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (isActivatedRageDye(stack)) {
                // Each activated dye is replaced with a fresh gray unactivated dye, so the same
                // item can be used again once the cooldown passes.
                player.method_31548().method_5447(i, createRageModDye());
            }
        }
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = player.method_5998(hand);
            if (isActivatedRageDye(stack)) {
                player.method_6122(hand, createRageModDye());
            }
        }
        // The cursor is checked only when a screen handler exists.
        if (player.field_7512 != null) {
            class_1799 cursorStack = player.field_7512.method_34255();
            if (isActivatedRageDye(cursorStack)) {
                player.field_7512.method_34254(createRageModDye());
            }
            // This runs after the cursor swap, so that change is included along with the slot
            // changes.
            player.field_7512.method_7623();
        }
        player.method_31548().method_5431();
    }

    private long pandomimTargetCooldownMinutes = 10;
    public Map<UUID, Long> pandomimCrossbowExpiration = new HashMap<>();
    public Map<UUID, Long> pandomimDetectiveCooldown = new HashMap<>();

}
