// Stand-in for Fabric API's ItemGroupEvents (not served by any registry).
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_5321;

public final class ItemGroupEvents {
    private static final Map<class_5321<class_1761>, Event<ModifyEntries>> EVENTS = new HashMap<>();

    private ItemGroupEvents() {
    }

    public static synchronized Event<ModifyEntries> modifyEntriesEvent(class_5321<class_1761> group) {
        return EVENTS.computeIfAbsent(group, key -> EventFactory.createArrayBacked(ModifyEntries.class,
                listeners -> entries -> {
                    for (ModifyEntries listener : listeners) {
                        listener.modifyEntries(entries);
                    }
                }));
    }

    /** Builds a tab's contents the way the creative screen would: every listener adds its items. */
    public static List<class_1799> collectEntries(class_5321<class_1761> group) {
        // Fabric API's ItemGroupEvents has no such method. Each call here starts from an empty
        // list, so only items the listeners add come back.
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        modifyEntriesEvent(group).invoker().modifyEntries(entries);
        return entries.getEntries();
    }

    @FunctionalInterface
    public interface ModifyEntries {
        void modifyEntries(FabricItemGroupEntries entries);
    }
}
