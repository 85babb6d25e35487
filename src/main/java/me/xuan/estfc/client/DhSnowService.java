/*
 * Recolours Distant Horizons LOD blocks to a fixed snow colour wherever the climate indicates
 * snow, by binding two DH API events. The first event opts each created block-state wrapper into
 * colour overrides, and the second runs maybeOverride for each block being coloured. maybeOverride
 * combines a cached biome snow depth, a region climate sample from RegionClimateCache and a
 * temperature from DistantTemperature, then asks SnowDepthRules whether the block is snowed. Two
 * concurrent caches, one per biome name and one per LOD column, are shared across event calls.
 * They are wiped by bind when the client level changes, and the column cache is also wiped when it
 * grows past its cap.
 */
package me.xuan.estfc.client;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.interfaces.block.IDhApiBiomeWrapper;
import com.seibel.distanthorizons.api.interfaces.block.IDhApiBlockStateWrapper;
import com.seibel.distanthorizons.api.methods.events.abstractEvents.DhApiBlockColorOverrideEvent;
import com.seibel.distanthorizons.api.methods.events.abstractEvents.DhApiBlockStateWrapperCreatedEvent;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiEventParam;
import com.seibel.distanthorizons.api.objects.data.IDhApiFullDataSource;
import com.seibel.distanthorizons.core.dataObjects.fullData.sources.FullDataSourceV2;
import com.seibel.distanthorizons.core.pos.DhSectionPos;
import com.seibel.distanthorizons.core.util.FullDataPointUtil;

import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import me.xuan.estfc.Config;
import me.xuan.estfc.EclipticSeasonsTFCrepair;
import me.xuan.estfc.weather.ClimateQuery;
import me.xuan.estfc.weather.SnowDepthRules;

