/*
 * Computes a client-side snow depth for a distant block from a region climate sample, an
 * elevation-adjusted temperature and a biome depth. When the biome gives no depth, it falls back
 * to a climate seed. Debug logging gated by Config.debugLogs reports missing samples and
 * suspicious depths, with each log counter capped.
 */
package me.xuan.estfc.client;

import java.util.concurrent.atomic.AtomicInteger;

import me.xuan.estfc.Config;
import me.xuan.estfc.EclipticSeasonsTFCrepair;
import me.xuan.estfc.weather.SnowDepthRules;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DistantSnowService
{
    private static final Logger LOGGER = LoggerFactory.getLogger(EclipticSeasonsTFCrepair.MODID);
    /**
     * Counters cap debug warnings at 8; LOW_DEPTH_LOGS is shared by the missing-sample and the
     * low-depth warnings, so together those two emit at most 8.
     */
    private static final AtomicInteger LOW_DEPTH_LOGS = new AtomicInteger();
    private static final AtomicInteger HIGH_DEPTH_LOGS = new AtomicInteger();

    private DistantSnowService() {}

    public static int calcSnowDepthClient(Level level, BlockPos pos, int biomeDepth)
    {
        RegionClimateCache.Sample sample = RegionClimateCache.sampleClimate(pos.m_123341_(), pos.m_123343_());
        if (sample == null)
        {
            if (Config.debugLogs() && biomeDepth < 10 && LOW_DEPTH_LOGS.incrementAndGet() <= 8)
            {
                LOGGER.warn("[estfc] voxy no region sample: pos={} biomeDepth={}",
                        pos, biomeDepth);
            }
            // A missing region sample yields no snow here, whereas DhSnowService falls back to
            // biome depth in that case.
            return 0;
        }

        Float temp = DistantTemperature.distantTemperature(level, sample, pos.m_123342_());
        if (temp == null) return 0;

        int coverage = biomeDepth;
        if (coverage <= 0)
        {
            coverage = SnowDepthRules.climateSeed(temp, sample.rainfall());
        }

        int depth = SnowDepthRules.depthFromCoverage(temp, coverage, sample.rainfall());
        // Flags a full depth of 90 or more at temperatures strictly between -2 and 2, and a depth
        // below 10 when coverage is 50 or more or below 10. Thanks to short-circuiting, the
        // counters only advance once the other conditions already hold.
        if (Config.debugLogs() && depth >= 90 && temp > -2.0f && temp < 2.0f
                && HIGH_DEPTH_LOGS.incrementAndGet() <= 8)
        {
            LOGGER.warn("[estfc] voxy near-zero full snow: pos={} y={} coverage={} temp={} sampleHeight={} depth={} rain={}",
                    pos, pos.m_123342_(), coverage, temp, (int) sample.height(), depth, sample.rainfall());
        }
        if (Config.debugLogs() && depth < 10 && (coverage >= 50 || coverage < 10)
                && LOW_DEPTH_LOGS.incrementAndGet() <= 8)
        {
            LOGGER.warn("[estfc] voxy low depth: pos={} y={} coverage={} temp={} sampleHeight={} depth={} rain={}",
                    pos, pos.m_123342_(), coverage, temp, (int) sample.height(), depth, sample.rainfall());
        }
        return depth;
    }
}
