// Stand-in for TerraFirmaCraft's WeatherHelpers: physical snow where it snows, and the weather cycle step.
package net.dries007.tfc.util.tracker;

import net.dries007.tfc.util.climate.Climate;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

public final class WeatherHelpers {
    private WeatherHelpers() {
    }

    // One column of the chunk a tick, moving with game time.
    public static void onTickChunk(ServerLevel level, ChunkAccess chunk) {
        int i = (int) (level.m_46467_() % 256);
        int x = chunk.m_7697_().m_45604_() + (i & 15), z = chunk.m_7697_().m_45605_() + (i >> 4);
        BlockPos top = new BlockPos(x, level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z), z);
        if (Climate.getPrecipitation(level, top) == Biome.Precipitation.SNOW) {
            Climate.freezeColumn(level, x, z);
        }
    }

    public static void tickCatchUp(ServerLevel level) {
        for (ChunkHolder holder : level.m_7726_().f_8325_.m_140416_()) onTickChunk(level, holder.m_140085_());
    }

    // True when TerraFirmaCraft's climate runs the weather of this level.
    public static boolean advanceWeatherCycle(ServerLevel level) {
        return Climate.model(level) != null;
    }
}
