package me.xuan.estfc.weather;

import com.teamtea.eclipticseasons.common.core.map.ChunkInfoMap;
import com.teamtea.eclipticseasons.common.core.map.MapChecker;
import com.teamtea.eclipticseasons.common.core.snow.SnowyMapChecker;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ChunkHolder;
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

    // Steps every ticking chunk of the server's chunk map (getChunks is opened by the access transformer).
    public static void tickLevel(ServerLevel level) {
        for (ChunkHolder holder : level.m_7726_().f_8325_.m_140416_()) {
            LevelChunk chunk = holder.m_140085_();
            ChunkInfoMap map = chunk == null ? null : MapChecker.getChunkInfoMapOrCreate(level, chunk.m_7697_());
            if (map == null) {
                continue;
            }
            ChunkPos pos = chunk.m_7697_();
            BlockPos checkPos = new BlockPos(pos.m_45604_(), map.getHeight(pos.m_45604_(), pos.m_45605_()), pos.m_45605_());
            SnowyMapChecker.getSnowyStatusKeeper(chunk).tickChunk(level, chunk, pos, checkPos, map,
                    SnowyMapChecker.getWeatherStatusKeeper(chunk));
        }
    }
}
