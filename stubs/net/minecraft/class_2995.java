// Stand-in for Minecraft 1.21.1 class_2995 (ServerScoreboard); no registry serves Minecraft.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Team changes send no packets to players in this stub; Minecraft's ServerScoreboard sends them to
 * connected clients.
 */
public class class_2995 {
    private final Map<String, class_268> teams = new LinkedHashMap<>();
    private final Map<String, class_268> teamOf = new HashMap<>();

    public class_268 method_1153(String name) {
        return teams.get(name);
    }

    public class_268 method_1171(String name) {
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        }
        class_268 team = new class_268(name);
        teams.put(name, team);
        return team;
    }

    public void method_1191(class_268 team) {
        teams.remove(team.getName());
        for (String member : team.getPlayerList()) {
            teamOf.remove(member);
        }
        team.getPlayerList().clear();
    }

    /** A holder is on one team at most, so joining a team leaves the previous one. */
    public boolean method_1172(String holder, class_268 team) {
        class_268 previous = teamOf.get(holder);
        if (previous != null) {
            method_1157(holder, previous);
        }
        teamOf.put(holder, team);
        return team.getPlayerList().add(holder);
    }

    public void method_1157(String holder, class_268 team) {
        if (teamOf.get(holder) != team) {
            throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.getName() + "'.");
        }
        teamOf.remove(holder);
        team.getPlayerList().remove(holder);
    }

    public class_268 getScoreHolderTeam(String holder) {
        return teamOf.get(holder);
    }
}
