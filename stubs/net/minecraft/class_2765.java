// Stand-in for Minecraft 1.21.1 class_2765 (PlaySoundFromEntityS2CPacket); no registry serves Minecraft.
package net.minecraft;

public record class_2765(class_6880<class_3414> sound, class_3419 category, int entityId,
                         float volume, float pitch, long seed) implements class_2596 {
    public class_2765(class_6880<class_3414> sound, class_3419 category, class_1297 entity, float volume, float pitch, long seed) {
        this(sound, category, entity.method_5628(), volume, pitch, seed);
    }
}
