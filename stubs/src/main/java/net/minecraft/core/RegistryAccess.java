// Stand-in for Minecraft's RegistryAccess: the built-in registries.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {
    @Override
    @SuppressWarnings("unchecked")
    public <T> HolderLookup.RegistryLookup<T> m_255025_(ResourceKey<? extends Registry<? extends T>> registry) {
        // Serves only the block and biome registries; Minecraft's provider covers every registry.
        if (registry.equals(Registries.f_256747_)) return (HolderLookup.RegistryLookup<T>) BuiltInRegistries.f_256975_;
        if (registry.equals(Registries.BIOME)) return (HolderLookup.RegistryLookup<T>) BuiltInRegistries.BIOME;
        throw new IllegalStateException("Missing registry " + registry);
    }
}
