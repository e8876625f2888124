// Stand-in for Forge's event bus, handing on to NeoForge's served bus. A class registered on it
// has its public static @SubscribeEvent methods added as listeners, as Forge finds them.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.function.Consumer;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;

/**
 * A final class rather than Forge's interface. register adds every listener at normal priority and
 * takes the method's first parameter type without checking that there is exactly one Event
 * parameter, which Forge does check.
 */
public final class IEventBus {
    private final net.neoforged.bus.api.IEventBus delegate = BusBuilder.builder().build();

    public <T extends Event> void addListener(Consumer<T> listener) {
        delegate.addListener(listener);
    }

    @SuppressWarnings("unchecked")
    public void register(Class<?> subscriber) {
        for (Method method : subscriber.getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) && method.isAnnotationPresent(SubscribeEvent.class)) {
                delegate.addListener(EventPriority.NORMAL, false, (Class<Event>) method.getParameterTypes()[0], event -> invoke(method, event));
            }
        }
    }

    public <T extends Event> T post(T event) {
        return delegate.post(event);
    }

    private static void invoke(Method method, Event event) {
        try {
            method.invoke(null, event);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        } catch (InvocationTargetException exception) {
            throw exception.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(exception.getCause());
        }
    }
}
