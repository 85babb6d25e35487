// Stand-in for Forge's IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T> void addListener(Consumer<T> listener);

    /**
     * Returns nothing, where Forge's post returns whether the event was cancelled.
     */
    void post(Object event);
}
