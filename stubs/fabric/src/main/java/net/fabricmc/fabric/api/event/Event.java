// Stand-in for Fabric API's Event: registered callbacks, called together through the invoker.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final Function<List<T>, T> invokerFactory;

    private Event(Function<List<T>, T> invokerFactory) {
        this.invokerFactory = invokerFactory;
    }

    /** In place of EventFactory.createArrayBacked: the invoker calls every listener in turn. */
    public static <T> Event<T> create(Function<List<T>, T> invokerFactory) {
        return new Event<>(invokerFactory);
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invokerFactory.apply(List.copyOf(listeners));
    }
}
