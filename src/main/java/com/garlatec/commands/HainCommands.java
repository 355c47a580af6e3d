/*
 * Registers the mod's chat commands with a Brigadier dispatcher and implements each handler as a
 * static method that reads its arguments, checks the shared GarlaTec.GAME_MANAGER and delegates to
 * GameManager. Game lifecycle commands either choose or accept a traitor and an optional assassin
 * and hand them to startGame, or call resetGame. Role commands change a live player's role,
 * clearing role items before giving new ones, or store a pre-assignment when no game is active.
 * Compass, marking and item-recovery commands first check that a game is running and that the
 * caller is a player, while the rest set counters in GameManager, change world borders or spawn a
 * tagged zombie that the marking command can target.
 */
package com.garlatec.commands;

import com.garlatec.GarlaTec;
import com.garlatec.manager.GameManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1642;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Holds no per-instance state: every member is static and every handler reads the single
 * GameManager at GarlaTec.GAME_MANAGER, so all commands act on the same game.
 */
public class HainCommands {

    /**
     * Shared by the two game-start handlers for picking the traitor and assassin;
     * executeSahteOyuncu makes its own Random instead.
     */
    private static final Random RANDOM = new Random();

    /**
     * Each handler returns 1 when it acts and 0 when it refuses, following Brigadier's
     * result-count convention. Most trees are guarded by requires(source ->
     * source.method_9259(2)); /pusula, /pusulaver, /takinti and /yetenekitem have no such guard,
     * so their handlers do their own checks.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {

        // /hainrandom
        dispatcher.register(class_2170.method_9247("hainrandom")
                .requires(source -> source.method_9259(2))
                .executes(HainCommands::executeHainRandom));

        // A second literal for the same handler; its tree is identical to /hainrandom apart from
        // the name, so any change to one should be copied to the other.
        dispatcher.register(class_2170.method_9247("hainbaslat")
                .requires(source -> source.method_9259(2))
                .executes(HainCommands::executeHainRandom));

        // The target is read back in executeHainOyuncu with class_2186.method_9315 under the same
        // "oyuncu" name, so the argument name here and there must match.
        dispatcher.register(class_2170.method_9247("hainoyuncu")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("oyuncu", class_2186.method_9305())
                        .executes(HainCommands::executeHainOyuncu)));

        // Only the nested "bitir" literal has executes, so a bare /hainoyun is reported by
        // Brigadier as incomplete and no handler runs.
        dispatcher.register(class_2170.method_9247("hainoyun")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("bitir")
                        .executes(HainCommands::executeHainBitir)));

        // Same handler as /hainoyun bitir, reachable with one word.
        dispatcher.register(class_2170.method_9247("hainbitir")
                .requires(source -> source.method_9259(2))
                .executes(HainCommands::executeHainBitir));

        // Brigadier rejects any value outside 1..2 before executeHainAyarla runs, so that handler
        // never sees 0 or 3.
        dispatcher.register(class_2170.method_9247("hainayarla")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("miktar", IntegerArgumentType.integer(1, 2))
                        .executes(HainCommands::executeHainAyarla)));

        // Takes no arguments; every run clears all cooldowns through GameManager.
        dispatcher.register(class_2170.method_9247("cooldown")
                .requires(source -> source.method_9259(2))
                .executes(HainCommands::executeCooldown));

        // The 0..2 range is enforced here, so executeDedektifAyarla stores the value without
        // checking it.
        dispatcher.register(class_2170.method_9247("dedektifayarla")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("sayi", IntegerArgumentType.integer(0, 2))
                        .executes(HainCommands::executeDedektifAyarla)));

        // Both arguments are required for this literal; the role word is checked in
        // executeDedektifRol, which accepts only "dedektif".
        dispatcher.register(class_2170.method_9247("dedektifrol")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("oyuncu", class_2186.method_9305())
                        .then(class_2170.method_9244("roladi", StringArgumentType.word())
                                .suggests((context, builder) -> {
                                    // Suggestions are tab completions only and do not restrict
                                    // what the player may type.
                                    builder.suggest("dedektif");
                                    return builder.buildFuture();
                                })
                                .executes(HainCommands::executeDedektifRol))));

        // /dedektif komutu
        dispatcher.register(class_2170.method_9247("dedektif")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("oyuncu", class_2186.method_9305())
                        .executes(HainCommands::executeDedektifDirect)
                        .then(class_2170.method_9244("roladi", StringArgumentType.word())
                                .suggests((context, builder) -> {
                                    // Unlike /dedektifrol, the oyuncu node of /dedektif has its
                                    // own executes, so the role word is optional: without it
                                    // executeDedektifDirect runs, and with it the same
                                    // executeDedektifRol check applies.
                                    builder.suggest("dedektif");
                                    return builder.buildFuture();
                                })
                                .executes(HainCommands::executeDedektifRol))));

        // ═══════════════════════════════════════════════════════
        //  PUSULA (COMPASS) KOMUTLARI
        // ═══════════════════════════════════════════════════════
        dispatcher.register(class_2170.method_9247("pusula")
                .executes(HainCommands::executePusulaList)
                .then(class_2170.method_9247("sec")
                        .then(class_2170.method_9244("oyuncu", StringArgumentType.word())
                                .executes(HainCommands::executePusulaSec))));

        // /pusulaver komutu — Takip pusulası verir
        dispatcher.register(class_2170.method_9247("pusulaver")
                .executes(HainCommands::executePusulaVer));

        // ═══════════════════════════════════════════════════════
        //  MASUM ROLÜ KOMUTLARI (Admin için)
        // ═══════════════════════════════════════════════════════
        dispatcher.register(class_2170.method_9247("masumrol")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("oyuncu", class_2186.method_9305())
                        .then(class_2170.method_9244("roladi", StringArgumentType.word())
                                .suggests((context, builder) -> {
                                    // These seven words are the same list that executeMasumRol
                                    // prints when parseInnocentRole returns null; keep the two
                                    // lists in step.
                                    builder.suggest("kahin");
                                    builder.suggest("takıntılı");
                                    builder.suggest("kinetik");
                                    builder.suggest("tank");
                                    builder.suggest("astral");
                                    builder.suggest("pandomim");
                                    builder.suggest("masum");
                                    return builder.buildFuture();
                                })
                                .executes(HainCommands::executeMasumRol))));

        // /masum komutu
        dispatcher.register(class_2170.method_9247("masum")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("oyuncu", class_2186.method_9305())
                        .then(class_2170.method_9244("roladi", StringArgumentType.word())
                                .suggests((context, builder) -> {
                                    // Identical suggestion set and handler to /masumrol,
                                    // registered under a shorter literal.
                                    builder.suggest("kahin");
                                    builder.suggest("takıntılı");
                                    builder.suggest("kinetik");
                                    builder.suggest("tank");
                                    builder.suggest("astral");
                                    builder.suggest("pandomim");
                                    builder.suggest("masum");
                                    return builder.buildFuture();
                                })
                                .executes(HainCommands::executeMasumRol))));

        // /hainrol komutu
        dispatcher.register(class_2170.method_9247("hainrol")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("oyuncu", class_2186.method_9305())
                        .then(class_2170.method_9244("roladi", StringArgumentType.word())
                                .suggests((context, builder) -> {
                                    // Matches the four names listed in executeHainRol's error
                                    // message; the typed word goes through parseTraitorRole.
                                    builder.suggest("hain");
                                    builder.suggest("suikastçı");
                                    builder.suggest("masum");
                                    builder.suggest("dedektif");
                                    return builder.buildFuture();
                                })
                                .executes(HainCommands::executeHainRol))));

        // /hain komutu
        dispatcher.register(class_2170.method_9247("hain")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("oyuncu", class_2186.method_9305())
                        .then(class_2170.method_9244("roladi", StringArgumentType.word())
                                .suggests((context, builder) -> {
                                    // Same suggestions and handler as /hainrol under the shorter
                                    // /hain literal.
                                    builder.suggest("hain");
                                    builder.suggest("suikastçı");
                                    builder.suggest("masum");
                                    builder.suggest("dedektif");
                                    return builder.buildFuture();
                                })
                                .executes(HainCommands::executeHainRol))));

        // /takinti komutu (Takıntılı rolü yeteneği)
        dispatcher.register(class_2170.method_9247("takinti")
                .then(class_2170.method_9244("oyuncu", StringArgumentType.word())
                        .executes(HainCommands::executeTakinti)));

        // /sahteoyuncu komutu (Admin için)
        dispatcher.register(class_2170.method_9247("sahteoyuncu")
                .requires(source -> source.method_9259(2))
                .executes(HainCommands::executeSahteOyuncu));

        // /border komutu (Overworld ve Nether için)
        dispatcher.register(class_2170.method_9247("border")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("boyut", IntegerArgumentType.integer(1))
                        .executes(HainCommands::executeBorder)));

        // /yetenekitem komutu — Tüm oyuncular için (rolün yetenek eşyasını geri ver)
        dispatcher.register(class_2170.method_9247("yetenekitem")
                .executes(HainCommands::executeYetenekItem));

        // /hainbaslangicsure komutu
        dispatcher.register(class_2170.method_9247("hainbaslangicsure")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("dakika", IntegerArgumentType.integer(0))
                        .executes(HainCommands::executeHainBaslangicSure)));

        // /hazırlan komutu
        dispatcher.register(class_2170.method_9247("hazırlan")
                .requires(source -> source.method_9259(2))
                .executes(HainCommands::executeHazirlan));

        // Logged once, after every dispatcher.register call above has completed.
        GarlaTec.LOGGER.info("[GarlaTec] Komutlar kaydedildi.");
    }

    /**
     * Resets the arena for the preparation phase: it shrinks one world's border, places a block at
     * that world's spawn surface, gathers and refills every online player, then sets the
     * preparation flag in GameManager.
     */
    private static int executeHazirlan(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        GameManager gm = GarlaTec.GAME_MANAGER;
        
        // Every step below acts on this single world, unlike executeBorder, which loops over all
        // worlds and filters them by name.
        class_3218 overworld = source.method_9211().method_30002();
        
        // 1. Dünya sınırını 15x15 yap
        overworld.method_8621().method_11969(15.0);
        
        // 2. Spawn noktasındaki yüzeye End Portal yerleştir
        class_2338 spawnPos = overworld.method_8598(class_2902.class_2903.field_13202, overworld.method_43126());
        // spawnPos is computed once and reused for both the block and the teleports, so players
        // always land relative to the block just placed.
        overworld.method_8501(spawnPos, class_2246.field_10398.method_9564());
        
        // 3. Tüm oyuncuları ışınla, açlık ve canlarını doldur
        for (class_3222 player : source.method_9211().method_3760().method_14571()) {
            // Adding 0.5 to two coordinates centres the player in the block column and adding 1.0
            // lifts them one block above spawnPos; for example (10, 64, -3) becomes (10.5, 65.0,
            // -2.5).
            player.method_14251(overworld, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5, 
                    player.method_36454(), player.method_36455());
            player.method_7344().method_7580(20); // Açlık 20
            player.method_7344().method_7581(20.0f); // Satürasyon 20
            player.method_6033(player.method_6063()); // Can tamamen full
        }
        
        // Only this flag is stored in GameManager; the border, the block and the teleports are
        // applied directly to the world, and nothing in this method undoes them.
        gm.setPreparationActive(true);
        
        source.method_9226(() -> class_2561.method_43470("[GarlaTec] Hazırlık modu aktif edildi! Sınır 15x15, spawna açılmamış End Portalı yerleştirildi ve tüm oyuncular ışınlandı.")
                .method_27694(s -> s.method_10977(class_124.field_1060)), true);
                
        // Returns 1 even with nobody online: the loop then simply does nothing, but the border and
        // block changes still happen.
        return 1;
    }

