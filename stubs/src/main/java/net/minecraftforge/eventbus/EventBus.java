// Stand-in for Forge's EventBus.
package net.minecraftforge.eventbus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.IEventBus;

public class EventBus implements IEventBus {
    private final List<Map.Entry<Class<?>, Consumer<Object>>> listeners = new CopyOnWriteArrayList<>();

    // The event type is the listener's Consumer type argument (lambda or method reference).
    @Override
    @SuppressWarnings("unchecked")
    public <T> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (type == TypeResolver.Unknown.class) throw new IllegalArgumentException("Event type of " + listener + " not resolved");
        listeners.add(Map.entry(type, (Consumer<Object>) listener));
    }

    // Runs each listener whose event type the event is an instance of, in registration order.
    @Override
    public void post(Object event) {
        for (Map.Entry<Class<?>, Consumer<Object>> l : listeners) {
            if (l.getKey().isInstance(event)) l.getValue().accept(event);
        }
    }
}
