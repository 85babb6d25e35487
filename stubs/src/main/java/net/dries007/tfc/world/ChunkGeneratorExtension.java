// Stand-in for TerraFirmaCraft's ChunkGeneratorExtension.
package net.dries007.tfc.world;

import net.dries007.tfc.world.chunkdata.ChunkDataProvider;
import net.minecraft.world.level.chunk.ChunkGenerator;

public interface ChunkGeneratorExtension {
    ChunkGenerator self();

    ChunkDataProvider chunkDataProvider();
}
