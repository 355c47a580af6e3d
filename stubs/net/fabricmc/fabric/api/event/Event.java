// Stand-in for Fabric API's net.fabricmc.fabric.api.event.Event (not served by any registry).
package net.fabricmc.fabric.api.event;

/** Listeners register here; invoker() calls them all, combined as the event's factory says. */
public abstract class Event<T> {
    protected volatile T invoker;

    public final T invoker() {
        return invoker;
    }

    public abstract void register(T listener);
}
