// Stand-in for TerraFirmaCraft's ChunkData: average temperature falls with distance from z = 0, rainfall varies with x.
package net.dries007.tfc.world.chunkdata;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class ChunkData {
    public static final ChunkData EMPTY = new ChunkData();

    public static ChunkData get(Level level, BlockPos pos) {
        return level.m_46749_(pos) ? new ChunkData() : EMPTY;
    }

    public static float averageTemp(int z) { return 20 - Math.abs(z) / 400F; }

    public static float rainfall(int x) { return (float) (250 + 200 * Math.sin(x / 2000.0)); }

    public float getAverageTemp(int x, int z) { return averageTemp(z); }

    public float getRainfall(int x, int z) { return rainfall(x); }
}
