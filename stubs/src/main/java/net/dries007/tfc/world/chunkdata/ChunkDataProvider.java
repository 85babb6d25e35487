// Stand-in for TerraFirmaCraft's ChunkDataProvider.
package net.dries007.tfc.world.chunkdata;

import net.minecraft.world.level.ChunkPos;

public class ChunkDataProvider {
    /**
     * Ignores pos and returns fresh data; TerraFirmaCraft generates the data for that chunk.
     */
    public ChunkData createAndGeneratePartial(ChunkPos pos) { return new ChunkData(); }
}
