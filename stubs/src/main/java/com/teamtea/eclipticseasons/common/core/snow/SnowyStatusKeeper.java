// Stand-in for Ecliptic Seasons' SnowyStatusKeeper: whether each column of a chunk is snowy, and ES's per-chunk snow step.
package com.teamtea.eclipticseasons.common.core.snow;

import com.teamtea.eclipticseasons.api.util.EclipticUtil;
import com.teamtea.eclipticseasons.common.core.biome.WeatherManager;
import com.teamtea.eclipticseasons.common.core.map.ChunkInfoMap;
import com.teamtea.eclipticseasons.common.core.map.MapChecker;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class SnowyStatusKeeper {
    private final byte[] status = new byte[256];

    public void set(BlockPos pos, int value) { status[(pos.m_123341_() & 15) | (pos.m_123343_() & 15) << 4] = (byte) value; }

    public boolean isSnowyBlock(BlockPos pos) { return status[(pos.m_123341_() & 15) | (pos.m_123343_() & 15) << 4] != 0; }

    // Only while snowy blocks interact: the column at checkPos, at its surface height, rolls against its biome's snow
    // depth; a block that takes no snow (neither solid nor given snow by a definition) is cleared.
    public void tickChunk(ServerLevel level, LevelChunk chunk, ChunkPos chunkPos, BlockPos checkPos, ChunkInfoMap chunkInfoMap, WeatherStatusKeeper weatherStatusKeeper) {
        if (!EclipticUtil.canSnowyBlockInteract()) return;
        int x = checkPos.m_123341_(), z = checkPos.m_123343_();
        checkPos = new BlockPos(x, chunkInfoMap.getHeight(x, z), z);
        BlockState state = level.m_8055_(checkPos);
        if (!state.m_280555_() && MapChecker.getDefaultBlockTypeFlag(state) == 0) {
            set(checkPos, 0);
            return;
        }
        Biome biome = level.m_204166_(checkPos).m_203334_();
        int depth = WeatherManager.getSnowDepthAtBiome(level, biome);
        boolean melting = WeatherManager.getSnowStatus(level, biome, checkPos, false) == WeatherManager.SnowRenderStatus.SNOW_MELT;
        long seed = Mth.m_14130_(x, checkPos.m_123342_(), z);
        set(checkPos, !melting && depth > Math.abs(seed % 100L) ? 1 : 0);
    }
}
