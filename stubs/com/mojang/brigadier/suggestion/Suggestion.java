// Stand-in for Mojang's Brigadier: com.mojang.brigadier.suggestion.Suggestion (not served by any registry).
package com.mojang.brigadier.suggestion;

/**
 * One completion: the text that replaces the word being typed.
 */
public class Suggestion {
    private final String text;

    public Suggestion(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
