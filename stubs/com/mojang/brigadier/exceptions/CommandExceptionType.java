// Stand-in for Mojang's Brigadier: com.mojang.brigadier.exceptions.CommandExceptionType (not served by any registry).
package com.mojang.brigadier.exceptions;

/**
 * Marks a kind of command error; each CommandSyntaxException keeps the type that made it.
 */
public interface CommandExceptionType {
}
