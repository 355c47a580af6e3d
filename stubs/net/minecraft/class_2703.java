// Stand-in for Minecraft 1.21.1 class_2703 (PlayerListS2CPacket); no registry serves Minecraft.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

public class class_2703 implements class_2596 {
    private final EnumSet<class_5893> actions;
    private final List<Entry> entries = new ArrayList<>();

    /** Each entry is read from its player now, the list name through method_14206. */
    public class_2703(EnumSet<class_5893> actions, Collection<class_3222> players) {
        this.actions = EnumSet.copyOf(actions);
        for (class_3222 player : players) {
            entries.add(new Entry(player.method_5667(), player.method_7334().getName(), player.method_14206()));
        }
    }

    public List<Entry> getEntries() {
        return entries;
    }

    /** displayName null means the client shows the profile name. */
    public record Entry(UUID profileId, String profileName, class_2561 displayName) {
        public String shownName() {
            return displayName != null ? displayName.getString() : profileName;
        }
    }

    public enum class_5893 {
        field_29136, // add player
        field_29137, // update game mode
        field_29139  // update display name
    }
}
