// Stand-in for Mojang's Brigadier: com.mojang.brigadier.suggestion.Suggestions (not served by any registry).
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * A list of completions.
 */
public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(List.of());

    private final List<Suggestion> suggestions;

    public Suggestions(List<Suggestion> suggestions) {
        this.suggestions = suggestions;
    }

    public List<Suggestion> getList() {
        return suggestions;
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    /** Joins several lists, dropping repeated texts and sorting by text, ignoring case. */
    public static Suggestions merge(Collection<Suggestions> inputs) {
        // Brigadier's merge also takes the command text and widens all suggestions to one shared
        // range, but this stub has no ranges.
        Map<String, Suggestion> byText = new LinkedHashMap<>();
        for (Suggestions input : inputs) {
            for (Suggestion suggestion : input.getList()) {
                byText.putIfAbsent(suggestion.getText(), suggestion);
            }
        }
        List<Suggestion> merged = new ArrayList<>(byText.values());
        merged.sort(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER));
        return new Suggestions(merged);
    }
}
