/*
 * Watches server-side block use with a class_1802.field_8449 stack on a class_2246.field_10398
 * block. During preparation the use is refused with a warning. With no active game, or on a block
 * whose field_10958 property is already true, it returns field_5811 without messages. Otherwise it
 * counts the true frames nearby, adds one for this use and announces the total out of 12 to every
 * player, adding a title and a sound when the total is exactly 12. The handler never places
 * anything itself and returns field_5811, so the use continues.
 */
package com.garlatec.listener;

import com.garlatec.GarlaTec;
import com.garlatec.manager.GameManager;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2333;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;

public class EndPortalListener {

    public static void register() {
        UseBlockCallback.EVENT.register(EndPortalListener::onUseBlock);
    }

    private static class_1269 onUseBlock(class_1657 player, class_1937 world, class_1268 hand, class_3965 hitResult) {
        // Client-side calls return field_5811 at once, so messages and counts are only produced on
        // the server.
        if (world.method_8608()) {
            return class_1269.field_5811;
        }

        GameManager gm = GarlaTec.GAME_MANAGER;
        class_2338 pos = hitResult.method_17777();
        class_2680 state = world.method_8320(pos);

        // Sadece Ender Göz eklenebilen çerçevelerde ve Ender Göz ile işlem yapılıyorsa
        if (state.method_27852(class_2246.field_10398)) {
            class_1799 stack = player.method_5998(hand);
            
            if (stack.method_31574(class_1802.field_8449)) {
                // Hazırlık (Preparation) aşamasında blok koymayı/portalı açmayı engelle
                if (gm.isPreparationActive()) {
                    if (player instanceof class_3222 sp) {
                        sp.method_7353(
                            class_2561.method_43470("⚠️ Hazırlık aşamasında End Portalı'nı dolduramazsınız!").method_27694(s -> s.method_10977(class_124.field_1061)),
                            true
                        );
                    }
                    // field_5814 is returned so the use is refused, even when the player is not a
                    // class_3222 and receives no warning.
                    return class_1269.field_5814;
                }
                
                if (!gm.isGameActive()) {
                    return class_1269.field_5811;
                }

                // Tıklanan çerçeveye ender göz ekiyoruz.
                // Mevcut durumda yerleşik göz var mı kontrolü yapıyoruz.
                if (!state.method_11654(class_2333.field_10958)) {
                    // Eğer henüz yerleşik değilse onu yerleştirmeye izin ver (biz de yerleştirilme durumunu sayacağız)
                    // Toplam sayacı hesapla
                    int currentEyes = countEnderEyes(world, pos);
                    // Example: 11 frames already true within range gives totalEyes 12, which
                    // triggers the title below. The count assumes this use will succeed, since the
                    // callback runs before the block changes.
                    int totalEyes = currentEyes + 1; // Bu an koymaya çalıştığı için 1 ekliyoruz

                    class_2561 message = class_2561.method_43470("\ud83d\udc41\ufe0f ")
                        .method_10852(class_2561.method_43470(player.method_5477().getString()).method_27694(s -> s.method_10977(class_124.field_1065).method_10982(true)))
                        .method_10852(class_2561.method_43470(" bir Ender Gözü yerleştirdi! (").method_27694(s -> s.method_10977(class_124.field_1054)))
                        .method_10852(class_2561.method_43470(String.valueOf(totalEyes)).method_27694(s -> s.method_10977(class_124.field_1060).method_10982(true)))
                        .method_10852(class_2561.method_43470(" / 12)").method_27694(s -> s.method_10977(class_124.field_1054)));

                    // Without a server there are no recipients, so nothing is announced.
                    if (player.method_5682() != null) {
                        for (class_3222 p : player.method_5682().method_3760().method_14571()) {
                            p.method_7353(message, true); // Actionbar
                            p.method_7353(message, false); // Chat

                            // The check sits inside the loop, so each player gets the title, the
                            // subtitle, the timing values 20, 100 and 30, and a sound at their own
                            // position; any total other than 12 triggers none of this.
                            if (totalEyes == 12) {
                                class_2561 titleText = class_2561.method_43470("✨ PORTAL AÇILDI! ✨").method_27694(s -> s.method_10977(class_124.field_1065).method_10982(true));
                                class_2561 subtitleText = class_2561.method_43470("Ejderhanın boyutuna açılan kapı aktifleşti!").method_27694(s -> s.method_10977(class_124.field_1060));
                                
                                p.field_13987.method_14364(new class_5904(titleText));
                                p.field_13987.method_14364(new class_5903(subtitleText));
                                p.field_13987.method_14364(new class_5905(20, 100, 30));
                                p.method_51469().method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(), class_3417.field_14671, class_3419.field_15248, 1.0f, 1.0f);
                            }
                        }
                    }
                }
            }
        }

        return class_1269.field_5811;
    }

    private static int countEnderEyes(class_1937 world, class_2338 clickedPos) {
        int count = 0;
        // A radius of 5 scans an 11 by 11 by 11 cube of 1331 positions centred on the clicked
        // block. Frames farther out on any axis are missed, and frames of a second structure
        // inside the cube are counted too.
        int radius = 5; // 5 bloklik yarıçaplı bir bölgede çerçeveleri tara
        
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    class_2338 pos = clickedPos.method_10069(x, y, z);
                    class_2680 blockState = world.method_8320(pos);
                    if (blockState.method_27852(class_2246.field_10398) && blockState.method_11654(class_2333.field_10958)) {
                        count++;
                    }
                }
            }
        }
        return count;
    }
}
