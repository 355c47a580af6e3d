// Stand-in for Fabric Loader's launcher: loads the mods on the class path with Mixin (not served by any registry).
package net.fabricmc.loader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ModInitializer;

import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * The Java agent (Premain-Class). It reads every fabric.mod.json, brings up Mixin with the mods'
 * configs, applies every mixin while the agent runs, then calls each main entrypoint once.
 */
public final class LoaderAgent {

    private static final String MIXIN_DESC = "Lorg/spongepowered/asm/mixin/Mixin;";

    /** Errors thrown inside the class file transformer, which the JVM would otherwise swallow. */
    private static final List<Throwable> FAILURES = Collections.synchronizedList(new ArrayList<>());

    private LoaderAgent() {
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        Set<String> configs = new LinkedHashSet<>();
        Set<String> entrypoints = new LinkedHashSet<>();
        // Mods are found only as fabric.mod.json resources on the system class path, whereas
        // Fabric Loader also scans its mods folder.
        Enumeration<URL> mods = loader.getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            readModJson(mods.nextElement(), configs, entrypoints);
        }

        MixinBootstrap.init();
        for (String config : configs) {
            Mixins.addConfiguration(config);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        LoaderMixinService service = (LoaderMixinService) MixinService.getService();
        inst.addTransformer(new MixinClassTransformer(service.getTransformer()));

        for (String config : configs) {
            for (String target : mixinTargets(service, config)) {
                // Fabric Loader applies a mixin lazily, when its target loads through the loader's
                // own class loader. Here each target is loaded, uninitialized, up front, so the
                // transformer runs now and its failures are gathered before any entrypoint.
                Class.forName(target, false, loader);
            }
        }
        if (!FAILURES.isEmpty()) {
            IllegalStateException error = new IllegalStateException("Mixin could not be applied to " + FAILURES.size() + " class(es)", FAILURES.get(0));
            for (int i = 1; i < FAILURES.size(); i++) {
                error.addSuppressed(FAILURES.get(i));
            }
            throw error;
        }

        for (String entrypoint : entrypoints) {
            Object mod = Class.forName(entrypoint, true, loader).getDeclaredConstructor().newInstance();
            ((ModInitializer) mod).onInitialize();
        }
    }

    /**
     * Collects the "mixins" configs (strings or objects with "config") and the "main" entrypoints
     * (strings or objects with "value") of one fabric.mod.json.
     */
    private static void readModJson(URL url, Set<String> configs, Set<String> entrypoints) throws IOException {
        JsonObject mod;
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            mod = new JsonParser().parse(reader).getAsJsonObject();
        }
        if (mod.has("mixins")) {
            for (JsonElement element : mod.getAsJsonArray("mixins")) {
                // Of an object entry only "config" is read, whereas Fabric Loader also honours its
                // "environment" field.
                configs.add(element.isJsonObject() ? element.getAsJsonObject().get("config").getAsString() : element.getAsString());
            }
        }
        if (mod.has("entrypoints") && mod.getAsJsonObject("entrypoints").has("main")) {
            for (JsonElement element : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                // Only "value" is read, and it must name a ModInitializer class with a no-argument
                // constructor. Fabric Loader also honours an "adapter" field.
                entrypoints.add(element.isJsonObject() ? element.getAsJsonObject().get("value").getAsString() : element.getAsString());
            }
        }
    }

    /**
     * The dotted names of the classes targeted by the server-side mixins of one config, read from
     * each mixin class's @Mixin annotation ("value" classes and "targets" names).
     */
    private static Set<String> mixinTargets(LoaderMixinService service, String config) throws Exception {
        JsonObject json;
        try (InputStream in = service.getResourceAsStream(config)) {
            if (in == null) {
                throw new IOException("Mixin config not found: " + config);
            }
            json = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String mixinPackage = json.get("package").getAsString();
        Set<String> targets = new LinkedHashSet<>();
        for (String list : new String[] {"mixins", "server"}) {
            if (!json.has(list)) {
                continue;
            }
            for (JsonElement mixin : json.getAsJsonArray(list)) {
                ClassNode node = service.getClassNode(mixinPackage + "." + mixin.getAsString());
                List<AnnotationNode> annotations = new ArrayList<>();
                if (node.invisibleAnnotations != null) {
                    annotations.addAll(node.invisibleAnnotations);
                }
                if (node.visibleAnnotations != null) {
                    annotations.addAll(node.visibleAnnotations);
                }
                for (AnnotationNode annotation : annotations) {
                    if (annotation.desc.equals(MIXIN_DESC) && annotation.values != null) {
                        addTargets(annotation.values, targets);
                    }
                }
            }
        }
        return targets;
    }

    private static void addTargets(List<Object> values, Set<String> targets) {
        for (int i = 0; i < values.size(); i += 2) {
            Object value = values.get(i + 1);
            if ("value".equals(values.get(i))) {
                for (Object type : (List<?>) value) {
                    targets.add(((Type) type).getClassName());
                }
            } else if ("targets".equals(values.get(i))) {
                for (Object name : (List<?>) value) {
                    targets.add(((String) name).replace('/', '.'));
                }
            }
        }
    }

    /**
     * Passes every net/minecraft/ class through the Mixin transformer as it loads.
     */
    private static final class MixinClassTransformer implements ClassFileTransformer {

        private final IMixinTransformer transformer;

        MixinClassTransformer(IMixinTransformer transformer) {
            this.transformer = transformer;
        }

        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            // Only net/minecraft/ classes reach Mixin here, so a mixin aimed at any other class is
            // loaded but not applied, whereas Fabric Loader offers every class it loads.
            if (className == null || !className.startsWith("net/minecraft/")) {
                return null;
            }
            String name = className.replace('/', '.');
            try {
                return transformer.transformClassBytes(name, name, bytes);
            } catch (Throwable t) {
                System.err.println("[LoaderAgent] Mixin failed on " + name);
                t.printStackTrace();
                FAILURES.add(t);
                return null;
            }
        }
    }
}
