// Stand-in for Mojang's Brigadier: com.mojang.brigadier.exceptions (its built-in error types) (not served by any registry).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

/**
 * The errors raised by the reader, the integer argument and the dispatcher.
 */
public final class BuiltInExceptions {
    /**
     * Brigadier gets these errors from methods such as dispatcherUnknownCommand() on
     * CommandSyntaxException.BUILT_IN_EXCEPTIONS; this stub uses static fields and defines only a
     * few of them.
     */
    public static final SimpleCommandExceptionType DISPATCHER_UNKNOWN_COMMAND =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown command"));
    public static final SimpleCommandExceptionType DISPATCHER_UNKNOWN_ARGUMENT =
            new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    public static final SimpleCommandExceptionType DISPATCHER_EXPECTED_ARGUMENT_SEPARATOR =
            new SimpleCommandExceptionType(new LiteralMessage(
                    "Expected whitespace to end one argument, but found trailing data"));
    public static final SimpleCommandExceptionType READER_EXPECTED_INT =
            new SimpleCommandExceptionType(new LiteralMessage("Expected integer"));
    public static final DynamicCommandExceptionType READER_INVALID_INT =
            new DynamicCommandExceptionType(value -> new LiteralMessage("Invalid integer '" + value + "'"));
    /** Arguments: minimum, found. */
    public static final Dynamic2CommandExceptionType INTEGER_TOO_LOW =
            new Dynamic2CommandExceptionType((min, found) ->
                    new LiteralMessage("Integer must not be less than " + min + ", found " + found));
    /** Arguments: maximum, found. */
    public static final Dynamic2CommandExceptionType INTEGER_TOO_HIGH =
            new Dynamic2CommandExceptionType((max, found) ->
                    new LiteralMessage("Integer must not be more than " + max + ", found " + found));

    private BuiltInExceptions() {
    }
}
