// Stand-in for Minecraft 1.21.1 class_5250 (MutableText); no registry serves Minecraft.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final String content;
    private class_2583 style = class_2583.EMPTY;
    private final List<class_2561> siblings = new ArrayList<>();

    public class_5250(String content) {
        this.content = content;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String content() {
        return content;
    }

    @Override
    public class_2583 style() {
        return style;
    }

    @Override
    public List<class_2561> siblings() {
        return siblings;
    }

    @Override
    public String toString() {
        // Minecraft's text gives a debug form listing content, style and siblings here; this stub
        // gives the plain string.
        return getString();
    }
}
