// Stand-in for Minecraft's Registries keys.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

public final class Registries {
    public static final ResourceKey<Registry<Block>> f_256747_ = ResourceKey.createRegistryKey(new ResourceLocation("block"));
    public static final ResourceKey<Registry<Biome>> BIOME = ResourceKey.createRegistryKey(new ResourceLocation("worldgen/biome"));

    private Registries() {
    }
}
