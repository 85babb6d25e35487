// Stand-in for TerraFirmaEarth's NTEWeatherHelpers: physical snow on the chunk's middle column while it snows.
package com.newterraearth.tfe.world;

import net.dries007.tfc.util.climate.Climate;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

public final class NTEWeatherHelpers {
    private NTEWeatherHelpers() {
    }

    public static void onTickChunk(ServerLevel level, LevelChunk chunk) {
        int x = chunk.m_7697_().m_45604_() + 8, z = chunk.m_7697_().m_45605_() + 8;
        BlockPos top = new BlockPos(x, level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z), z);
        if (Climate.getPrecipitation(level, top) == Biome.Precipitation.SNOW) Climate.freezeColumn(level, x, z);
    }
}
