// Stand-in for Ecliptic Seasons' SnowyMapChecker: snowy status per chunk and the height update of a chunk.
package com.teamtea.eclipticseasons.common.core.snow;

import com.teamtea.eclipticseasons.common.core.map.BiomeHolder;
import com.teamtea.eclipticseasons.common.core.map.ChunkInfoMap;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

public final class SnowyMapChecker {
    private static final Map<ChunkAccess, SnowyStatusKeeper> KEEPERS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<ChunkAccess, WeatherStatusKeeper> WEATHER = Collections.synchronizedMap(new WeakHashMap<>());

    private SnowyMapChecker() {
    }

    public static SnowyStatusKeeper getSnowyStatusKeeper(ChunkAccess chunk) {
        return KEEPERS.computeIfAbsent(chunk, c -> new SnowyStatusKeeper());
    }

    public static WeatherStatusKeeper getWeatherStatusKeeper(ChunkAccess chunk) {
        return WEATHER.computeIfAbsent(chunk, c -> new WeatherStatusKeeper());
    }

    public static void forceChunkUpdateHeight(ServerLevel level, ChunkAccess chunk, ChunkInfoMap chunkMap, BiomeHolder biomeHolder, boolean loadingChunk) {
        if (chunkMap == null) return;
        for (int i = 0; i < 256; i++) {
            int x = chunk.m_7697_().m_45604_() + (i & 15), z = chunk.m_7697_().m_45605_() + (i >> 4);
            chunkMap.setHeight(x, z, level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z) - 1);
        }
    }
}
