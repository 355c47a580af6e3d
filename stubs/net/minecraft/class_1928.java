// Stand-in for Minecraft 1.21.1 class_1928 (GameRules); no registry serves Minecraft.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class class_1928 {
    /** The rule the round switches off; on by default. */
    public static final class_4313<class_4310> field_19398 = new class_4313<>("showDeathMessages", true);

    private final Map<class_4313<class_4310>, class_4310> rules = new HashMap<>();

    public class_4310 method_20746(class_4313<class_4310> key) {
        return rules.computeIfAbsent(key, k -> new class_4310(k.defaultValue));
    }

    public static final class class_4313<T> {
        private final String name;
        private final boolean defaultValue;

        class_4313(String name, boolean defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static final class class_4310 {
        private boolean value;

        class_4310(boolean value) {
            this.value = value;
        }

        public boolean get() {
            return value;
        }

        /**
         * The server argument is ignored in this stub; in Minecraft, setting a rule also runs the
         * rule's change callback for that server.
         */
        public void method_20758(boolean value, MinecraftServer server) {
            this.value = value;
        }
    }
}
