// Stand-in for Minecraft 1.21.1 class_2248 (Block); no registry serves Minecraft.
package net.minecraft;

import java.util.Map;

public class class_2248 {
    private final String name;
    private final class_2680 defaultState;

    public class_2248(String name) {
        this(name, Map.of());
    }

    protected class_2248(String name, Map<class_2769<?>, Comparable<?>> defaultProperties) {
        this.name = name;
        this.defaultState = new class_2680(this, defaultProperties);
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    /** A block entity for a newly placed state, or null. */
    public class_2586 createBlockEntity(class_2338 pos) {
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
