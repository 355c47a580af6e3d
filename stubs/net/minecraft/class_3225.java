// Stand-in for Minecraft 1.21.1 class_3225 (ServerPlayerInteractionManager); no registry serves Minecraft.
package net.minecraft;

public class class_3225 {
    private class_1934 gameMode = class_1934.field_9215;

    public class_1934 method_14257() {
        return gameMode;
    }

    void setGameMode(class_1934 gameMode) {
        this.gameMode = gameMode;
    }
}
