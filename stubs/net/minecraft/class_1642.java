// Stand-in for Minecraft 1.21.1 class_1642 (ZombieEntity); no registry serves Minecraft.
package net.minecraft;

public class class_1642 extends class_1309 {
    private boolean aiDisabled;

    public class_1642(class_1299<? extends class_1642> type, class_1937 world) {
        super(type, world);
    }

    public void method_5977(boolean aiDisabled) {
        this.aiDisabled = aiDisabled;
    }

    public boolean isAiDisabled() {
        return aiDisabled;
    }
}
