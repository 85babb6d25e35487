package me.xuan.estfc.weather;

import com.teamtea.eclipticseasons.common.core.map.MapChecker;
import com.teamtea.eclipticseasons.common.core.snow.SnowyStatusKeeper;

import me.xuan.estfc.Config;

import net.dries007.tfc.world.chunkdata.ChunkData;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Per-column surface snow refresh helpers: chunk temperature lookup and snow place/melt decisions.
 */
public final class ChunkSnowRefresh {

    // Temperature drop per block above sea level.
    public static final float TFC_LAPSE = 0.16225F;

    private ChunkSnowRefresh() {
    }

    /**
     * Temperature source for one chunk during a refresh: above sea level (y 63) with chunk data,
     * {@code T = averageTemp + monthDaily - clamp((y - 63) * lapse, 0, 17.822)}; otherwise the
     * instant climate temperature at the position.
     */
    public record ChunkTemperature(ChunkData data, float monthDaily) {
        public float at(ServerLevel level, int x, int y, int z) {
            if (data == ChunkData.EMPTY || y <= 63.0F) {
                return ClimateQuery.instantTemperature(level, new BlockPos(x, y, z));
            }
            float seaAvg = data.getAverageTemp(x, z);
            return seaAvg + monthDaily - Mth.m_14036_((y - 63.0F) * TFC_LAPSE, 0.0F, 17.822F);
        }
    }

    // Values resolved once per chunk for a refresh: snow coverage, rainfall and the temperature source.
    public record ChunkContext(int coverage, float rainfall, ChunkTemperature temperature) {
    }

    /**
     * True when the block has no default block-type flag and the state's {@code m_280555_} check fails.
     */
    public static boolean isSkippable(BlockState top) {
        return MapChecker.getDefaultBlockTypeFlag(top) == 0 && !top.m_280555_();
    }

    /**
     * Places or clears snow at a column on load: no depth above the melt temperature, otherwise the
     * column's depth decides via {@link SnowDepthRules#shouldSnow}.
     */
    public static void applyOnLoad(SnowyStatusKeeper keeper, BlockPos checkPos, BlockState state,
                                   float colTemp, int colSnowDepth, boolean hasSnow) {
        int baseDepth = colTemp > Config.snowMeltTemp() ? 0 : colSnowDepth;
        if (SnowDepthRules.shouldSnow(baseDepth, state.m_60726_(checkPos))) {
            if (!hasSnow) keeper.set(checkPos, 1);
        } else if (hasSnow) {
            keeper.set(checkPos, 0);
        }
    }

    /**
     * Melt-only snow reset: clears snow above the melt temperature and never adds any.
     */
    public static void applyMeltOnly(SnowyStatusKeeper keeper, BlockPos checkPos,
                                     float colTemp, boolean hasSnow) {
        if (colTemp > Config.snowMeltTemp() && hasSnow) {
            keeper.set(checkPos, 0);
        }
    }
}
