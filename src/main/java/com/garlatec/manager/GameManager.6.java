package com.garlatec.manager;
import com.garlatec.item.ModItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * Holds one shared game state. The stash of removed items and the three Pandomim maps are all
 * keyed by player UUID, so each player has at most one entry in each.
 */
public class GameManager {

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

    /**
     * While this is false, saveAndRemoveAbilityItems returns at once and leaves the inventory
     * untouched.
     */
    private boolean gameActive = false;

    // GEÇİCİ ENVANTER TUTUCU (Envanterden çıkarılan yeteneklerin saklandığı yer)
    private final Map<UUID, List<class_1799>> savedAbilityItems = new HashMap<>();

    // Pandomim için Cooldown ve Kullanım takibi
    private final Map<UUID, Long> pandomimCooldown = new HashMap<>();
    /**
     * A missing entry reads as 0, which sends givePandomimItem to the Pandomim's own dye instead
     * of a copy.
     */
    private final Map<UUID, Integer> pandomimUsesRemaining = new HashMap<>();
    /**
     * Holds a role tag name such as "KAHIN", matched against fixed strings in givePandomimItem. A
     * name outside that list gives no copy, and the player gets the own dye instead.
     */
    private final Map<UUID, String> pandomimCopiedAbility = new HashMap<>();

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
     * An empty stack is never an ability item. Any single match is enough, so the order of the
     * checks changes only how many of them run.
     */
    public static boolean isAbilityOrRoleItem(class_1799 stack) {
        if (stack.method_7960()) return false;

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
        if (!gameActive) return;
        UUID uuid = player.method_5667();
        List<class_1799> saved = new ArrayList<>();

        class_1661 inventory = player.method_31548();
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (isAbilityOrRoleItem(stack)) {
                // A copy goes into the list and the slot is then emptied, so each matching slot is
                // moved from the inventory into the stash.
                saved.add(stack.method_7972());
                inventory.method_5447(i, class_1799.field_8037);
            }
        }
        // The put replaces any earlier list for this player. A call that finds nothing leaves the
        // earlier list in place.
        if (!saved.isEmpty()) {
            savedAbilityItems.put(uuid, saved);
        }
    }

    /**
     * PANDOMIM is routed to its own method. SADE_MASUM reaches the default branch and gets no
     * item.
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
            // Only SADE_MASUM can get here, because PANDOMIM has already returned.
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
        // The tag holds the enum name, for example "KAHIN", not the display name. givePandomimItem
        // matches on these same strings.
        nbt.method_10582("garlatec_role_item", role.name());
        itemStack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

        // If the stack cannot be added to the inventory, it is dropped instead of being lost.
        if (!player.method_31548().method_7394(itemStack)) {
            dropItemSafe(player, itemStack);
        }
    }

    /**
     * Counts the free places the copied item could take: empty slots 0–35, plus the off hand if it
     * is empty, plus one if the held dye is a single item whose use frees its slot. Example: full
     * slots, empty off hand and a one-item dye give 2, so the result is true. Full slots, a filled
     * off hand and a two-item dye give 0, so the result is false.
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

    public void givePandomimOwnDye(class_3222 player) {
        UUID u = player.method_5667();
        long now = System.currentTimeMillis();
        long cd = pandomimCooldown.getOrDefault(u, 0L);
        // The map stores an absolute expiry time in epoch milliseconds. A missing entry reads as
        // 0, which never counts as a cooldown.
        boolean isOnCooldown = now < cd;

        class_1799 dye;
        if (isOnCooldown) {
            dye = new class_1799(class_1802.field_8446);
            // Integer division truncates, so 9,999 ms left is shown as "9s".
            long remainSec = (cd - now) / 1000;
            dye.method_57379(class_9334.field_49631, class_2561.method_43470("⏳ Beklemede (" + remainSec + "s)").method_27694(s -> s.method_10977(class_124.field_1080)));
            addLore(dye, "Kopyacı yeteneği şu anda bekleme süresindedir.", "Süre bittiğinde tekrar kullanılabilir.");
        } else {
            dye = new class_1799(class_1802.field_8446);
            dye.method_57379(class_9334.field_49631, class_2561.method_43470("🎭 Kopyacı").method_27694(s -> s.method_10977(class_124.field_1068).method_10982(true)));
            addLore(dye, "Sağ tıklanan oyuncunun yeteneğini kopyalar.", "Kopya yetenek 2.5 dakika boyunca kullanılabilir.", "Kopya yetenek kullanıldıktan sonra kaybolur.", "Bekleme Süresi: 10 dakika");
        }

        class_2487 nbt = new class_2487();
        // The ready dye and the cooling-down dye carry the same tag. Only the name and the lore
        // tell them apart.
        nbt.method_10582("garlatec_role_item", "PANDOMIM_DYE");
        dye.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

        boolean placed = false;
        // Placement order is main slots 9–35, then hotbar slots 0–8, then slot 40 only if the off
        // hand is empty. If all are full, the dye is dropped.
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

    public void givePandomimItem(class_3222 player) {
        UUID u = player.method_5667();
        int uses = pandomimUsesRemaining.getOrDefault(u, 0);
        String copiedAbility = pandomimCopiedAbility.get(u);

        // Both values are needed. Positive uses with no stored ability still fall through to the
        // own dye. This method never decrements the use count.
        if (uses > 0 && copiedAbility != null) {
            class_1799 copiedStack = null;
            // This default name is never used on its own: if no branch below matches, copiedStack
            // stays null and nothing is given.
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
                // The cleanup loop below looks for this flag to find an older copy.
                nbt.method_10556("pandomim_copy", true);
                copiedStack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

                // The cooldown is set on the item type, so it also covers other stacks of the same
                // type in the player's inventory.
                player.method_7357().method_7906(copiedStack.method_7909(), 20);

                // Önce eski kopya yeteneği temizle
                for (int i = 0; i < player.method_31548().method_5439(); i++) {
                    class_1799 existing = player.method_31548().method_5438(i);
                    if (!existing.method_7960()) {
                        class_9279 exData = existing.method_57824(class_9334.field_49628);
                        if (exData != null && exData.method_57461().method_10577("pandomim_copy")) {
                            player.method_31548().method_5441(i);
                            break;
                        }
                    }
                }

                // Same placement order as the own dye: main slots, then hotbar, then the off hand
                // at slot 40, and a drop if all are full.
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
                // Returns here so a player who just received a copy does not also get the own dye.
                return;
            }
        }

        // Kullanım bittiyse veya yetenek yoksa Pandomim'in kendi boyasını ver.
        givePandomimOwnDye(player);
    }

}
