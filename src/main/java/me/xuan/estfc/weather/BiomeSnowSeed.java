package me.xuan.estfc.weather;

import com.teamtea.eclipticseasons.common.core.biome.WeatherManager;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.dries007.tfc.util.climate.OverworldClimateModel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

// Seeds a biome's snow depth. On the first call per biome the depth already present in the biome
// weather is adopted when it is above 1; otherwise the depth is derived from the climate at the
// sample position. Climate-seeded biomes are re-seeded from the climate on every call.
public final class BiomeSnowSeed {

    private record Key(ResourceKey<Level> dimension, Biome biome) {
    }

    private static final Set<Key> SEEDED = ConcurrentHashMap.newKeySet();

    private BiomeSnowSeed() {
    }

    public static void ensureSeeded(ServerLevel level, Biome biome, BlockPos sample) {
        if (biome == null || sample == null || !level.m_46749_(sample)) return;
        // Always refresh the biome's sample point.
        BiomeSampleCache.record(level, biome, sample);
        Key key = new Key(level.m_46472_(), biome);
        OverworldClimateModel climate = ClimateQuery.getOverworldModelIfActive(level);
        if (climate == null) {
            SEEDED.remove(key); // re-arm for the next time a model turns on
            return;
        }
        WeatherManager.BiomeWeather weather = WeatherManager.getBiomeWeather(level, biome);
        if (weather == null) {
            SEEDED.remove(key); // re-arm until the biome's weather exists
            return;
        }
        // The first call seeds any biome; later calls only re-seed climate-seeded biomes.
        boolean firstSeed = SEEDED.add(key);
        if (!firstSeed && !BiomeCoverageCache.isClimateOnly(level, biome)) {
            return;
        }
        int weatherDepth = weather.getSnowDepth() & 0xFF;
        if (firstSeed && weatherDepth > 1) {
            // Adopt the depth already present in the biome weather.
            BiomeCoverageCache.set(level, biome, weatherDepth);
            BiomeCoverageCache.setDisplay(level, biome, weatherDepth);
            BiomeCoverageCache.setClimateOnly(level, biome, false);
            return;
        }
        seedClimate(level, biome, sample, climate, weather);
    }

    private static void seedClimate(ServerLevel level, Biome biome, BlockPos sample,
                                    OverworldClimateModel climate, WeatherManager.BiomeWeather weather) {
        // Depth from the temperature and rainfall at the sample point, written to coverage,
        // display and the biome weather.
        float temp = ClimateQuery.instantTemperature(level, sample);
        float rainfall = ClimateQuery.averageRainfall(level, sample);
        int seeded = SnowDepthRules.climateSeed(temp, rainfall);
        BiomeCoverageCache.set(level, biome, seeded);
        BiomeCoverageCache.setDisplay(level, biome, seeded);
        BiomeCoverageCache.setClimateOnly(level, biome, true);
        weather.setSnowDepth(seeded);
    }

    public static void clear() {
        SEEDED.clear();
    }
}