import net.dries007.tfc.util.calendar.Calendars;
import net.dries007.tfc.util.calendar.ICalendar;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.common.ForgeConfigSpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DhSnowService
{
    private static final Logger LOGGER = LoggerFactory.getLogger(EclipticSeasonsTFCrepair.MODID);

    /**
     * Detail level used for column keys when the data source is not a FullDataSourceV2.
     */
    private static final int FALLBACK_DETAIL_LEVEL = 3;
    private static final int SNOW_COLOR_R = 249;
    private static final int SNOW_COLOR_G = 254;
    private static final int SNOW_COLOR_B = 254;
    /**
     * Upper bound on COLUMN_CACHE entries; once it is exceeded, the whole map is cleared rather
     * than single entries being evicted.
     */
    private static final int CACHE_CAP = 32768;

    /**
     * Biome snow depth keyed by biome name, stamped with the level.m_46467_() value at which it
     * was computed, for the TTL check in biomeDepth.
     */
    private record BiomeDepthEntry(long tick, int depth) {}
    private static final ConcurrentHashMap<String, BiomeDepthEntry> BIOME_DEPTH_CACHE = new ConcurrentHashMap<>();

    /**
     * State of one LOD column for one calendar day: the biome depth it was computed with, the
     * lowest event bottom seen, and the surface Y used for the temperature.
     */
    private record ColumnEntry(long day, int biomeDepth, int firstBottom, int surfaceTop) {}
    private static final ConcurrentHashMap<Long, ColumnEntry> COLUMN_CACHE = new ConcurrentHashMap<>();
    /**
     * Held weakly so a discarded client level is not kept alive; bind compares it by identity.
     */
    private static WeakReference<Level> boundLevel = new WeakReference<>(null);

    /**
     * Set before binding, so init runs its body only once, even if the DH bind throws.
     */
    private static volatile boolean registered;

    private DhSnowService() {}

    public static void init()
    {
        if (registered) return;
        registered = true;
        try
        {
            DhApi.events.bind(DhApiBlockStateWrapperCreatedEvent.class, new DhApiBlockStateWrapperCreatedEvent()
            {
                @Override
                public void blockStateWrapperCreated(DhApiEventParam<EventParam> event)
                {
                    // The second handler only receives blocks whose wrapper has been opted in
                    // here.
                    event.value.setAllowApiColorOverride(true);
                }
            });
            DhApi.events.bind(DhApiBlockColorOverrideEvent.class, new DhApiBlockColorOverrideEvent()
            {
                @Override
                public void onBlockColorOverridden(DhApiEventParam<EventParam> event)
                {
                    // Any failure is swallowed so it does not escape into DH's event dispatch, and
                    // the block keeps its default colour.
                    try
                    {
                        maybeOverride(event.value);
                    }
                    catch (Throwable ignored)
                    {
                    }
                }
            });
            LOGGER.info("[estfc] DH snow color override registered");
        }
        catch (Throwable t)
        {
            LOGGER.warn("[estfc] DH API bind failed: {}", t.toString());
        }
        // Runs even when the DH bind above failed.
        disableEsDhCompat();
    }

    private static void maybeOverride(DhApiBlockColorOverrideEvent.EventParam param)
    {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        // bind must run before any cache read, so that entries from a previous level are dropped
        // first.
        bind(level);

        // Without an active climate model from ClimateQuery, LOD colours are left alone.
        if (ClimateQuery.getModelIfActive(level) == null) return;

        IDhApiBlockStateWrapper block = param.getBlockStateWrapper();
        if (block == null || block.isAir() || block.isLiquid()) return;

        int biomeDepth = biomeDepth(level, param.getBiomeWrapper());
        int levelIndex = dataDetailLevel(param.getDataSource());
        int x = param.getBlockPosX();
        int z = param.getBlockPosZ();
        // Day number from the TFC calendar; column cache entries are reused only within the same
        // day.
        long day = Calendars.get(level).getCalendarTicks() / ICalendar.TICKS_IN_DAY;
        // Block coordinates are shifted into column units of the data's detail level, so all
        // blocks of one LOD column share a key; at level 3, x from 96 to 103 all give colX 12.
        long columnKey = columnKey(levelIndex, x >> levelIndex, z >> levelIndex);
        // Y is made relative to the level's minimum height so it can be compared with the relative
        // bottoms stored in DH data points.
        int eventBottom = param.getBlockPosY() - param.getLevelWrapper().getMinHeight();

        ColumnEntry col = COLUMN_CACHE.get(columnKey);
        // A cached column is reused only when both the day and the biome depth match; otherwise it
        // is recomputed and overwritten.
        boolean cacheValid = col != null && col.day() == day && col.biomeDepth() == biomeDepth;

        int cachedSurfaceY = Integer.MIN_VALUE;
        if (cacheValid)
        {
            // Only the first (lowest) event of a cached column is recoloured
            if (eventBottom > col.firstBottom()) return;
            cachedSurfaceY = col.surfaceTop();
        }

        RegionClimateCache.Sample sample = RegionClimateCache.sampleClimate(x, z);
        if (sample == null)
        {
            // Without a region sample, snow depends on biome depth alone, with no temperature or
            // rainfall check, and nothing is cached.
            if (biomeDepth > 0
                    && SnowDepthRules.shouldSnow(biomeDepth, Mth.m_14130_(x, param.getBlockPosY(), z)))
            {
                param.setColor(SNOW_COLOR_R, SNOW_COLOR_G, SNOW_COLOR_B);
            }
            return;
        }

        int surfaceY = cachedSurfaceY;
        if (surfaceY == Integer.MIN_VALUE)
        {
            surfaceY = exactSurfaceY(param, eventBottom);
        }
        // When no surface can be read from the LOD data, the sample's height is used for the
        // temperature lookup.
        int resolvedY = surfaceY != Integer.MIN_VALUE ? surfaceY : (int) sample.height();

        Float temp = DistantTemperature.distantTemperature(level, sample, resolvedY);
        if (temp == null) return;

        // The column is cached only once a temperature exists; on a valid cache hit this event's
        // bottom is never above the cached one, so firstBottom can only move down within a day.
        COLUMN_CACHE.put(columnKey, new ColumnEntry(day, biomeDepth, eventBottom, resolvedY));
        if (COLUMN_CACHE.size() > CACHE_CAP) COLUMN_CACHE.clear();

        int coverage = biomeDepth;
        // Biomes with no depth of their own fall back to a seed derived from temperature and
        // rainfall.
        if (coverage <= 0)
        {
            coverage = SnowDepthRules.climateSeed(temp, sample.rainfall());
        }

        int depth = SnowDepthRules.depthFromCoverage(temp, coverage, sample.rainfall());
        // shouldSnow receives the depth together with Mth.m_14130_ of x, the resolved Y and z.
        if (depth > 0
                && SnowDepthRules.shouldSnow(depth, Mth.m_14130_(x, resolvedY, z)))
        {
            param.setColor(SNOW_COLOR_R, SNOW_COLOR_G, SNOW_COLOR_B);
        }
    }

    private static int dataDetailLevel(IDhApiFullDataSource dataSource)
    {
        if (dataSource instanceof FullDataSourceV2 fds)
        {
            // Negative detail levels are clamped to 0, so the shifts built on this value are never
            // negative.
            return Math.max(0, fds.getDataDetailLevel());
        }
        return FALLBACK_DETAIL_LEVEL;
    }

    private static int exactSurfaceY(DhApiBlockColorOverrideEvent.EventParam param, int eventBottom)
    {
        try
        {
            if (!(param.getDataSource() instanceof FullDataSourceV2 fds)) return Integer.MIN_VALUE;
            int detailLevel = dataDetailLevel(fds);
            // Each data column spans 2 to the power detailLevel blocks per side, for example 4
            // blocks at level 2.
            int blocksPerDataColumn = 1 << detailLevel;
            int widthInColumns = fds.getWidthInDataColumns();
            long pos = fds.getPos();
            int centerBlockX = DhSectionPos.getCenterBlockPosX(pos);
            int centerBlockZ = DhSectionPos.getCenterBlockPosZ(pos);
            // The section's minimum corner is its centre minus half its width in blocks; with 64
            // columns at level 2 (256 blocks) and centre X 128, minBlockX is 0 and block X 37 maps
            // to relX 9.
            int minBlockX = centerBlockX - (widthInColumns * blocksPerDataColumn) / 2;
            int minBlockZ = centerBlockZ - (widthInColumns * blocksPerDataColumn) / 2;
            int relX = (param.getBlockPosX() - minBlockX) / blocksPerDataColumn;
            int relZ = (param.getBlockPosZ() - minBlockZ) / blocksPerDataColumn;
            if (relX < 0 || relX >= widthInColumns || relZ < 0 || relZ >= widthInColumns) return Integer.MIN_VALUE;

            LongArrayList column = fds.tryGetColumnAtRelPos(relX, relZ);
            if (column == null) return Integer.MIN_VALUE;

            int minY = param.getLevelWrapper().getMinHeight();
            int best = Integer.MIN_VALUE;
            int fallback = Integer.MIN_VALUE;
            // Every point in the column is scanned, skipping zero points and air, and the top Y of
            // each remaining point is tracked.
            for (int i = 0; i < column.size(); i++)
            {
                long point = column.getLong(i);
                if (point == 0) continue;
                try
                {
                    // An id whose lookup throws is treated like air.
                    if (fds.mapping.getBlockStateWrapper(FullDataPointUtil.getId(point)).isAir()) continue;
                }
                catch (RuntimeException ignored)
                {
                    continue;
                }
                int bottomRel = FullDataPointUtil.getBottomY(point);
                // Top of the point in absolute Y: the relative bottom plus the height plus the
                // level's minimum height.
                int y = bottomRel + FullDataPointUtil.getHeight(point) + minY;
                fallback = Math.max(fallback, y);
                // The point whose bottom equals the event's bottom wins; the highest solid top is
                // used only when no point matches.
                if (bottomRel == eventBottom) best = y;
            }
            return best != Integer.MIN_VALUE ? best : fallback;
        }
        catch (Throwable t)
        {
            return Integer.MIN_VALUE;
        }
    }

    // Packs detail level and 25-bit column coordinates into one key
    private static long columnKey(int levelIndex, int colX, int colZ)
    {
        // The level goes in bits 57 and up, colX in bits 31 to 55 and colZ in bits 6 to 30;
        // masking wraps negative coordinates, so colX -1 is stored as 0x1FFFFFF.
        return ((long) levelIndex << 57)
                | (((long) colX & 0x1FFFFFFL) << 31)
                | (((long) colZ & 0x1FFFFFFL) << 6);
    }

    private static int biomeDepth(Level level, @Nullable IDhApiBiomeWrapper wrapper)
    {
        if (wrapper == null) return 0;
        String cacheKey = wrapper.getName();
        long tick = level.m_46467_();
        // Entries stay valid for twice the configured biome sync interval, measured on this
        // level's m_46467_ ticks; stale entries are recomputed.
        long ttl = Config.biomeSyncIntervalTicks() * 2L;
        BiomeDepthEntry entry = BIOME_DEPTH_CACHE.get(cacheKey);
        if (entry != null && tick - entry.tick() < ttl)
        {
            return entry.depth();
        }
        Biome biome = unwrapBiome(wrapper);
        // An unresolvable biome gives 0 and is not cached, so it is retried on the next event.
        if (biome == null) return 0;
        int depth = ClimateQuery.getBiomeDepth(level, biome);
        BIOME_DEPTH_CACHE.put(cacheKey, new BiomeDepthEntry(tick, depth));
        return depth;
    }

    @Nullable
    private static Biome unwrapBiome(IDhApiBiomeWrapper wrapper)
    {
        Object obj = wrapper.getWrappedMcObject();
        // Accepts a Holder whose m_203334_ value is a Biome, or a bare Biome; anything else yields
        // null.
        if (obj instanceof Holder<?> holder
                && holder.m_203334_() instanceof Biome biome)
        {
            return biome;
        }
        return obj instanceof Biome b ? b : null;
    }

    private static void bind(Level level)
    {
        // For the same level instance the caches stay; for any other level, including after the
        // old one was collected, both caches are cleared.
        if (boundLevel.get() == level) return;
        COLUMN_CACHE.clear();
        BIOME_DEPTH_CACHE.clear();
        boundLevel = new WeakReference<>(level);
    }

    // Turns off Ecliptic Seasons' own DH winter LOD so it does not fight this override
    private static void disableEsDhCompat()
    {
        try
        {
            // Reached through reflection; any failure, such as the class or field being absent, is
            // ignored.
            Class<?> configClass = Class.forName("com.teamtea.eclipticseasons.compat.CompatModule$CommonConfig");
            var field = configClass.getDeclaredField("DistantHorizonsWinterLOD");
            field.setAccessible(true);
            Object valueObj = field.get(null);
            if (valueObj instanceof ForgeConfigSpec.BooleanValue bv && bv.get())
            {
                // Only the in-memory value changes; the config file stays as it is, as the log
                // line tells the user.
                bv.set(false);
                LOGGER.info("[estfc] ES DistantHorizonsWinterLOD forced off in memory; set DistantHorizonsWinterLOD=false in config/eclipticseasons-common.toml to persist");
            }
        }
        catch (Throwable ignored)
        {
        }
    }
}
