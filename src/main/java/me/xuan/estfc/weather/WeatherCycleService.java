/*
 * Advances snow coverage for one biome per call, using TFC climate sampled at a cached position
 * for that biome. A per-dimension array records, for each biome index, the game time up to which
 * elapsed time has been turned into steps. Each call converts the elapsed time into capped steps
 * of accumulation or melting and stores the real coverage in BiomeCoverageCache. It then moves a
 * separate display value toward that coverage at a rate limited by the random tick speed. The
 * display value is written back as the biome's snow depth. The finally block sends the biome list
 * to players on sync ticks whether or not the tick biome was processed.
 */
package me.xuan.estfc.weather;

import com.teamtea.eclipticseasons.api.misc.IBiomeWeatherProvider;
import com.teamtea.eclipticseasons.common.core.biome.WeatherManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.xuan.estfc.Config;

import net.dries007.tfc.util.climate.ClimateModel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public final class WeatherCycleService {
    private WeatherCycleService() {
    }

    /**
     * Keys are dimensions, and each array is indexed like the provider's biome list.
     */
    private static final Map<ResourceKey<Level>, long[]> LAST_STEP_TICK = new ConcurrentHashMap<>();
    private static final long MAX_STEPS = 100L;
    private static final float SAMPLES_PER_CHUNK = 256.0F;
    private static final int PRECIPITATION_GATE = 48;

    /**
     * A missing or short array is created or grown with the current time, so new biome slots start
     * with no elapsed time. Existing slots are kept and the array never shrinks.
     */
    private static long[] stepTicks(ServerLevel level, int size) {
        long now = level.m_46467_();
        return LAST_STEP_TICK.compute(level.m_46472_(), (key, arr) -> {
            if (arr == null) {
                long[] created = new long[size];
                Arrays.fill(created, now);
                return created;
            }
            if (arr.length < size) {
                long[] grown = Arrays.copyOf(arr, size);
                Arrays.fill(grown, arr.length, size, now);
                return grown;
            }
            return arr;
        });
    }

    public static void clear() {
        LAST_STEP_TICK.clear();
    }

    public static void tickWeatherCycle(ServerLevel level) {
        ArrayList<WeatherManager.BiomeWeather> biomes = null;
        try {
            ClimateModel model = ClimateQuery.getModelIfActive(level);
            if (model == null) {
                // Dropping the entry makes timing restart from now once the climate model is
                // active again.
                LAST_STEP_TICK.remove(level.m_46472_());
                return;
            }

            IBiomeWeatherProvider ip = level instanceof IBiomeWeatherProvider p ? p : null;
            if (ip == null) {
                LAST_STEP_TICK.remove(level.m_46472_());
                return;
            }
            biomes = ip.es$get();
            if (biomes == null || biomes.isEmpty()) {
                LAST_STEP_TICK.remove(level.m_46472_());
                return;
            }
            long[] lastStepTick = stepTicks(level, biomes.size());
            int index = ip.es$getTickBiome();
            if (index < 0 || index >= biomes.size()) {
                return;
            }

            long gameTime = level.m_46467_();

            WeatherManager.BiomeWeather biomeWeather = biomes.get(index);
            if (biomeWeather == null || biomeWeather.biomeHolder == null) {
                // The slot is marked as current so that a skipped biome builds no backlog.
                lastStepTick[index] = gameTime;
                return;
            }

            Biome biome = biomeWeather.biomeHolder.m_203334_();
            BlockPos samplePos = BiomeSampleCache.get(level, biome);
            if (samplePos == null || !level.m_46749_(samplePos)) {
                lastStepTick[index] = gameTime;
                return;
            }

            BiomeSnowSeed.ensureSeeded(level, biome, samplePos);

            float sampleTemp = ClimateQuery.instantTemperature(level, samplePos);
            float rainfall = ClimateQuery.averageRainfall(level, samplePos);
            boolean precipitating = ClimateQuery.isPrecipitating(level, samplePos);
            float meltTemp = Config.snowMeltTemp();
            float maxCoverage = SnowDepthRules.maxCoverage(rainfall);

            Float stored = BiomeCoverageCache.get(level, biome);
            // Without a cached value, coverage starts from the low byte of the biome's stored snow
            // depth.
            float coverage = stored != null ? stored : (biomeWeather.getSnowDepth() & 0xFF);
            int interval = Config.tickChunkIntervalTicks();
            long elapsed = Math.max(0L, gameTime - lastStepTick[index]);
            // Example: interval 20 and elapsed 130 give step 6. The leftover 10 ticks stay pending
            // because of the advance below.
            int step = (int) Math.min(MAX_STEPS, elapsed / interval);
            boolean accumulating = precipitating && sampleTemp <= meltTemp && maxCoverage > 0.0F && coverage < 100.0F;
            boolean melting = sampleTemp > meltTemp && coverage > 1.0F;
            if (!accumulating && !melting) {
                // While idle the slot is moved to now, so idle time never turns into later steps.
                lastStepTick[index] = gameTime;
            } else if (step > 0) {
                BiomeCoverageCache.setClimateOnly(level, biome, false);
                float stepFraction = step / SAMPLES_PER_CHUNK;
                if (accumulating) {
                    // Example: coverage 40, maxCoverage 50, step 6 gives 40 + 60 × 0.5 × 6/256 ≈
                    // 40.70.
                    coverage = Math.min(100.0F, coverage + (100.0F - coverage) * (maxCoverage / 100.0F) * stepFraction);
                } else {
                    // Melting never goes below 1. Example: 40 × (1 − 6/256) ≈ 39.06.
                    coverage = Math.max(1.0F, coverage * (1.0F - stepFraction));
                }
                // Only the consumed steps move the slot forward. When the 100-step cap is hit, the
                // slot jumps to now and the excess elapsed time is discarded.
                lastStepTick[index] = step >= MAX_STEPS ? gameTime : lastStepTick[index] + (long) step * interval;
            }

            Float displayStored = BiomeCoverageCache.getDisplay(level, biome);
            float display = displayStored != null ? displayStored : coverage;
            if (!accumulating && !melting) {
                // While idle, the coverage is set to the shown value, so the stored coverage
                // follows the display.
                coverage = display;
            }

            // 显示值按步长逐渐逼近实际覆盖度，随机刻速度越低步长越小
            int randomTickSpeed = level.m_46469_().m_46215_(GameRules.f_46143_);
            // Example: speed 3 gives a factor of 48/3 = 16, and with step 6 the display moves at
            // most 600/4096 ≈ 0.15. A speed of 48 or more, or one of 0 or less, gives a factor of
            // 1.
            float displayGateFactor = randomTickSpeed <= 0 ? 1.0F : Math.max(1.0F, (float) PRECIPITATION_GATE / randomTickSpeed);
            float maxDisplayStep = 100.0F * step / (SAMPLES_PER_CHUNK * displayGateFactor);
            if (maxDisplayStep > 0.0F) {
                display += Math.max(-maxDisplayStep, Math.min(maxDisplayStep, coverage - display));
            }

            BiomeCoverageCache.set(level, biome, coverage);
            BiomeCoverageCache.setDisplay(level, biome, display);

            // The rounded display value is written only when it differs from the stored low byte.
            int rounded = Math.max(0, Math.round(display));
            if ((biomeWeather.getSnowDepth() & 0xFF) != rounded) {
                biomeWeather.setSnowDepth(rounded);
            }
        } catch (Exception ignored) {
        } finally {
            // Whatever the tick biome did, also when it was skipped.
            sendOnSyncTick(level, biomes);
        }
    }

    /**
     * Sends only on game times that are multiples of the sync interval, when players are present.
     * Biomes is null when the tick exited before the list was fetched.
     */
    private static void sendOnSyncTick(ServerLevel level, ArrayList<WeatherManager.BiomeWeather> biomes) {
        try {
            int syncInterval = Config.biomeSyncIntervalTicks();
            if (biomes != null && !biomes.isEmpty() && level.m_46467_() % syncInterval == 0L && !level.m_6907_().isEmpty()) {
                WeatherManager.sendBiomePacket(level, biomes, level.m_6907_());
            }
        } catch (Exception ignored) {
        }
    }
}
