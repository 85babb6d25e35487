// Stand-in for Minecraft's BuiltInRegistries, filled with the blocks and biomes of the stand-in world.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    public static final Registry<Block> f_256975_ = new Registry<>(Registries.f_256747_);
    public static final Registry<Biome> BIOME = new Registry<>(Registries.BIOME);

    static {
        Blocks.bootstrap(f_256975_);
        Biomes.bootstrap(BIOME);
    }

    private BuiltInRegistries() {
    }
}
