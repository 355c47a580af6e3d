// Stand-in for Minecraft 1.21.1 class_1863 (RecipeManager); no registry serves Minecraft.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Optional;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Holds the recipes the stand-in knows: the crafting recipes read from data/NAMESPACE/recipe/*.json
 * on the class path, and a few vanilla cooking recipes.
 */
public class class_1863 {
    private static final Pattern RECIPE_FILE = Pattern.compile("data/([a-z0-9_.-]+)/recipe/([a-z0-9_./-]+)\\.json");
    private final List<class_8786<?>> entries = new ArrayList<>();

    public class_1863() {
        // Only these four cooking recipes exist here; Minecraft reads its own recipes from its
        // data files like any other.
        cooking("iron_ingot_from_smelting_raw_iron", class_3956.field_17546, new class_3861(class_1802.RAW_IRON, new class_1799(class_1802.IRON_INGOT)));
        cooking("iron_ingot_from_blasting_raw_iron", class_3956.field_17547, new class_3859(class_1802.RAW_IRON, new class_1799(class_1802.IRON_INGOT)));
        cooking("cooked_beef", class_3956.field_17546, new class_3861(class_1802.BEEF, new class_1799(class_1802.COOKED_BEEF)));
        cooking("cooked_beef_from_smoking", class_3956.field_17548, new class_3862(class_1802.BEEF, new class_1799(class_1802.COOKED_BEEF)));
        try {
            Enumeration<URL> roots = Thread.currentThread().getContextClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                readRoot(roots.nextElement());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <I, T extends class_1860> Optional<class_8786<T>> method_8132(class_3956<T> type, I input, class_1937 world) {
        for (class_8786<?> entry : entries) {
            // Only cooking recipes with a single stack input can match, and the world is ignored;
            // Minecraft's lookup also matches crafting and other recipe types.
            if (entry.type() == type && entry.comp_1933() instanceof class_1874 cooking && input instanceof class_9696 single && cooking.matches(single)) {
                return Optional.of((class_8786<T>) entry);
            }
        }
        return Optional.empty();
    }

    public Optional<class_8786<?>> get(class_2960 id) {
        return entries.stream().filter(entry -> entry.comp_1932().equals(id)).findFirst();
    }

    private <T extends class_1874> void cooking(String path, class_3956<T> type, T recipe) {
        entries.add(new class_8786<>(class_2960.method_60655("minecraft", path), type, recipe));
    }

    private void readRoot(URL root) throws IOException {
        if (root.getProtocol().equals("jar")) {
            JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
            for (JarEntry entry : java.util.Collections.list(jar.entries())) {
                read(entry.getName(), () -> new InputStreamReader(jar.getInputStream(entry), StandardCharsets.UTF_8));
            }
        } else if (root.getProtocol().equals("file")) {
            Path dir;
            try {
                dir = Paths.get(root.toURI()).getParent();
            } catch (java.net.URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> files = Files.walk(dir.resolve("data"))) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    read(dir.relativize(file).toString().replace('\\', '/'), () -> Files.newBufferedReader(file));
                }
            }
        }
    }

    private interface Opener {
        Reader open() throws IOException;
    }

    private void read(String name, Opener opener) throws IOException {
        Matcher match = RECIPE_FILE.matcher(name);
        if (!match.matches()) {
            return;
        }
        class_2960 id = class_2960.method_60655(match.group(1), match.group(2));
        // The first file found for an id wins; in Minecraft a later data pack overrides an earlier
        // one for the same id.
        if (get(id).isPresent()) {
            return;
        }
        JsonObject json;
        try (Reader reader = opener.open()) {
            json = new JsonParser().parse(reader).getAsJsonObject();
        }
        // Other recipe types are skipped, and a shaped recipe keeps only its result; Minecraft
        // decodes every type with its pattern and ingredients.
        if (!json.get("type").getAsString().equals("minecraft:crafting_shaped")) {
            return;
        }
        JsonObject result = json.getAsJsonObject("result");
        class_1792 item = class_7923.field_41178.get(class_2960.parse(result.get("id").getAsString()));
        int count = result.has("count") ? result.get("count").getAsInt() : 1;
        entries.add(new class_8786<>(id, class_3956.CRAFTING, new class_1869(new class_1799(item, count))));
    }
}
