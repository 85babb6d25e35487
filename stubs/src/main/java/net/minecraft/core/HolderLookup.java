// Stand-in for Minecraft's HolderLookup.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> {
    interface RegistryLookup<T> {
        Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> key);
    }

    interface Provider {
        <T> RegistryLookup<T> m_255025_(ResourceKey<? extends Registry<? extends T>> registry);
    }
}
