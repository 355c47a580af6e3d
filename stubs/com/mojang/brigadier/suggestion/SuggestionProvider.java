// Stand-in for Mojang's Brigadier: com.mojang.brigadier.suggestion.SuggestionProvider (not served by any registry).
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.concurrent.CompletableFuture;

/**
 * Supplies completions for an argument node (set with RequiredArgumentBuilder.suggests).
 */
@FunctionalInterface
public interface SuggestionProvider<S> {
    CompletableFuture<Suggestions> getSuggestions(CommandContext<S> context, SuggestionsBuilder builder)
            throws CommandSyntaxException;
}
