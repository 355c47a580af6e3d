// Stand-in for Minecraft 1.21.1 class_2186 (EntityArgumentType), players by name only; no registry serves Minecraft.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class class_2186 implements ArgumentType<String> {
    private static final SimpleCommandExceptionType PLAYER_NOT_FOUND = new SimpleCommandExceptionType(class_2561.method_43470("No player was found"));
    private static final SimpleCommandExceptionType INVALID_NAME = new SimpleCommandExceptionType(class_2561.method_43470("Invalid name or UUID"));

    public static class_2186 method_9305() {
        return new class_2186();
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        // Only a bare name is read in this stub; Minecraft's parser also accepts entity selectors
        // and UUIDs.
        String name = reader.readUnquotedString();
        if (name.isEmpty()) {
            throw INVALID_NAME.createWithContext(reader);
        }
        return name;
    }

    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9211().method_3760().method_14566(context.getArgument(name, String.class));
        if (player == null) {
            throw PLAYER_NOT_FOUND.create();
        }
        return player;
    }
}
