// Stand-in for TerraFirmaCraft's Climate: climate lookups, and physical snow or ice placed on chunk load.
package net.dries007.tfc.util.climate;

import net.dries007.tfc.util.tracker.WorldTracker;
import net.dries007.tfc.world.chunkdata.ChunkData;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

public final class Climate {
    private static final ClimateModel OVERWORLD = new OverworldClimateModel();

    private Climate() {
    }

    public static ClimateModel model(Level level) {
        return level.m_46472_() == Level.f_46428_ ? OVERWORLD : null;
    }

    public static float getTemperature(Level level, BlockPos pos) {
        ClimateModel model = model(level);
        return model == null ? 15 : model.getTemperature(level, pos);
    }

    public static float getRainfall(Level level, BlockPos pos) {
        ClimateModel model = model(level);
        return model == null ? 0 : model.getRainfall(level, pos);
    }

    public static Biome.Precipitation getPrecipitation(Level level, BlockPos pos) {
        if (!WorldTracker.get(level).isRaining(level, pos)) return Biome.Precipitation.NONE;
        return getTemperature(level, pos) <= 0 ? Biome.Precipitation.SNOW : Biome.Precipitation.RAIN;
    }

    public static void onChunkLoad(WorldGenLevel level, ChunkAccess chunk, ChunkData chunkData) {
        for (int i = 0; i < 256; i++) {
            freezeColumn(level, chunk.m_7697_().m_45604_() + (i & 15), chunk.m_7697_().m_45605_() + (i >> 4));
        }
    }

    // Below freezing, water at the surface turns to ice and a solid surface gets a snow layer.
    public static void freezeColumn(LevelAccessor level, int x, int z) {
        BlockPos top = new BlockPos(x, level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z) - 1, z);
        if (!(level instanceof Level l) || getTemperature(l, top) > 0) return;
        BlockState state = level.m_8055_(top);
        if (state.m_60734_() == Blocks.WATER) level.setBlock(top, Blocks.ICE.m_49966_());
        else if (state.m_280555_()) level.setBlock(top.m_7494_(), Blocks.SNOW.m_49966_());
    }
}
