// Stand-in for Minecraft 1.21.1 class_3966 (EntityHitResult); no registry serves Minecraft.
package net.minecraft;

public class class_3966 {
    private final class_1297 entity;

    public class_3966(class_1297 entity) {
        this.entity = entity;
    }

    public class_1297 getEntity() {
        return entity;
    }
}
