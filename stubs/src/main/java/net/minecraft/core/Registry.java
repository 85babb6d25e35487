// Stand-in for Minecraft's Registry: ids to values, in registration order.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T>, HolderLookup.RegistryLookup<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /**
     * Unlike Minecraft, this registers on the instance rather than through the static
     * Registry.register, and the registry never freezes, so values can be added at any time.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        Holder.Reference<T> ref = new Holder.Reference<>(ResourceKey.m_135785_(key, id), value);
        byId.put(id, ref);
        byValue.put(value, ref);
        return value;
    }

    public ResourceLocation m_7981_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().m_135782_();
    }

    public Holder<T> m_263177_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : new Holder.Direct<>(value);
    }

    @Override
    public Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> id) {
        return Optional.ofNullable(byId.get(id.m_135782_()));
    }

    @Override
    public Iterator<T> iterator() { return byValue.keySet().iterator(); }
}