    // ═══════════════════════════════════════════════════════
    //  RANDOM OYUN BAŞLATMA
    // ═══════════════════════════════════════════════════════
    private static int executeHainRandom(CommandContext<class_2168> ctx) {
        // Starts a game with randomly chosen roles; with a traitor-count setting of 1 only a
        // traitor is picked, otherwise an assassin distinct from the traitor is also picked when
        // at least two players are online.
        class_2168 source = ctx.getSource();
        GameManager gm = GarlaTec.GAME_MANAGER;

        // The list is copied so the size used for random indices stays fixed while roles are drawn
        // and the same snapshot goes to startGame.
        List<class_3222> players = new ArrayList<>(source.method_9211().method_3760().method_14571());

        // Stops with an error and return 0 when nobody is online, so the index draws below always
        // have at least one player.
        if (players.isEmpty()) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Sunucuda hiç oyuncu yok!"));
            return 0;
        }
        if (players.size() < 1) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Oyunu başlatmak için en az 1 oyuncu gerekli!"));
            return 0;
        }

        class_3222 betrayer = null;
        class_3222 assassin = null;

        // Any setting other than exactly 1 takes the two-role branch.
        if (gm.getTraitorCountSetting() == 1) {
            // nextInt(n) yields 0..n-1, so every online player has an equal chance; with 3 players
            // the index is 0, 1 or 2.
            int betrayerIndex = RANDOM.nextInt(players.size());
            betrayer = players.get(betrayerIndex);
            assassin = null;
        } else {
            // With a setting of 2 but only one player online, the lone player becomes traitor and
            // the assassin stays null.
            if (players.size() >= 2) {
                int betrayerIndex = RANDOM.nextInt(players.size());
                betrayer = players.get(betrayerIndex);
                // Drawing from size - 1 and then skipping past betrayerIndex gives an even pick
                // among everyone except the traitor, with no retry loop. With 4 players and
                // betrayerIndex = 1, assassinIndex is drawn from 0..2 and maps 0→0, 1→2, 2→3, so
                // index 1 is never chosen.
                int assassinIndex = RANDOM.nextInt(players.size() - 1);
                if (assassinIndex >= betrayerIndex) assassinIndex++;
                assassin = players.get(assassinIndex);
            } else {
                // Reached only when the list has exactly one entry, so index 0 is that player.
                betrayer = players.get(0);
            }
        }

        // The full snapshot is passed, including the traitor and assassin, and assassin may be
        // null.
        gm.startGame(players, betrayer, assassin);

        // betrayer is non-null here because every branch above assigns it from a non-empty list.
        String hainAdı = betrayer.method_5477().getString();
        // "Yok" is shown in place of a name whenever no assassin was chosen.
        String suikastçıAdı = assassin != null ? assassin.method_5477().getString() : "Yok";
        source.method_9226(() -> class_2561.method_43470("[GarlaTec] Oyun başlatıldı. Hain: " + hainAdı + ", Suikastçı: " + suikastçıAdı + " (" + players.size() + " oyuncu)")
                .method_27694(s -> s.method_10977(class_124.field_1065)), true);

        return 1;
    }

    // ═══════════════════════════════════════════════════════
    //  OYUNCU SEÇEREK OYUN BAŞLATMA
    // ═══════════════════════════════════════════════════════
    private static int executeHainOyuncu(CommandContext<class_2168> ctx) {
        // Starts a game with the traitor named by the command; the assassin is still drawn at
        // random from the other players under the same traitor-count rule as executeHainRandom.
        class_2168 source = ctx.getSource();
        GameManager gm = GarlaTec.GAME_MANAGER;

        class_3222 betrayer;
        try {
            // Selector resolution can throw; any exception is caught, its message is echoed to the
            // caller and the command returns 0 without starting anything.
            betrayer = class_2186.method_9315(ctx, "oyuncu");
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Oyuncu bulunamadı: " + e.getMessage()));
            return 0;
        }

        // The same online-player snapshot feeds the membership check, the assassin draw and
        // startGame.
        List<class_3222> players = new ArrayList<>(source.method_9211().method_3760().method_14571());
        if (players.size() < 1) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Oyunu başlatmak için en az 1 oyuncu gerekli!"));
            return 0;
        }
        // Guards against a resolved player who is not in this snapshot, so the traitor is always
        // one of the players passed to startGame.
        if (!players.contains(betrayer)) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Belirtilen oyuncu sunucuda değil!"));
            return 0;
        }

        class_3222 assassin = null;
        if (players.size() >= 2 && gm.getTraitorCountSetting() != 1) {
            // The traitor is removed from a copy, so the assassin is always someone else. With one
            // player, or a traitor count of 1, no assassin is chosen.
            List<class_3222> otherPlayers = new ArrayList<>(players);
            otherPlayers.remove(betrayer);
            assassin = otherPlayers.get(RANDOM.nextInt(otherPlayers.size()));
        }

        // assassin is null when only one player is online or the setting is 1.
        gm.startGame(players, betrayer, assassin);

        String hainAdı = betrayer.method_5477().getString();
        String suikastçıAdı = assassin != null ? assassin.method_5477().getString() : "Yok";
        source.method_9226(() -> class_2561.method_43470("[GarlaTec] Oyun başlatıldı. Hain: " + hainAdı + ", Suikastçı: " + suikastçıAdı + " (" + players.size() + " oyuncu)")
                .method_27694(s -> s.method_10977(class_124.field_1065)), true);

        return 1;
    }

    // ═══════════════════════════════════════════════════════
    //  OYUNU BİTİRME
    // ═══════════════════════════════════════════════════════
    private static int executeHainBitir(CommandContext<class_2168> ctx) {
        // Ends the running game: resetGame runs first, then every online player gets the same end
        // banner and the caller gets a confirmation.
        class_2168 source = ctx.getSource();
        GameManager gm = GarlaTec.GAME_MANAGER;

        // Refuses with 0 when no game is active, so resetGame is only called on a running game.
        if (!gm.isGameActive()) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Şu an aktif bir oyun yok."));
            return 0;
        }

        // Reset happens before any message is sent, so a player acting on the banner already sees
        // the cleared state.
        gm.resetGame(source.method_9211());

        // The banner is built once from four styled pieces appended in order and reused for every
        // recipient.
        class_2561 endMessage = class_2561.method_43470("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\n")
                .method_27694(s -> s.method_10977(class_124.field_1065))
                .method_10852(class_2561.method_43470("        🎮 OYUN BİTTİ! 🎮\n")
                        .method_27694(s -> s.method_10977(class_124.field_1054).method_10982(true)))
                .method_10852(class_2561.method_43470("   Roller sıfırlandı. İyi oyunlar!\n")
                        .method_27694(s -> s.method_10977(class_124.field_1068)))
                .method_10852(class_2561.method_43470("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501")
                        .method_27694(s -> s.method_10977(class_124.field_1065)));
        // Sent to whoever is online at this moment, not to the list the game was started with.
        for (class_3222 player : source.method_9211().method_3760().method_14571()) {
            player.method_7353(endMessage, false);
        }

        // Feedback to the command source, separate from the banner the players receive.
        source.method_9226(() -> class_2561.method_43470("[GarlaTec] Oyun başarıyla sıfırlandı.")
                .method_27694(s -> s.method_10977(class_124.field_1060)), true);

        return 1;
    }

    // ═══════════════════════════════════════════════════════
    //  PUSULA (COMPASS) KOMUTLARI
    // ═══════════════════════════════════════════════════════

    // /pusula — Liste göster veya /pusula sec <oyuncu> ile hedef seç
    private static int executePusulaList(CommandContext<class_2168> ctx) {
        // Shows the executor a clickable list of every other online player; clicking a name runs
        // /pusula sec with that name, so the actual choice is made in executePusulaSec.
        class_2168 source = ctx.getSource();
        GameManager gm = GarlaTec.GAME_MANAGER;

        if (!gm.isGameActive()) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Şu an aktif bir oyun yok."));
            return 0;
        }

        // A null result is treated as "not a player", so console or command-block callers get an
        // error and 0.
        class_3222 executor = source.method_44023();
        if (executor == null) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Bu komutu sadece oyuncular çalıştırabilir."));
            return 0;
        }

        // A fresh snapshot of online players, independent of the players the game was started
        // with.
        List<class_3222> players = new ArrayList<>(source.method_9211().method_3760().method_14571());
        
        // With one player or fewer there is no one else to list; this path sends a notice and
        // still returns 1 rather than treating it as an error.
        if (players.size() <= 1) {
            executor.method_7353(class_2561.method_43470("[GarlaTec] Sunucuda takip edebileceğiniz başka oyuncu yok.")
                    .method_27694(s -> s.method_10977(class_124.field_1080)), false);
            return 1;
        }

        // Oyuncu listesini göster
        executor.method_7353(class_2561.method_43470("\n\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\n")
                .method_27694(s -> s.method_10977(class_124.field_1065))
                .method_10852(class_2561.method_43470("    🧭 TAKİP EDİLECEK OYUNCU SEÇİN 🧭\n")
                        .method_27694(s -> s.method_10977(class_124.field_1054).method_10982(true)))
                .method_10852(class_2561.method_43470("  Takip etmek istediğiniz isme tıklayın:\n\n")
                        .method_27694(s -> s.method_10977(class_124.field_1080))), false);

        // The executor is skipped by comparing method_5667() values, so players are matched by
        // that identifier and not by display name.
        for (class_3222 player : players) {
            if (player.method_5667().equals(executor.method_5667())) continue;
            
            // The same name string is placed in the click command "/pusula sec <name>" and in the
            // hover text, so the click path depends on the name being accepted as a single word by
            // the sec argument.
            String targetName = player.method_5477().getString();
            // Tıklatma özelliği (ClickEvent) kullanan metin oluştur
            class_2561 playerLine = class_2561.method_43470("  👉 ")
                    .method_27694(s -> s.method_10977(class_124.field_1065))
                    .method_10852(class_2561.method_43470("[" + targetName + "]")
                            .method_27694(style -> style.method_10977(class_124.field_1060)
                                    .method_10982(true)
                                    .method_10958(new class_2558(class_2558.class_2559.field_11750, "/pusula sec " + targetName))
                                    .method_10949(new class_2568(class_2568.class_5247.field_24342, 
                                            class_2561.method_43470("Tıkla ve " + targetName + " isimli oyuncuyu takip et")))))
                    .method_10852(class_2561.method_43470(" - Tıkla ve Takip Et\n")
                            .method_27694(s -> s.method_10977(class_124.field_1068)));
            // One chat message per listed player, sent between the header and the closing line.
            executor.method_7353(playerLine, false);
        }
        
        executor.method_7353(class_2561.method_43470("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\n")
                .method_27694(s -> s.method_10977(class_124.field_1065)), false);

        return 1;
    }

    // /pusula sec <oyuncu>
    private static int executePusulaSec(CommandContext<class_2168> ctx) {
        // Sets the executor's tracking target to an online player chosen by name, updates their
        // compass, then confirms with a message and a sound.
        class_2168 source = ctx.getSource();
        GameManager gm = GarlaTec.GAME_MANAGER;

        if (!gm.isGameActive()) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Şu an aktif bir oyun yok."));
            return 0;
        }

        class_3222 executor = source.method_44023();
        if (executor == null) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Bu komutu sadece oyuncular çalıştırabilir."));
            return 0;
        }

        // The sec argument is a single word, so a name reaches here only as one unquoted token,
        // typically from the click line built in executePusulaList.
        String targetName = StringArgumentType.getString(ctx, "oyuncu");
        // Lookup is by name among online players only; the zombies from executeSahteOyuncu are not
        // searched here, unlike in executeTakinti.
        class_3222 targetPlayer = source.method_9211().method_3760().method_14566(targetName);

        // A null result means no online player has that name, including a player who logged off
        // after the list was shown.
        if (targetPlayer == null) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Oyuncu bulunamadı veya çevrimdışı: " + targetName));
            return 0;
        }

        // Self-tracking is refused by comparing identifiers, even though executePusulaList never
        // offers the executor's own name.
        if (targetPlayer.method_5667().equals(executor.method_5667())) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Kendinizi takip edemezsiniz!"));
            return 0;
        }

        // Takip hedefini ata
        gm.setTrackingTarget(executor.method_5667(), targetPlayer.method_5667());
        
        // Oyuncunun pusulasını yeni hedefe göre güncelle
        gm.updatePlayerCompassTarget(executor, targetPlayer);

        // The confirmation is built from three styled pieces, with the target name emphasised in
        // the middle.
        executor.method_7353(class_2561.method_43470("🧭 Artık ")
                .method_27694(s -> s.method_10977(class_124.field_1060))
                .method_10852(class_2561.method_43470(targetName)
                        .method_27694(s -> s.method_10977(class_124.field_1054).method_10982(true)))
                .method_10852(class_2561.method_43470(" takip ediliyor!")
                        .method_27694(s -> s.method_10977(class_124.field_1060))), false);
        
        // Ses efekti oynat
        executor.method_51469().method_43128(null, 
                executor.method_23317(), executor.method_23318(), executor.method_23321(), 
                net.minecraft.class_3417.field_15015.comp_349(), net.minecraft.class_3419.field_15248, 0.5f, 1.0f);

        // Returns 1 only after the target is stored and the compass is updated.
        return 1;
    }

    // /pusulaver
    private static int executePusulaVer(CommandContext<class_2168> ctx) {
        // Gives the caller a tracking compass during an active game; the game check comes first,
        // so outside a game even a player gets only the error.
        class_2168 source = ctx.getSource();
        GameManager gm = GarlaTec.GAME_MANAGER;

        if (!gm.isGameActive()) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Aktif bir oyun yokken pusula alamazsınız!"));
            return 0;
        }

        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Bu komut sadece oyuncular tarafından kullanılabilir!"));
            return 0;
        }

        // This method sends no success message of its own; any feedback comes from
        // giveTrackerCompass.
        gm.giveTrackerCompass(player);
        return 1;
    }

    // ═══════════════════════════════════════════════════════
    //  MASUM ROLÜ KOMUTLARI & YARDIMCI METOTLAR
    // ═══════════════════════════════════════════════════════

    public static GameManager.InnocentRole parseInnocentRole(String input) {
        // Turns a typed innocent-role name into an InnocentRole, or null when nothing matches; a
        // null input returns null at once.
        if (input == null) return null;
        // Normalisation trims, lowercases with the English locale, maps ı ö ü ş ç ğ to ASCII and
        // turns hyphens and spaces into underscores; for example " Takıntılı " becomes "takintili"
        // and resolves to TAKINTILI.
        String normalized = input.trim().toLowerCase(java.util.Locale.ENGLISH)
                .replace("ı", "i")
                .replace("ö", "o")
                .replace("ü", "u")
                .replace("ş", "s")
                .replace("ç", "c")
                .replace("ğ", "g")
                .replace("-", "_")
                .replace(" ", "_");

        // Each case is an already normalised spelling, so Turkish, ASCII and English aliases all
        // reach the same constant.
        switch (normalized) {
            case "kahin":
            case "seer":
                return GameManager.InnocentRole.KAHIN;
            case "takintili":
            case "takinti":
            case "obsessive":
                return GameManager.InnocentRole.TAKINTILI;
            case "kinetik":
            case "kinetic":
                return GameManager.InnocentRole.KINETIK;
            case "tank":
                return GameManager.InnocentRole.TANK;
            case "astral":
                return GameManager.InnocentRole.ASTRAL;
            case "pandomim":
            case "pandomain":
            case "mimic":
                return GameManager.InnocentRole.PANDOMIM;
            case "sade_masum":
            case "sade masum":
            case "sade":
            case "masum":
            case "innocent":
                return GameManager.InnocentRole.SADE_MASUM;
            // Falls back to comparing the original, unnormalised input with each constant's name
            // ignoring case, which catches constant names the switch does not list; null means no
            // match, which callers treat as an invalid name.
            default:
                for (GameManager.InnocentRole r : GameManager.InnocentRole.values()) {
                    if (r.name().equalsIgnoreCase(input)) return r;
                }
                return null;
        }
    }

    public static GameManager.Role parseTraitorRole(String input) {
        // Same contract as parseInnocentRole but for the main Role enum: null input or no match
        // yields null.
        if (input == null) return null;
        // Uses the same normalisation chain as parseInnocentRole, so "Suikastçı" becomes
        // "suikastci" and resolves to SUIKASTCI.
        String normalized = input.trim().toLowerCase(java.util.Locale.ENGLISH)
                .replace("ı", "i")
                .replace("ö", "o")
                .replace("ü", "u")
                .replace("ş", "s")
                .replace("ç", "c")
                .replace("ğ", "g")
                .replace("-", "_")
                .replace(" ", "_");

        // "katil" and "traitor" are aliases for HAIN, and "temiz" and "none" for MASUM.
        switch (normalized) {
            case "hain":
            case "katil":
            case "traitor":
                return GameManager.Role.HAIN;
            case "suikastci":
            case "assassin":
                return GameManager.Role.SUIKASTCI;
            case "dedektif":
            case "detective":
                return GameManager.Role.DEDEKTIF;
            case "masum":
            case "temiz":
            case "none":
            case "innocent":
                return GameManager.Role.MASUM;
            default:
                // Like the innocent-role fallback, this compares the raw input with constant names
                // ignoring case.
                for (GameManager.Role r : GameManager.Role.values()) {
                    if (r.name().equalsIgnoreCase(input)) return r;
                }
                return null;
        }
    }

    private static int executeMasumRol(CommandContext<class_2168> ctx) {
        // Sets an innocent sub-role for a player: during a game it removes their role items,
        // stores the new role and gives its item; with no game it stores a pre-assignment for the
        // next start.
        class_2168 source = ctx.getSource();
        GameManager gm = GarlaTec.GAME_MANAGER;

        class_3222 targetPlayer;
        try {
            // Selector errors are caught and reported with 0, as in the other player-targeting
            // handlers.
            targetPlayer = class_2186.method_9315(ctx, "oyuncu");
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Oyuncu bulunamadı: " + e.getMessage()));
            return 0;
        }

        // The raw word is parsed here rather than by the argument type, so an unknown word
        // produces the custom error below.
        String roleNameStr = StringArgumentType.getString(ctx, "roladi");
        GameManager.InnocentRole selectedRole = parseInnocentRole(roleNameStr);

        // Checked before any state changes, so an invalid name leaves both live and pre-assigned
        // roles untouched.
        if (selectedRole == null) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Geçersiz rol adı! Geçerli roller: kahin, takıntılı, kinetik, tank, astral, pandomim, masum"));
            return 0;
        }

        // Captured in a final local so the feedback lambdas can use it.
        final String targetName = targetPlayer.method_5477().getString();

        // Only a live game blocks traitors and assassins; with no game running the pre-assignment
        // branch has no such role check.
        if (gm.isGameActive()) {
            if (gm.getRole(targetPlayer.method_5667()) == GameManager.Role.HAIN || gm.getRole(targetPlayer.method_5667()) == GameManager.Role.SUIKASTCI) {
                source.method_9213(class_2561.method_43470("[GarlaTec] Hain/Suikastçı oyuncuya masum rolü veremezsiniz!"));
                return 0;
            }

            // Temizlik: Tüm rol eşyalarını envanterden ve fiziksel elden sil
            for (int i = 0; i < targetPlayer.method_31548().method_5439(); i++) {
                // Walks every slot from 0 to method_5439() - 1 and replaces each stack that
                // isAnyRoleItem flags with class_1799.field_8037.
                net.minecraft.class_1799 stack = targetPlayer.method_31548().method_5438(i);
                if (GameManager.isAnyRoleItem(stack)) {
                    targetPlayer.method_31548().method_5447(i, net.minecraft.class_1799.field_8037);
                }
            }
            // Held stacks are checked in a second pass over every class_1268 value, so items in
            // either hand are cleared as well.
            for (net.minecraft.class_1268 hand : net.minecraft.class_1268.values()) {
                net.minecraft.class_1799 stack = targetPlayer.method_5998(hand);
                if (GameManager.isAnyRoleItem(stack)) {
                    targetPlayer.method_6122(hand, net.minecraft.class_1799.field_8037);
                }
            }
            // Called after the slot changes, and only when field_7512 is set.
            if (targetPlayer.field_7512 != null) {
                targetPlayer.field_7512.method_7623();
            }

            // Rolü ata ve eşyayı ver
            gm.setInnocentRole(targetPlayer.method_5667(), selectedRole);
            // Given after the cleanup loops, so the new role item is not removed by them.
            gm.giveRoleItem(targetPlayer, selectedRole);

            targetPlayer.method_7353(class_2561.method_43470("✨ [GarlaTec] Rolünüz yönetici tarafından ")
                    .method_27694(s -> s.method_10977(class_124.field_1065))
                    .method_10852(class_2561.method_43470(selectedRole.getDisplayName())
                            .method_27694(s -> s.method_10977(class_124.field_1054).method_10982(true)))
                    .method_10852(class_2561.method_43470(" olarak güncellendi!")
                            .method_27694(s -> s.method_10977(class_124.field_1065))), false);

            source.method_9226(() -> class_2561.method_43470("[GarlaTec] " + targetName + " isimli oyuncunun rolü " + selectedRole.getDisplayName() + " yapıldı.")
                    .method_27694(s -> s.method_10977(class_124.field_1060)), true);
        } else {
            // Oyun aktif değilse rolü oyun başlangıcı için önceden ata
            gm.setPreAssignedInnocent(targetPlayer.method_5667(), selectedRole);
            // Only the pre-assignment is stored; the target gets no message and no item until the
            // game starts.
            source.method_9226(() -> class_2561.method_43470("[GarlaTec] " + targetName + " isimli oyuncunun masum rolü oyun başlangıcı için " + selectedRole.getDisplayName() + " olarak ayarlandı.")
                    .method_27694(s -> s.method_10977(class_124.field_1065)), true);
        }

        // Both branches return 1; only the selector, parse and traitor checks return 0.
        return 1;
    }

    // ═══════════════════════════════════════════════════════
    //  HAIN ROLÜ KOMUTLARI (ADMİN)
    // ═══════════════════════════════════════════════════════

    private static int executeHainRol(CommandContext<class_2168> ctx) {
        // Sets a main role (traitor, assassin, detective or innocent) on a player: during a game
        // the role changes at once and items are swapped, otherwise a pre-assignment is stored.
        class_2168 source = ctx.getSource();
        GameManager gm = GarlaTec.GAME_MANAGER;

        class_3222 targetPlayer;
        try {
            targetPlayer = class_2186.method_9315(ctx, "oyuncu");
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Oyuncu bulunamadı: " + e.getMessage()));
            return 0;
        }

        String roleNameStr = StringArgumentType.getString(ctx, "roladi");
        // Uses parseTraitorRole, so aliases such as "katil" or "assassin" are accepted as well as
        // the suggested words.
        GameManager.Role selectedRole = parseTraitorRole(roleNameStr);

        if (selectedRole == null) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Geçersiz hain rolü adı! Geçerli roller: hain, suikastçı, masum, dedektif"));
            return 0;
        }

        final String targetName = targetPlayer.method_5477().getString();

        if (gm.isGameActive()) {
            // Oyun başladıysa rol değiştir
            gm.setPlayerRole(targetPlayer.method_5667(), selectedRole);

            // Temizlik: Tüm rol eşyalarını envanterden ve fiziksel elden sil
            for (int i = 0; i < targetPlayer.method_31548().method_5439(); i++) {
                net.minecraft.class_1799 stack = targetPlayer.method_31548().method_5438(i);
                // Besides isAnyRoleItem, stacks that isAssassinItem flags under "DANS" or
                // "SUIKAST" are also removed, a check the other role-changing handlers do not
                // make.
                if (GameManager.isAnyRoleItem(stack) || GameManager.isAssassinItem(stack, "DANS") || GameManager.isAssassinItem(stack, "SUIKAST")) {
                    targetPlayer.method_31548().method_5447(i, net.minecraft.class_1799.field_8037);
                }
            }
            for (net.minecraft.class_1268 hand : net.minecraft.class_1268.values()) {
                net.minecraft.class_1799 stack = targetPlayer.method_5998(hand);
                if (GameManager.isAnyRoleItem(stack) || GameManager.isAssassinItem(stack, "DANS") || GameManager.isAssassinItem(stack, "SUIKAST")) {
                    targetPlayer.method_6122(hand, net.minecraft.class_1799.field_8037);
                }
            }
            
            // Same post-cleanup call, guarded the same way, as in executeMasumRol.
            if (targetPlayer.field_7512 != null) {
                targetPlayer.field_7512.method_7623();
            }

            // Yeni rolün eşyalarını ver
            if (selectedRole == GameManager.Role.HAIN) {
                // A traitor gets two items, each from its own GameManager call.
                gm.giveRageModDye(targetPlayer);
                gm.giveKaranlikHukumSkull(targetPlayer);
            } else if (selectedRole == GameManager.Role.SUIKASTCI) {
                // An assassin's items come from a single call.
                gm.giveAssassinItems(targetPlayer);
            } else if (selectedRole == GameManager.Role.DEDEKTIF) {
                // Only the brush is given here, whereas executeYetenekItem also gives the
                // witch-hunt redstone to a detective.
                gm.giveDetectiveBrush(targetPlayer);
            }

            // Sent after the items; a MASUM choice matches none of the branches above, so that
            // player ends with no role item, and the innocent sub-role is not changed here.
            gm.notifyPlayerRole(targetPlayer, selectedRole);
            source.method_9226(() -> class_2561.method_43470("[GarlaTec] " + targetName + " isimli oyuncunun rolü aktif olarak " + selectedRole.name() + " yapıldı.")
                    .method_27694(s -> s.method_10977(class_124.field_1060)), true);
        } else {
            // Oyun başlamadıysa pre-assigned rolü ayarla
            gm.setPreAssignedRole(targetPlayer.method_5667(), selectedRole);
            // The stored value is the parsed Role and the feedback shows its constant name.
            source.method_9226(() -> class_2561.method_43470("[GarlaTec] " + targetName + " isimli oyuncunun rolü oyun başlangıcı için " + selectedRole.name() + " olarak ayarlandı.")
                    .method_27694(s -> s.method_10977(class_124.field_1065)), true);
        }

        return 1;
    }

    // ═══════════════════════════════════════════════════════
    //  TAKINTILI ROLÜ KOMUTLARI
    // ═══════════════════════════════════════════════════════
    private static int executeTakinti(CommandContext<class_2168> ctx) {
        // Lets a player with the TAKINTILI innocent role mark a target by name, searching online
        // players first and then tagged zombies across all worlds.
        class_2168 source = ctx.getSource();
        GameManager gm = GarlaTec.GAME_MANAGER;

        if (!gm.isGameActive()) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Şu an aktif bir oyun yok."));
            return 0;
        }

        class_3222 executor = source.method_44023();
        if (executor == null) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Bu komutu sadece oyuncular çalıştırabilir."));
            return 0;
        }

        // Checks the innocent sub-role, not the main role, so only a TAKINTILI holder gets past
        // this point.
        if (gm.getInnocentRole(executor.method_5667()) != GameManager.InnocentRole.TAKINTILI) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Bu yeteneği sadece Takıntılı rolü kullanabilir!"));
            return 0;
        }

        String targetName = StringArgumentType.getString(ctx, "oyuncu");
        
        // Önce gerçek oyuncularda ara
        class_1309 targetEntity = source.method_9211().method_3760().method_14566(targetName);
        
        // Eğer bulunamazsa, sahte oyuncularda (Zombie) ara
        if (targetEntity == null) {
            // Runs only when no online player has the name; every world and every entity in it is
            // scanned until the first match.
            for (class_3218 world : source.method_9211().method_3738()) {
                for (class_1297 entity : world.method_27909()) {
                    // The tag string must match the one executeSahteOyuncu passes to method_5780,
                    // or spawned zombies will never be found.
                    if (entity instanceof class_1642 zombie && zombie.method_5752().contains("sahte_oyuncu")) {
                        // Sahte oyuncunun adı köşeli parantezli bir önekle başlayabilir, gerçek adı ayıklayalım
                        String cleanName = zombie.method_5797() != null ? zombie.method_5797().getString() : "SahteOyuncu";
                        // Eğer cleanName "[" ile başlıyorsa "]" dahil öneki temizle
                        if (cleanName.startsWith("[")) {
                            // Drops a bracketed prefix: for "[X] Ali" the "]" is at index 2, so
                            // substring(3) gives " Ali", trimmed to "Ali".
                            int closeIndex = cleanName.indexOf("]");
                            // The length check keeps a name made only of a bracket, such as "[X]",
                            // unchanged instead of cutting it to an empty string.
                            if (closeIndex != -1 && closeIndex + 1 < cleanName.length()) {
                                cleanName = cleanName.substring(closeIndex + 1).trim();
                            }
                        }
                        
                        // Matches either the stripped name or the full name ignoring case, so
                        // "sahteoyuncu_123" finds a zombie named "SahteOyuncu_123".
                        if (cleanName.equalsIgnoreCase(targetName) || (zombie.method_5797() != null && zombie.method_5797().getString().equalsIgnoreCase(targetName))) {
                            targetEntity = zombie;
                            break;
                        }
                    }
                }
                // The inner break leaves only the entity loop, so this second break is needed to
                // stop scanning the remaining worlds.
                if (targetEntity != null) break;
            }
            
            // Reached only when neither an online player nor a tagged zombie matched.
            if (targetEntity == null) {
                source.method_9213(class_2561.method_43470("[GarlaTec] Oyuncu veya sahte oyuncu bulunamadı: " + targetName));
                return 0;
            }
        }

        // Compares identifiers, so a player cannot mark themselves even by typing their own name.
        if (targetEntity.method_5667().equals(executor.method_5667())) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Kendinizi işaretleyemezsiniz!"));
            return 0;
        }

        // Receives either an online player or a tagged zombie as the same class_1309 type.
        gm.markPlayer(executor, targetEntity);
        return 1;
    }

    // ═══════════════════════════════════════════════════════
    //  HAIN SAYI AYARLAMA
    // ═══════════════════════════════════════════════════════
    private static int executeHainAyarla(CommandContext<class_2168> ctx) {
        // Stores the traitor count read by executeHainRandom and executeHainOyuncu; a change
        // applies from the next game start.
        class_2168 source = ctx.getSource();
        GameManager gm = GarlaTec.GAME_MANAGER;

        // Always 1 or 2 because of the range on the argument.
        int miktar = IntegerArgumentType.getInteger(ctx, "miktar");
        gm.setTraitorCountSetting(miktar);

        source.method_9226(() -> class_2561.method_43470("[GarlaTec] Oyundaki hain sayısı " + miktar + " olarak ayarlandı.")
                .method_27694(s -> s.method_10977(class_124.field_1060)), true);

        return 1;
    }

    // ═══════════════════════════════════════════════════════
    //  BAŞLANGIÇ YETENEK SÜRESİ AYARLAMA
    // ═══════════════════════════════════════════════════════
    private static int executeHainBaslangicSure(CommandContext<class_2168> ctx) {
        // Stores the initial cooldown in minutes through GameManager; the value is not checked
        // here beyond the argument's lower bound.
        class_2168 source = ctx.getSource();
        GameManager gm = GarlaTec.GAME_MANAGER;

        // Zero is allowed by integer(0), while negative values are rejected before this runs.
        int dakika = IntegerArgumentType.getInteger(ctx, "dakika");
        gm.setInitialCooldownMinutes(dakika);

        source.method_9226(() -> class_2561.method_43470("[GarlaTec] Oyun baslangic yetenek bekleme suresi " + dakika + " dakika olarak ayarlandi.")
                .method_27694(s -> s.method_10977(class_124.field_1060)), true);

        return 1;
    }

    // ═══════════════════════════════════════════════════════
    //  COOLDOWN VE DEDEKTİF AYARLAMA
    // ═══════════════════════════════════════════════════════
    private static int executeCooldown(CommandContext<class_2168> ctx) {
        // Clears every stored cooldown in one call, whether or not a game is active.
        class_2168 source = ctx.getSource();
        GameManager gm = GarlaTec.GAME_MANAGER;

        // No game-state check precedes this.
        gm.clearAllCooldowns();

        source.method_9226(() -> class_2561.method_43470("[GarlaTec] Tüm yetenek bekleme süreleri sıfırlandı.")
                .method_27694(s -> s.method_10977(class_124.field_1060)), true);

        return 1;
    }

    /**
     * Stores the detective count without checking whether a game is running.
     */
    private static int executeDedektifAyarla(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        GameManager gm = GarlaTec.GAME_MANAGER;

        // Always 0, 1 or 2 because of the argument range.
        int sayi = IntegerArgumentType.getInteger(ctx, "sayi");
        gm.setDetectiveCountSetting(sayi);

        source.method_9226(() -> class_2561.method_43470("[GarlaTec] Oyundaki dedektif sayısı " + sayi + " olarak ayarlandı.")
                .method_27694(s -> s.method_10977(class_124.field_1065)), true);

        return 1;
    }

    // /yetenekitem — Rolün yetenek eşyasını geri ver
    private static int executeYetenekItem(CommandContext<class_2168> ctx) {
        // Lets any player get their current role's ability items back during an active game,
        // choosing the items by main role and, for innocents, by sub-role.
        class_2168 source = ctx.getSource();
        // A non-player source leaves silently with 0, with no error text unlike the other
        // handlers.
        if (!(source.method_43737())) return 0; // Sadece oyuncular
        
        class_3222 player = source.method_44023();
        GameManager gm = GarlaTec.GAME_MANAGER;

        if (!gm.isGameActive()) {
            player.method_7353(class_2561.method_43470("Oyun aktif değil!").method_27694(s->s.method_10977(class_124.field_1061)), false);
            return 0;
        }

        // Stops with an error if GameManager has no role stored for this player.
        GameManager.Role role = gm.getRole(player.method_5667());
        if (role == null) {
            player.method_7353(class_2561.method_43470("Herhangi bir rolün yok!").method_27694(s->s.method_10977(class_124.field_1061)), false);
            return 0;
        }

        // Rolünüze göre eşyayı geri ver
        if (role == GameManager.Role.HAIN) {
            // Same two items that executeHainRol gives a new traitor.
            gm.giveRageModDye(player);
            gm.giveKaranlikHukumSkull(player);
        } else if (role == GameManager.Role.SUIKASTCI) {
            gm.giveAssassinItems(player);
        } else if (role == GameManager.Role.DEDEKTIF) {
            // Detectives get both the brush and the redstone here, while the role-assignment
            // handlers give only the brush.
            gm.giveDetectiveBrush(player);
            gm.giveWitchHuntRedstone(player);
        } else if (role == GameManager.Role.MASUM) {
            // Innocents are served by sub-role: PANDOMIM gets its own dye, any other sub-role gets
            // giveRoleItem, and a null sub-role gets nothing.
            GameManager.InnocentRole inRole = gm.getInnocentRole(player.method_5667());
            if (inRole == GameManager.InnocentRole.PANDOMIM) {
                gm.givePandomimOwnDye(player);
            } else if (inRole != null) {
                gm.giveRoleItem(player, inRole);
            }
        }

        // Sent after every branch, including an innocent with no sub-role for whom no item was
        // given.
        player.method_7353(class_2561.method_43470("Yetenek eşyan başarıyla envanterine eklendi!").method_27694(s->s.method_10977(class_124.field_1060)), false);
        return 1;
    }

    /**
     * Makes a player a detective when the role word is "dedektif" in any letter case; live games
     * switch the role and give the brush, otherwise a detective pre-assignment is stored.
     */
    private static int executeDedektifRol(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        GameManager gm = GarlaTec.GAME_MANAGER;

        class_3222 targetPlayer;
        try {
            targetPlayer = class_2186.method_9315(ctx, "oyuncu");
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Oyuncu bulunamadı: " + e.getMessage()));
            return 0;
        }

        String roleNameStr = StringArgumentType.getString(ctx, "roladi");
        // The constant goes first in the comparison, so the check compares the typed word with
        // "dedektif" ignoring case.
        if (!"dedektif".equalsIgnoreCase(roleNameStr)) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Geçersiz rol adı! Sadece 'dedektif' rolünü atayabilirsiniz."));
            return 0;
        }

        // Captured as a final local for the feedback lambdas.
        final String targetName = targetPlayer.method_5477().getString();

        if (gm.isGameActive()) {
            // The role is stored before the item cleanup, the reverse of executeMasumRol, where
            // cleanup comes first.
            gm.setPlayerRole(targetPlayer.method_5667(), GameManager.Role.DEDEKTIF);

            // Rol eşyalarını temizle
            for (int i = 0; i < targetPlayer.method_31548().method_5439(); i++) {
                net.minecraft.class_1799 stack = targetPlayer.method_31548().method_5438(i);
                // Only isAnyRoleItem is checked here, so this cleanup does not make the extra
                // assassin-item checks that executeHainRol does.
                if (GameManager.isAnyRoleItem(stack)) {
                    targetPlayer.method_31548().method_5447(i, net.minecraft.class_1799.field_8037);
                }
            }
            for (net.minecraft.class_1268 hand : net.minecraft.class_1268.values()) {
                net.minecraft.class_1799 stack = targetPlayer.method_5998(hand);
                if (GameManager.isAnyRoleItem(stack)) {
                    targetPlayer.method_6122(hand, net.minecraft.class_1799.field_8037);
                }
            }

            // The brush is given after the cleanup loops, so they do not remove it.
            gm.giveDetectiveBrush(targetPlayer);

            gm.notifyPlayerRole(targetPlayer, GameManager.Role.DEDEKTIF);
            source.method_9226(() -> class_2561.method_43470("[GarlaTec] " + targetName + " isimli oyuncunun rolü aktif olarak DEDEKTİF yapıldı.")
                    .method_27694(s -> s.method_10977(class_124.field_1060)), true);
        } else {
            // Takes only the player's identifier, since the detective role needs no extra value.
            gm.setPreAssignedDetective(targetPlayer.method_5667());
            source.method_9226(() -> class_2561.method_43470("[GarlaTec] " + targetName + " isimli oyuncunun rolü oyun başlangıcı için DEDEKTİF olarak ayarlandı.")
                    .method_27694(s -> s.method_10977(class_124.field_1065)), true);
        }

        return 1;
    }

    /**
     * Handles /dedektif with no role word and has the same effect as executeDedektifRol given
     * "dedektif".
     */
    private static int executeDedektifDirect(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        GameManager gm = GarlaTec.GAME_MANAGER;

        class_3222 targetPlayer;
        try {
            targetPlayer = class_2186.method_9315(ctx, "oyuncu");
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("[GarlaTec] Oyuncu bulunamadı: " + e.getMessage()));
            return 0;
        }

        // Captured as a final local for the feedback lambdas.
        final String targetName = targetPlayer.method_5477().getString();

        // The live-game branch repeats executeDedektifRol's steps: set the role, clear role items
        // from the slots and hands, give the brush, notify.
        if (gm.isGameActive()) {
            gm.setPlayerRole(targetPlayer.method_5667(), GameManager.Role.DEDEKTIF);

            // Rol eşyalarını temizle
            for (int i = 0; i < targetPlayer.method_31548().method_5439(); i++) {
                net.minecraft.class_1799 stack = targetPlayer.method_31548().method_5438(i);
                if (GameManager.isAnyRoleItem(stack)) {
                    targetPlayer.method_31548().method_5447(i, net.minecraft.class_1799.field_8037);
                }
            }
            for (net.minecraft.class_1268 hand : net.minecraft.class_1268.values()) {
                net.minecraft.class_1799 stack = targetPlayer.method_5998(hand);
                if (GameManager.isAnyRoleItem(stack)) {
                    targetPlayer.method_6122(hand, net.minecraft.class_1799.field_8037);
                }
            }

            gm.giveDetectiveBrush(targetPlayer);

            gm.notifyPlayerRole(targetPlayer, GameManager.Role.DEDEKTIF);
            source.method_9226(() -> class_2561.method_43470("[GarlaTec] " + targetName + " isimli oyuncunun rolü aktif olarak DEDEKTİF yapıldı.")
                    .method_27694(s -> s.method_10977(class_124.field_1060)), true);
        } else {
            // With no game running, only the pre-assignment is stored.
            gm.setPreAssignedDetective(targetPlayer.method_5667());
            source.method_9226(() -> class_2561.method_43470("[GarlaTec] " + targetName + " isimli oyuncunun rolü oyun başlangıcı için DEDEKTİF olarak ayarlandı.")
                    .method_27694(s -> s.method_10977(class_124.field_1065)), true);
        }

        return 1;
    }

    // ═══════════════════════════════════════════════════════
    //  DÜNYA SINIRI (BORDER) KOMUTU
    // ═══════════════════════════════════════════════════════
    private static int executeBorder(CommandContext<class_2168> ctx) {
        // Sets the same border size in the worlds whose key path is "overworld" or "the_nether";
        // every other world keeps its border.
        class_2168 source = ctx.getSource();
        // integer(1) guarantees a size of at least 1.
        int boyut = IntegerArgumentType.getInteger(ctx, "boyut");

        // Hem Overworld hem de Nether için sınırı uygula
        for (class_3218 world : source.method_9211().method_3738()) {
            // Only the path part of the world key is compared, not the namespace.
            String path = world.method_27983().method_29177().method_12832();
            if ("overworld".equals(path) || "the_nether".equals(path)) {
                // The int is widened to a double for the call, so 500 becomes 500.0.
                world.method_8621().method_11969(boyut);
            }
        }

        source.method_9226(() -> class_2561.method_43470("[GarlaTec] Dünya sınırı hem Overworld hem de Nether için " + boyut + " blok olarak ayarlandı.")
                .method_27694(s -> s.method_10977(class_124.field_1060)), true);

        return 1;
    }

    // ═══════════════════════════════════════════════════════
    //  SAHTE OYUNCU KOMUTU
    // ═══════════════════════════════════════════════════════
    private static int executeSahteOyuncu(CommandContext<class_2168> ctx) {
        // Spawns a named, tagged zombie at the caller's position to stand in for a player;
        // executeTakinti can then find it by name.
        class_2168 source = ctx.getSource();
        class_3222 creator;
        try {
            // Any exception from method_9207 is treated as "not a player" and stops the command
            // with 0.
            creator = source.method_9207();
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("Bu komut sadece oyun içi oyuncular tarafından kullanılabilir!"));
            return 0;
        }

        // The zombie is created in the caller's own world, at the coordinates copied below.
        class_3218 world = creator.method_51469();

        // Zombie varlığını oluştur
        class_1642 zombie = new class_1642(class_1299.field_6051, world);
        // Uses the caller's three position values as they are, with no offset.
        zombie.method_5814(creator.method_23317(), creator.method_23318(), creator.method_23321());
        
        zombie.method_5977(true);
        zombie.method_5803(true);

        // İsim ayarlama: rastgele numaralı, kalın bir isim
        zombie.method_5665(class_2561.method_43470("SahteOyuncu_" + (new Random().nextInt(900) + 100))
                .method_27694(s -> s.method_10977(class_124.field_1080).method_10982(true)));
        // The name set just above ends in a number from 100 to 999, since nextInt(900) gives
        // 0..899 and 100 is added; two spawns can therefore share a name, and executeTakinti takes
        // whichever it finds first.
        zombie.method_5880(true);

        // Takıntılı yeteneği için etiketle işaretliyoruz
        zombie.method_5780("sahte_oyuncu");

        // Uzun süreli, parçacıksız ve simgesiz efekt
        zombie.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5918, 360000, 0, false, false, false));

        // Added to the world only after the name, tag and effect are set, so it appears fully
        // configured.
        world.method_8649(zombie);

        // Read back from the zombie itself; it is non-null because the name was set a few steps
        // earlier.
        final String spawnedName = zombie.method_5797().getString();
        source.method_9226(() -> class_2561.method_43470("Sahte oyuncu başarıyla oluşturuldu: " + spawnedName)
                .method_27694(s -> s.method_10977(class_124.field_1060)), true);

        // Returns 1 once the zombie has been added and the source has been told its name.
        return 1;
    }
}
