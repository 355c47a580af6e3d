// Stand-in for Fabric Loader's net.fabricmc.api.ModInitializer (not served by any registry).
package net.fabricmc.api;

/**
 * A mod's main entrypoint; the loader stand-in calls onInitialize() once per JVM.
 */
@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
