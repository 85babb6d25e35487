/*
 * Provides wrappers over TFC's climate and Ecliptic Seasons biome weather. Both model accessors
 * return a model only when the level's climate model is TFC's overworld model. Temperature and
 * rainfall queries go straight to Climate. The rain and snow-depth queries catch any exception and
 * return false or 0 instead.
 */
package me.xuan.estfc.weather;

import com.teamtea.eclipticseasons.api.misc.IBiomeWeatherProvider;
import com.teamtea.eclipticseasons.common.core.biome.WeatherManager;

import javax.annotation.Nullable;

import net.dries007.tfc.util.climate.Climate;
import net.dries007.tfc.util.climate.ClimateModel;
import net.dries007.tfc.util.climate.OverworldClimateModel;
import net.dries007.tfc.util.tracker.WorldTracker;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public final class ClimateQuery {

    private ClimateQuery() {
    }

    @Nullable
    public static ClimateModel getModelIfActive(Level level) {
        // Returns the same value as getOverworldModelIfActive, so any climate model other than the
        // overworld model gives null here too.
        return getOverworldModelIfActive(level);
    }

    @Nullable
    public static OverworldClimateModel getOverworldModelIfActive(Level level) {
        ClimateModel model = Climate.model(level);
        return model instanceof OverworldClimateModel overworld ? overworld : null;
    }

    public static float instantTemperature(Level level, BlockPos pos) {
        return Climate.getTemperature(level, pos);
    }

    // TFC rainfall at the position
    public static float averageRainfall(Level level, BlockPos pos) {
        return Climate.getRainfall(level, pos);
    }

    // Whether TFC's world tracker reports rain at the position; false on error
    public static boolean isPrecipitating(Level level, BlockPos pos) {
        try {
            return WorldTracker.get(level).isRaining(level, pos);
        } catch (Exception e) {
            return false;
        }
    }

    public static int getBiomeDepthAt(Level level, BlockPos pos) {
        try {
            // Looks up the biome at the position, then reads its snow depth. A failed lookup gives
            // 0.
            return getBiomeDepth(level, level.m_204166_(pos).m_203334_());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getBiomeDepth(Level level, Biome biome) {
        try {
            WeatherManager.BiomeWeather bw = WeatherManager.getBiomeWeather(level, biome);
            // When the direct lookup finds nothing, this scans the level's own weather list for an
            // entry whose biome is the same object.
            if (bw == null && level instanceof IBiomeWeatherProvider provider) {
                for (WeatherManager.BiomeWeather candidate : provider.es$get()) {
                    if (candidate != null && candidate.biomeHolder != null
                            && candidate.biomeHolder.m_203334_() == biome) {
                        bw = candidate;
                        break;
                    }
                }
            }
            // The mask keeps the low 8 bits, so the depth reads as 0 to 255 and a stored -1 reads
            // as 255. No weather entry gives 0.
            return bw == null ? 0 : bw.getSnowDepth() & 0xFF;
        } catch (Exception e) {
            return 0;
        }
    }
}
