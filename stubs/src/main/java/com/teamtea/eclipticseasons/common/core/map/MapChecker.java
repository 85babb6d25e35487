// Stand-in for Ecliptic Seasons' MapChecker: chunk info maps, block-type flags and the biome snow roll.
package com.teamtea.eclipticseasons.common.core.map;

import com.teamtea.eclipticseasons.api.data.season.SnowDefinition;
import com.teamtea.eclipticseasons.common.core.biome.WeatherManager;
import com.teamtea.eclipticseasons.common.core.snow.SnowChecker;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public final class MapChecker {
    private static final Map<ChunkAccess, ChunkInfoMap> MAPS = Collections.synchronizedMap(new WeakHashMap<>());

    private MapChecker() {
    }

    // Null when the chunk is not loaded.
    public static ChunkInfoMap getChunkInfoMapOrCreate(Level level, ChunkPos pos) {
        if (!level.m_46749_(new BlockPos(pos.m_45604_(), 0, pos.m_45605_()))) return null;
        return MAPS.computeIfAbsent(level.m_6325_(pos.x(), pos.z()), c -> new ChunkInfoMap());
    }

    public static int getDefaultBlockTypeFlag(BlockState state) {
        SnowDefinition def = SnowChecker.SNOW_DEFINITION_MAP.get(state.m_60734_());
        return def == null ? 0 : def.info().flag();
    }

    public static boolean isValidDimension(Level level) { return level.m_46472_() == Level.f_46428_; }

    public static boolean shouldSnowAtBiome(Level level, Biome biome, BlockState state, RandomSource random, long seed, BlockPos mcPos) {
        return WeatherManager.getSnowDepthAtBiome(level, biome) > Math.floorMod(seed, 100);
    }
}
