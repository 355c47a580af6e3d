// Stand-in for Minecraft 1.21.1 class_2378 (Registry); no registry serves Minecraft.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> idOf = new IdentityHashMap<>();

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration of " + id);
        }
        registry.byId.put(id, entry);
        registry.idOf.put(entry, id);
        return entry;
    }

    /**
     * An unknown id gives null here, where Minecraft's defaulted item registry gives air instead.
     */
    public T get(class_2960 id) {
        return byId.get(id);
    }

    public class_2960 getId(T entry) {
        return idOf.get(entry);
    }
}
