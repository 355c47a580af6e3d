// Stand-in for Mojang's Brigadier: com.mojang.brigadier.ImmutableStringReader (not served by any registry).
package com.mojang.brigadier;

/**
 * Read-only view of a reader, enough to point an error at a position in the input.
 */
public interface ImmutableStringReader {
    String getString();

    int getCursor();
}
