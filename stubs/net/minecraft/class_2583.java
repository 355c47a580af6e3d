// Stand-in for Minecraft 1.21.1 class_2583 (Style); no registry serves Minecraft.
package net.minecraft;

/** An immutable style: each "with" returns a changed copy. */
public record class_2583(class_124 color, Boolean bold, Boolean italic, Boolean underlined,
                         class_2558 clickEvent, class_2568 hoverEvent) {
    public static final class_2583 EMPTY = new class_2583(null, null, null, null, null, null);

    /**
     * Stores any formatting as the color, while Minecraft turns a non-color formatting into no
     * color.
     */
    public class_2583 method_10977(class_124 color) {
        return new class_2583(color, bold, italic, underlined, clickEvent, hoverEvent);
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, italic, underlined, clickEvent, hoverEvent);
    }

    public class_2583 method_10978(Boolean italic) {
        return new class_2583(color, bold, italic, underlined, clickEvent, hoverEvent);
    }

    public class_2583 method_30938(Boolean underlined) {
        return new class_2583(color, bold, italic, underlined, clickEvent, hoverEvent);
    }

    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(color, bold, italic, underlined, clickEvent, hoverEvent);
    }

    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(color, bold, italic, underlined, clickEvent, hoverEvent);
    }
}
