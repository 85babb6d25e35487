// Stand-in for TerraFirmaCraft's chunk generator.
package net.dries007.tfc.world;

import net.dries007.tfc.world.chunkdata.ChunkDataProvider;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class TFCChunkGenerator extends ChunkGenerator implements ChunkGeneratorExtension {
    private final ChunkDataProvider provider = new ChunkDataProvider();

    @Override
    public ChunkGenerator self() { return this; }

    @Override
    public ChunkDataProvider chunkDataProvider() { return provider; }
}
