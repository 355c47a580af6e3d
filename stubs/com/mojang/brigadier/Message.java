// Stand-in for Mojang's Brigadier: com.mojang.brigadier.Message (not served by any registry).
package com.mojang.brigadier;

/**
 * A piece of text shown to the user, such as an error message.
 */
public interface Message {
    String getString();
}
