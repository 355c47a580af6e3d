// Stand-in for Mojang's Brigadier: com.mojang.brigadier.LiteralMessage (not served by any registry).
package com.mojang.brigadier;

/**
 * A plain-string message, used by the built-in errors.
 */
public class LiteralMessage implements Message {
    private final String string;

    public LiteralMessage(String string) {
        this.string = string;
    }

    @Override
    public String getString() {
        return string;
    }
}
