// Stand-in for Minecraft 1.21.1 class_2561 (Text); no registry serves Minecraft.
package net.minecraft;

import com.mojang.brigadier.Message;

import java.util.List;

public interface class_2561 extends Message {
    static class_5250 method_43470(String literal) {
        return new class_5250(literal);
    }

    /** The text's own literal, without its siblings. */
    String content();

    class_2583 style();

    List<class_2561> siblings();

    @Override
    default String getString() {
        StringBuilder out = new StringBuilder(content());
        for (class_2561 sibling : siblings()) {
            out.append(sibling.getString());
        }
        return out.toString();
    }
}
