package me.xuan.estfc.weather;

import com.teamtea.eclipticseasons.common.core.map.ChunkInfoMap;
import com.teamtea.eclipticseasons.common.core.snow.SnowyMapChecker;
import com.teamtea.eclipticseasons.common.core.snow.SnowyStatusKeeper;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.dries007.tfc.world.chunkdata.ChunkData;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Queues chunks for a surface snow refresh and refreshes a bounded number of them per level tick.
 */
public final class ChunkSnowScheduler {

    // Chunks refreshed per level and tick.
    private static final int CHUNKS_PER_TICK = 8;

    private record Pending(ChunkInfoMap map, ChunkPos pos, boolean loadingChunk) {
    }

    // Per dimension, in the order the chunks were queued.
    private static final Map<ResourceKey<Level>, Map<Long, Pending>> QUEUE = new ConcurrentHashMap<>();

    private ChunkSnowScheduler() {
    }

    public static void enqueue(ServerLevel level, ChunkInfoMap map, ChunkPos pos, boolean loadingChunk) {
        Map<Long, Pending> queue = QUEUE.computeIfAbsent(level.m_46472_(), k -> Collections.synchronizedMap(new LinkedHashMap<>()));
        // A queued full refresh is not downgraded by a later melt-only request.
        queue.merge(pos.m_45588_(), new Pending(map, pos, loadingChunk),
                (old, now) -> new Pending(now.map(), pos, old.loadingChunk() || now.loadingChunk()));
    }

    public static void tick(ServerLevel level) {
        Map<Long, Pending> queue = QUEUE.get(level.m_46472_());
        if (queue == null) {
            return;
        }
        boolean active = ClimateQuery.getOverworldModelIfActive(level) != null;
        synchronized (queue) {
            Iterator<Pending> it = queue.values().iterator();
            for (int n = 0; n < CHUNKS_PER_TICK && it.hasNext(); n++) {
                Pending p = it.next();
                it.remove();
                // Chunks that are no longer loaded, or a level without the TFC model, get no refresh.
                if (active && level.m_46749_(new BlockPos(p.pos().m_45604_(), 0, p.pos().m_45605_()))) {
                    refresh(level, p);
                }
            }
        }
    }

    private static void refresh(ServerLevel level, Pending p) {
        ChunkPos pos = p.pos();
        int cx = pos.m_45604_() + 8;
        int cz = pos.m_45605_() + 8;
        BlockPos center = new BlockPos(cx, p.map().getHeight(cx, cz), cz);
        Biome biome = level.m_204166_(center).m_203334_();
        // Seeded first, as the other readers of the coverage do, so a fresh chunk does not read 0.
        BiomeSnowSeed.ensureSeeded(level, biome, center);
        Float display = BiomeCoverageCache.getDisplay(level, biome);
        int coverage = display != null ? Math.round(display) : ClimateQuery.getBiomeDepth(level, biome);
        ChunkData data = ChunkData.get(level, center);
        // The month-and-day part is the instant temperature at sea level less the average temperature.
        float monthDaily = ClimateQuery.instantTemperature(level, new BlockPos(cx, 63, cz)) - data.getAverageTemp(cx, cz);
        ChunkSnowRefresh.ChunkContext context = new ChunkSnowRefresh.ChunkContext(coverage,
                ClimateQuery.averageRainfall(level, center), new ChunkSnowRefresh.ChunkTemperature(data, monthDaily));
        SnowyStatusKeeper keeper = SnowyMapChecker.getSnowyStatusKeeper(level.m_6325_(pos.m_45604_() >> 4, pos.m_45605_() >> 4));
        for (int i = 0; i < 256; i++) {
            int x = pos.m_45604_() + (i & 15);
            int z = pos.m_45605_() + (i >> 4);
            BlockPos checkPos = new BlockPos(x, p.map().getHeight(x, z), z);
            BlockState top = level.m_8055_(checkPos);
            if (ChunkSnowRefresh.isSkippable(top)) {
                continue;
            }
            float colTemp = context.temperature().at(level, x, checkPos.m_123342_(), z);
            boolean hasSnow = keeper.isSnowyBlock(checkPos);
            if (p.loadingChunk()) {
                int depth = SnowDepthRules.depthFromCoverage(colTemp, context.coverage(), context.rainfall());
                ChunkSnowRefresh.applyOnLoad(keeper, checkPos, top, colTemp, depth, hasSnow);
            } else {
                ChunkSnowRefresh.applyMeltOnly(keeper, checkPos, colTemp, hasSnow);
            }
        }
    }

    public static void clear() {
        QUEUE.clear();
    }
}
