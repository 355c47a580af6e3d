package com.garlatec.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

/**
 * Holds the state of one round: who plays which role, which innocent role each innocent has, and
 * the pre-assignments and counts the next start will use.
 */
public class GameManager {

    public enum Role {
        HAIN, // Betrayer
        SUIKASTCI, // Assassin
        MASUM, // Innocent
        DEDEKTIF // Detective
    }

    /**
     * SADE_MASUM is the plain fallback. It is never drawn at random and is only handed out once
     * the six special roles run out.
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

    private boolean gameActive = false;
    private long gameStartTime = 0;
    private final Map<UUID, Role> playerRoles = new HashMap<>();
    private UUID betrayerUUID = null;
    private final Map<UUID, InnocentRole> innocentRoles = new HashMap<>();
    /**
     * The three pre-assignment collections are read by the next start and then cleared by it,
     * whether or not the UUIDs in them took part.
     */
    private final Map<UUID, Role> preAssignedRoles = new HashMap<>();
    private final Map<UUID, InnocentRole> preAssignedInnocents = new HashMap<>();
    private int traitorCountSetting = 2;
    private int detectiveCountSetting = 1;
    private final Set<UUID> preAssignedDetectives = new HashSet<>();

    public synchronized void actuallyStartGame(List<class_3222> players, class_3222 betrayer,
            class_3222 assassin) {
        // With no betrayer and an empty list the server is null. Fake players, the game rule and
        // name tags are then skipped, and only roles are assigned.
        MinecraftServer server = betrayer != null ? betrayer.method_5682()
                : (players.isEmpty() ? null : players.get(0).method_5682());
        // A running round is reset before this round's state is written over it.
        if (gameActive)
            resetGame(server);

        gameActive = true;
        gameStartTime = System.currentTimeMillis();

        // 1. Collect all participants (Players + Fake Players)
        List<class_1642> fakePlayers = new ArrayList<>();
        if (server != null) {
            for (class_3218 w : server.method_3738()) {
                for (class_1297 entity : w.method_27909()) {
                    // Only class_1642 entities whose method_5752() contains "sahte_oyuncu" join as
                    // participants. All other entities of that type are ignored.
                    if (entity instanceof class_1642 zombie && zombie.method_5752().contains("sahte_oyuncu")) {
                        fakePlayers.add(zombie);
                    }
                }
            }
        }

        List<UUID> participantUuids = new ArrayList<>();
        Map<UUID, String> participantNames = new HashMap<>();
        Map<UUID, class_3222> uuidToPlayer = new HashMap<>();
        Map<UUID, class_1642> uuidToFake = new HashMap<>();

        // Real players come first in participantUuids, so every later loop sees them before the
        // fake players.
        for (class_3222 p : players) {
            UUID u = p.method_5667();
            participantUuids.add(u);
            participantNames.put(u, p.method_5477().getString());
            uuidToPlayer.put(u, p);
        }
        for (class_1642 z : fakePlayers) {
            UUID u = z.method_5667();
            participantUuids.add(u);
            participantNames.put(u, z.method_5797() != null ? z.method_5797().getString() : "SahteOyuncu");
            uuidToFake.put(u, z);
        }

        // 2. Role Assignment Logic
        // Rule: Only assign Betrayer and Assassin from the arguments if nobody was pre-assigned
        if (preAssignedRoles.isEmpty() && preAssignedDetectives.isEmpty() && preAssignedInnocents.isEmpty()) {
            if (betrayer != null)
                preAssignedRoles.put(betrayer.method_5667(), Role.HAIN);
            if (assassin != null && (betrayer == null || !assassin.method_5667().equals(betrayer.method_5667())))
                preAssignedRoles.put(assassin.method_5667(), Role.SUIKASTCI);
        }

        // Every participant gets an entry here, and null marks a role still open. A pre-assigned
        // role wins over a detective pre-assignment.
        for (UUID u : participantUuids) {
            Role r = preAssignedRoles.get(u);
            if (r != null)
                playerRoles.put(u, r);
            else if (preAssignedDetectives.contains(u))
                playerRoles.put(u, Role.DEDEKTIF);
            else
                playerRoles.put(u, null);
        }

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

        // If the pre-assigned traitors already meet or exceed the setting, nobody is added and the
        // extras are kept.
        int neededTraitors = traitorCountSetting - assignedTraitors;
        if (neededTraitors > 0) {
            List<UUID> candidates = new ArrayList<>();
            for (UUID u : participantUuids)
                if (playerRoles.get(u) == null && !preAssignedInnocents.containsKey(u))
                    candidates.add(u);
            // Participants pre-assigned an innocent role join the pool only when the other open
            // participants are fewer than needed.
            if (candidates.size() < neededTraitors)
                for (UUID u : participantUuids)
                    if (playerRoles.get(u) == null && !candidates.contains(u))
                        candidates.add(u);

            Collections.shuffle(candidates);
            // With too few open participants, fewer traitors than the setting are made.
            for (int i = 0; i < neededTraitors && i < candidates.size(); i++) {
                UUID candidate = candidates.get(i);
                // With a setting of 1 each pick is a coin flip between SUIKASTCI and HAIN. With 2
                // and nobody pre-assigned, the first pick is HAIN and the second SUIKASTCI. With 3
                // the order is HAIN, SUIKASTCI, SUIKASTCI.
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
            Role r = playerRoles.get(u);
            if (r == Role.HAIN)
                betrayerUUID = u;
        }
        // With no HAIN, the first SUIKASTCI stands in. With neither, betrayerUUID is left as it
        // was.
        if (betrayerUUID == null) {
            for (UUID u : participantUuids) {
                Role r = playerRoles.get(u);
                if (r == Role.SUIKASTCI) {
                    betrayerUUID = u;
                    break;
                }
            }
        }

        // Detectives are picked after traitors, so a traitor is never turned into a detective.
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
            if (playerRoles.get(u) == null)
                playerRoles.put(u, Role.MASUM);
        }

        // Masumlara özel rolleri ata (Karakter sistemi)
        List<UUID> innocentsWithoutRole = new ArrayList<>();
        Set<InnocentRole> usedRoles = new HashSet<>();

        for (UUID u : participantUuids) {
            Role role = playerRoles.get(u);
            if (role == Role.MASUM) {
                InnocentRole preR = preAssignedInnocents.get(u);
                // A pre-assigned innocent role counts only if the player ended up MASUM. A
                // SADE_MASUM pre-assignment is treated as no choice and goes into the random draw.
                if (preR != null && preR != InnocentRole.SADE_MASUM) {
                    innocentRoles.put(u, preR);
                    usedRoles.add(preR);
                } else {
                    innocentsWithoutRole.add(u);
                }
            }
        }

        // Each special role is drawn at most once. Example: with KAHIN pre-assigned, five roles
        // remain, so of seven innocents without a role five get one and two get SADE_MASUM.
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
        preAssignedInnocents.clear();
        preAssignedDetectives.clear();

        // 3. Setup Modifiers
        if (server != null) {
            // Switch the game rule off for the round
            server.method_3767().method_20746(class_1928.field_19398).method_20758(false, server);
            setupNameTags(server, players);
        }

        // Only real players are notified and equipped. Fake players are dressed in step 4.
        for (class_3222 player : players) {
            Role role = playerRoles.get(player.method_5667());

            // Notify each player of their secret role
            notifyPlayerRole(player, role);

            // Oyuncunun kalp sistemini sıfırla
            player.method_5996(class_5134.field_23716).method_6192(40.0D);
            player.method_6033(40.0F);

            // Starting effects for five minutes
            player.method_6092(new class_1293(class_1294.field_5924, 20 * 300, 0, false, false, false));
            player.method_6092(new class_1293(class_1294.field_5922, 20 * 300, 0, false, false, false));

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
            UUID u = entry.getKey();
            class_1642 z = entry.getValue();
            Role role = playerRoles.get(u);

            // All four slots are emptied first, because some roles fill only two of them. Without
            // this, gear from an earlier round would stay in the other slots.
            z.method_5673(class_1304.field_6173, class_1799.field_8037);
            z.method_5673(class_1304.field_6171, class_1799.field_8037);
            z.method_5673(class_1304.field_6174, class_1799.field_8037);
            z.method_5673(class_1304.field_6169, class_1799.field_8037);

            // A leading "[...]" tag is cut off so that repeated rounds don't stack tags. For
            // example, "[TANK] Bot" becomes "Bot". A name with no "]", or with nothing after it,
            // is kept whole.
            String cleanName = z.method_5797() != null ? z.method_5797().getString() : "SahteOyuncu";
            if (cleanName.startsWith("[")) {
                int closeIndex = cleanName.indexOf("]");
                if (closeIndex != -1 && closeIndex + 1 < cleanName.length()) {
                    cleanName = cleanName.substring(closeIndex + 1).trim();
                }
            }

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

}
