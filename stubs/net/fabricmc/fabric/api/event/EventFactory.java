// Stand-in for Fabric API's net.fabricmc.fabric.api.event.EventFactory (not served by any registry).
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class EventFactory {
    private EventFactory() {
    }

    /** An event whose invoker is rebuilt from the listeners, in registration order, on each register. */
    public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
        return new Event<T>() {
            private final List<T> listeners = new ArrayList<>();

            {
                rebuild();
            }

            @Override
            public synchronized void register(T listener) {
                listeners.add(listener);
                rebuild();
            }

            @SuppressWarnings("unchecked")
            private void rebuild() {
                invoker = invokerFactory.apply(listeners.toArray((T[]) Array.newInstance(type, 0)));
            }
        };
    }
}
