package me.xuan.estfc.weather;

import com.teamtea.eclipticseasons.common.core.map.ChunkInfoMap;
import com.teamtea.eclipticseasons.common.core.map.MapChecker;
import com.teamtea.eclipticseasons.common.core.snow.SnowyMapChecker;
import com.teamtea.eclipticseasons.common.core.snow.WeatherStatusKeeper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Drives ES's per-chunk snow step, since WeatherManagerMixin cancels ES's own weather cycle.
 * SnowyStatusKeeperMixin throttles each call and picks the column.
 */
public final class ChunkSnowTicker {

    private ChunkSnowTicker() {
    }

    public static void tickLevel(ServerLevel level) {
        WeatherStatusKeeper weather = WeatherStatusKeeper.get(level);
        for (LevelChunk chunk : level.loadedChunks()) {
            ChunkInfoMap map = MapChecker.getChunkInfoMap(chunk);
            if (map == null) {
                continue;
            }
            ChunkPos pos = chunk.m_7697_();
            BlockPos checkPos = new BlockPos(pos.m_45604_(), map.getHeight(pos.m_45604_(), pos.m_45605_()), pos.m_45605_());
            SnowyMapChecker.getSnowyStatusKeeper(chunk).tickChunk(level, chunk, pos, checkPos, map, weather);
        }
    }
}
