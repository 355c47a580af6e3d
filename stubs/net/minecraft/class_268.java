// Stand-in for Minecraft 1.21.1 class_268 (Team); no registry serves Minecraft.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_268 extends class_270 {
    private final String name;
    private final Set<String> members = new LinkedHashSet<>();
    private class_2561 displayName;
    private class_124 color;
    private boolean friendlyFire = true;
    private class_272 nameTagVisibility = class_272.ALWAYS;

    public class_268(String name) {
        this.name = name;
        this.displayName = class_2561.method_43470(name);
    }

    public String getName() {
        return name;
    }

    public Set<String> getPlayerList() {
        return members;
    }

    /**
     * These setters only store values in this stub; Minecraft's Team also tells its scoreboard, so
     * that the change reaches clients.
     */
    public void method_1137(class_2561 displayName) {
        this.displayName = displayName;
    }

    public class_2561 getDisplayName() {
        return displayName;
    }

    public void method_1141(class_124 color) {
        this.color = color;
    }

    public void method_1143(boolean friendlyFire) {
        this.friendlyFire = friendlyFire;
    }

    public void method_1149(class_272 rule) {
        nameTagVisibility = rule;
    }

    public class_272 getNameTagVisibilityRule() {
        return nameTagVisibility;
    }
}
