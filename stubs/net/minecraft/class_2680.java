// Stand-in for Minecraft 1.21.1 class_2680 (BlockState); no registry serves Minecraft.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> properties;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> properties) {
        this.block = block;
        this.properties = Map.copyOf(properties);
    }

    public class_2248 getBlock() {
        return block;
    }

    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Object value = properties.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        return (T) value;
    }

    public <T extends Comparable<T>> class_2680 with(class_2769<T> property, T value) {
        // A missing property throws here with the "get" message, not the "set" one; Minecraft
        // returns a prebuilt shared state, while this stub builds a new one that is compared by
        // value.
        method_11654(property);
        Map<class_2769<?>, Comparable<?>> changed = new HashMap<>(properties);
        changed.put(property, value);
        return new class_2680(block, changed);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2680 other && block == other.block && properties.equals(other.properties);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + properties.hashCode();
    }

    @Override
    public String toString() {
        return block + (properties.isEmpty() ? "" : properties.toString());
    }
}
