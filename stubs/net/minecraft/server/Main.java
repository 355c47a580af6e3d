// The stand-in server's console (the host's part): reads console lines from standard input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.class_3222;

/**
 * Lines: join NAME, leave NAME, op NAME, tick [N], /COMMAND (run by the console), NAME: /COMMAND
 * (run by that player), stop.
 */
public final class Main {
    private Main() {
    }

    /**
     * Unlike Minecraft's Main, which parses command-line options and boots a dedicated server,
     * this one ignores args.
     */
    public static void main(String[] args) throws IOException {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        MinecraftServer server = new MinecraftServer();
        server.setPrinter(out::println);
        server.start();
        out.println("Stand-in server ready: join NAME, leave NAME, op NAME, tick [N], /COMMAND, NAME: /COMMAND, stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.strip().equals("stop"); line = in.readLine()) {
            try {
                run(server, line.strip(), out);
            } catch (RuntimeException e) {
                e.printStackTrace(out);
            }
        }
        server.stop();
        out.println("Stand-in server stopped");
    }

    private static void run(MinecraftServer server, String line, PrintStream out) {
        String[] words = line.split(" ", 2);
        if (line.isEmpty()) {
            return;
        } else if (line.startsWith("/")) {
            server.runCommand(server.getCommandSource(), line);
        } else if (words[0].endsWith(":") && words.length == 2) {
            class_3222 player = server.method_3760().method_14566(words[0].substring(0, words[0].length() - 1));
            if (player == null) {
                out.println("No such player: " + words[0]);
            } else {
                player.command(words[1].strip());
            }
        } else if (words[0].equals("tick")) {
            server.tick(words.length == 2 ? Integer.parseInt(words[1].strip()) : 1);
        } else if (words.length == 2 && words[0].equals("join")) {
            server.method_3760().connect(words[1].strip());
        } else if (words.length == 2 && words[0].equals("op")) {
            server.method_3760().addToOperators(words[1].strip());
        } else if (words.length == 2 && words[0].equals("leave") && server.method_3760().method_14566(words[1].strip()) != null) {
            server.method_3760().disconnect(server.method_3760().method_14566(words[1].strip()));
        } else {
            out.println("Unknown console line: " + line);
        }
    }
}
