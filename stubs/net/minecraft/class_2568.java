// Stand-in for Minecraft 1.21.1 class_2568 (HoverEvent); no registry serves Minecraft.
package net.minecraft;

/**
 * Two instances are equal here only if they are the same object, unlike Minecraft's HoverEvent,
 * which compares action and value.
 */
public final class class_2568 {
    private final class_5247<?> action;
    private final Object value;

    public <T> class_2568(class_5247<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    public class_5247<?> action() {
        return action;
    }

    public Object value() {
        return value;
    }

    public static final class class_5247<T> {
        public static final class_5247<class_2561> field_24342 = new class_5247<>();
    }
}
