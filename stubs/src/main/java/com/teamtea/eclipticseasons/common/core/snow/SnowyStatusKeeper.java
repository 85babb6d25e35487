// Stand-in for Ecliptic Seasons' SnowyStatusKeeper: whether each column of a chunk is snowy, and ES's per-chunk snow step.
package com.teamtea.eclipticseasons.common.core.snow;

import com.teamtea.eclipticseasons.common.core.biome.WeatherManager;
import com.teamtea.eclipticseasons.common.core.map.ChunkInfoMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.LevelChunk;

public class SnowyStatusKeeper {
    private final byte[] status = new byte[256];

    public void set(BlockPos pos, int value) { status[(pos.m_123341_() & 15) | (pos.m_123343_() & 15) << 4] = (byte) value; }

    public int get(BlockPos pos) { return status[(pos.m_123341_() & 15) | (pos.m_123343_() & 15) << 4]; }

    // Rolls the column at checkPos against its biome's snow depth.
    public void tickChunk(ServerLevel level, LevelChunk chunk, ChunkPos chunkPos, BlockPos checkPos, ChunkInfoMap chunkInfoMap, WeatherStatusKeeper weatherStatusKeeper) {
        Biome biome = level.m_204166_(checkPos).m_203334_();
        int depth = WeatherManager.getSnowDepthAtBiome(level, biome);
        boolean melting = WeatherManager.getSnowStatus(level, biome, checkPos, false) == WeatherManager.SnowRenderStatus.SNOW_MELT;
        int x = checkPos.m_123341_(), z = checkPos.m_123343_();
        long seed = Mth.m_14130_(x, chunkInfoMap.getHeight(x, z), z);
        set(checkPos, !melting && depth > Math.abs(seed % 100L) ? 1 : 0);
    }
}
