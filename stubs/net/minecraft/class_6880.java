// Stand-in for Minecraft 1.21.1 class_6880 (RegistryEntry); no registry serves Minecraft.
package net.minecraft;

public interface class_6880<T> {
    T comp_349();

    static <T> class_6880<T> method_40223(T value) {
        return new class_6881<>(value);
    }

    /** A direct entry holding its value. */
    record class_6881<T>(T comp_349) implements class_6880<T> {
    }
}
