// Stand-in for Forge's ModContainer.
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Concrete here and holding its own event bus, unlike Forge's ModContainer, which is abstract.
 */
public class ModContainer {
    private final String modId;
    private final IEventBus eventBus = new EventBus();
    final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }
}
