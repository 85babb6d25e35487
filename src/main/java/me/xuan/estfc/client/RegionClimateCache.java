/*
 * Client-side far-field climate lookup, driven by tick(). bind() resets all static state when the
 * Level object changes. requestMissing() walks rings of 128-block grid points around the player,
 * queues absent ones through point(), and turns the queue into server requests under a per-tick
 * budget. Replies arrive in onRegionClimate(), which stores each point once and feeds
 * recordReceive(); that sets a refresh flag, and tick() later consumes it by asking the seasons
 * client agent to redo snow. sampleClimate() answers lookups from a cached four-corner Cell or
 * falls back to the nearest stored point, and any miss also queues the missing corners.
 */
package me.xuan.estfc.client;

import com.teamtea.eclipticseasons.client.util.ClientCon;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import me.xuan.estfc.Config;
import me.xuan.estfc.net.RegionClimatePayloads;
import me.xuan.estfc.weather.ClimateQuery;

import net.dries007.tfc.world.chunkdata.ChunkData;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 远景气候缓存。
 * 按 128 格区域点缓存服务端回包,并对 4 个邻点双线性插值,
 * 得到任意 (x,z) 的远景温度 / 高度 / 降雨量。
 * <p>
 * 每游戏刻按玩家位置扫描环形窗口,请求尚未缓存的区域点;收到回包写入缓存;
 * 预取完成后请求一次 snow 刷新,之后按冷却定期刷新。开启 debug 日志时定期与 ChunkData 自查比对。
 * 仅客户端。
 */
public final class RegionClimateCache {

    private static final Logger LOGGER = LoggerFactory.getLogger("estfc");

    /** 区域点缓存容量上限,超出时清空。 */
    private static final int REGION_CACHE_CAP = 65_536;
    /** 待请求队列上限。 */
    private static final int PENDING_CAP = 32_768;
    /** 自查间隔(刻)。 */
    private static final int SELF_CHECK_INTERVAL_TICKS = 100;
    /** 玩家未跨格时重新扫描环形窗口的间隔(刻)。 */
    private static final int PREFETCH_RESCAN_TICKS = 20;

    /** 远景采样点:(x,z,气温 °C,地表高度,平均降雨量)。 */
    public record Sample(int x, int z, float temp, float height, float rainfall) {
    }

    /** 按 128 格区域点存取的气候点。 */
    private record RegionPoint(float temp, float height, float rainfall) {
    }

    /**
     * 一个 128 格区域网格单元的 4 角点气候。插值网格按单元缓存,
     * 避免每次采样都重新取点。
     */
    private record Cell(RegionPoint v00, RegionPoint v01, RegionPoint v10, RegionPoint v11) {
    }

    /** key = RegionClimatePayloads.gridKey(gridX, gridZ)。 */
    private static final ConcurrentHashMap<Long, RegionPoint> REGION_POINTS = new ConcurrentHashMap<>();
    /** 插值网格缓存:key = 单元左下角的 gridKey;4 角点未齐时不缓存,改为就近取点。 */
    private static final ConcurrentHashMap<Long, Cell> CELLS = new ConcurrentHashMap<>();
    /** 插值网格缓存容量上限,触顶时清空重建。 */
    private static final int CELL_CACHE_CAP = 8192;
    /**
     * Keys waiting to be requested; the set rejects duplicates while PENDING_ORDER keeps
     * first-queued order, so a key is queued once until requestMissing polls it.
     */
    private static final Set<Long> PENDING = ConcurrentHashMap.newKeySet();
    private static final Queue<Long> PENDING_ORDER = new ConcurrentLinkedQueue<>();
    /**
     * Sent keys mapped to the millisecond time of sending; an entry marks a request in flight
     * until a reply removes it or point() finds it older than SENT_TIMEOUT_MILLIS.
     */
    private static final ConcurrentHashMap<Long, Long> SENT = new ConcurrentHashMap<>();
    /** 请求飞行超时(毫秒):超时未回包判丢失,允许重请求。 */
    private static final long SENT_TIMEOUT_MILLIS = 30_000L;

    /** 当前绑定的 Level,换服务器/维度时清缓存。 */
    private static WeakReference<Level> boundLevel = new WeakReference<>(null);
    /** 上次扫描时的玩家区域网格坐标;玩家未跨格且未过重扫期时跳过扫描。 */
    private static int lastScanGridX = Integer.MAX_VALUE;
    private static int lastScanGridZ = Integer.MAX_VALUE;
    /**
     * Game tick of the last ring scan; the MAX_VALUE grid sentinels above already force the first
     * scan after bind, because a coordinate shifted right by 7 can never equal Integer.MAX_VALUE.
     */
    private static long lastScanTick = Long.MIN_VALUE;

    /** 预取完成判定:已收回包数达到该值即视为预取完毕,触发一次 snow 刷新。 */
    private static final int PREFETCH_COMPLETE_POINTS = 16_384;
    /** 预取完成超时(毫秒,自绑定起算)。 */
    private static final long PREFETCH_TIMEOUT_MILLIS = 30_000L;
    /**
     * Count of newly stored points since the last bind; it is not lowered when REGION_POINTS
     * overflows and is cleared.
     */
    private static final AtomicInteger RECEIVED = new AtomicInteger();
    /** 绑定时刻(毫秒),预取超时兜底起算。 */
    private static volatile long bindMillis;
    /** 请求一次 snow 刷新,由 tick() 消费。 */
    private static volatile boolean refreshRequested;
    /** 预取完成标记。 */
    private static volatile boolean prefetchComplete;
    /** 上次请求 snow 刷新的毫秒时刻,预取完成后用于刷新冷却。 */
    private static volatile long lastRefreshRequestMillis;

    private RegionClimateCache() {
    }

    /**
     * 取 (x,z) 的远景气候:网格插值点按 128 格区域位置双线性插值。插值网格按 128 格单元缓存,
     * 单元 4 角任一点未就绪时改为取最近的已缓存区域点。
     *
     * @return 远景气候采样,附近没有任何已缓存区域点时为 null
     */
    @Nullable
    public static Sample sampleClimate(int x, int z) {
        // Arithmetic shift floors negatives, so x = -1 lands in grid -1 with x & 127 = 127,
        // keeping fx in [0, 1) on both sides of zero; x = 200 gives gx = 1 and fx = 72/128 =
        // 0.5625.
        int gx = x >> 7;
        int gz = z >> 7;
        long cellKey = RegionClimatePayloads.gridKey(gx, gz);
        Cell cell = CELLS.get(cellKey);
        if (cell == null) {
            // Each point() miss also queues that corner for a server request, so repeated lookups
            // near unknown ground fill the cell over time.
            RegionPoint v00 = point(gx, gz);
            RegionPoint v01 = point(gx, gz + 1);
            RegionPoint v10 = point(gx + 1, gz);
            RegionPoint v11 = point(gx + 1, gz + 1);
            // A Cell is only built from four present corners, so a cached Cell is never rechecked;
            // partial data goes to sampleNearest instead.
            if (v00 == null || v01 == null || v10 == null || v11 == null) {
                return sampleNearest(x, z);
            }
            cell = new Cell(v00, v01, v10, v11);
            // The size check runs before put, so the map can hold CELL_CACHE_CAP + 1 cells until
            // the next insertion wipes it.
            if (CELLS.size() > CELL_CACHE_CAP) {
                CELLS.clear();
            }
            CELLS.put(cellKey, cell);
        }
        float fx = (x & 127) / 128.0F;
        float fz = (z & 127) / 128.0F;
        return new Sample(x, z,
                lerp4(cell.v00.temp, cell.v01.temp, cell.v10.temp, cell.v11.temp, fx, fz),
                lerp4(cell.v00.height, cell.v01.height, cell.v10.height, cell.v11.height, fx, fz),
                lerp4(cell.v00.rainfall, cell.v01.rainfall, cell.v10.rainfall, cell.v11.rainfall, fx, fz));
    }

    /** 插值点缺失时的就近返回:在 2 圈内取离采样点最近的已缓存区域点。 */
    @Nullable
    private static Sample sampleNearest(int x, int z) {
        int gx = x >> 7;
        int gz = z >> 7;
        RegionPoint best = null;
        int bestDist = Integer.MAX_VALUE;
        // Rings are Chebyshev distance 0, 1 and 2 in grid units; the loop stops after the first
        // ring holding any stored point, so an inner ring wins even if an outer-ring point would
        // score lower.
        for (int ring = 0; ring <= 2 && best == null; ring++) {
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dz = -ring; dz <= ring; dz++) {
                    // Skips interior offsets so each ring visits only its border.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) {
                        continue;
                    }
                    // Reads the map directly rather than through point(), so this fallback never
                    // queues requests.
                    RegionPoint p = REGION_POINTS.get(RegionClimatePayloads.gridKey(gx + dx, gz + dz));
                    if (p == null) {
                        continue;
                    }
                    // Score is the Manhattan distance in blocks from (x, z) to the middle of that
                    // grid square at grid*128 + 64; the strict comparison keeps the first point
                    // found on ties.
                    int d = Math.abs((gx + dx) * 128 + 64 - x) + Math.abs((gz + dz) * 128 + 64 - z);
                    if (d < bestDist) {
                        bestDist = d;
                        best = p;
                    }
                }
            }
        }
        return best == null ? null : new Sample(x, z, best.temp(), best.height(), best.rainfall());
    }

    /**
     * 远景气温缓存值。
     *
     * @return 远景气温(°C);未缓存返回 NaN
     */
    public static float avgSeaLevelTemp(int x, int z) {
        Sample s = sampleClimate(x, z);
        return s == null ? Float.NaN : s.temp();
    }

    /** 双线性插值。fx = x 方向比例,fz = z 方向比例。 */
    private static float lerp4(float v00, float v01, float v10, float v11, float fx, float fz) {
        float a = Mth.m_14179_(fz, v00, v01); // z 方向第一行(x=gx)
        float b = Mth.m_14179_(fz, v10, v11); // z 方向第二行(x=gx+1)
        return Mth.m_14179_(fx, a, b);        // x 方向
    }

    /**
     * 每客户端刻:绑定世界(换世界清缓存)、处理预取完成与 snow 刷新请求、
     * 按预算请求缺失区域点,并定期自查。
     */
    public static void tick(Level level) {
        // Binding comes first so a changed Level has its caches cleared before any read, check or
        // request on this tick.
        bind(level);
        // With no active model nothing below runs: no prefetch timeout, no request sending, no
        // self check.
        if (ClimateQuery.getModelIfActive(level) == null) {
            return;
        }
        long now = System.currentTimeMillis();

        if (!prefetchComplete && now - bindMillis >= PREFETCH_TIMEOUT_MILLIS) {
            // 超时兜底:按绑定时长判完成,并补发一次刷新
            prefetchComplete = true;
            refreshRequested = true;
            lastRefreshRequestMillis = now;
        }
        if (refreshRequested) {
            // The flag is cleared before the call, so a failure inside setSnowChange is swallowed
            // and not retried until recordReceive or the timeout sets the flag again.
            refreshRequested = false;
            try {
                ClientCon.getAgent().setSnowChange(true);
            } catch (Throwable ignored) {
            }
        }

        requestMissing(level);

        // Keyed to the value of level.m_46467_(), so the check runs when that counter is a
        // multiple of 100, not every 100 calls.
        if (level.m_46467_() % SELF_CHECK_INTERVAL_TICKS == 0) {
            selfCheck(level);
        }
    }

    /**
     * 自查:玩家所在位置的缓存温度与 ChunkData 温度比对,开启 debug 日志且偏差越阈值时告警。
     */
    private static void selfCheck(Level level) {
        try {
            Minecraft mc = Minecraft.m_91087_();
            LocalPlayer player = mc.f_91074_;
            if (player == null) {
                return;
            }
            BlockPos cursor = player.m_20183_();
            // Returns quietly when m_46749_ rejects the position, leaving ChunkData unread.
            if (!level.m_46749_(cursor)) {
                return;
            }
            float real = ChunkData.get(level, cursor).getAverageTemp(cursor.m_123341_(), cursor.m_123343_());
            float cached = avgSeaLevelTemp(cursor.m_123341_(), cursor.m_123343_()); // 未缓存时为 NaN
            if (Float.isNaN(cached)) {
                return; // 远景缓存尚未就绪
            }
            if (Config.debugLogs() && Math.abs(cached - real) > 0.01f) {
                LOGGER.warn("[estfc] region temp mismatch at {}: cache={} chunkData={}", cursor, cached, real);
            }
        } catch (Exception ignored) {
            // best effort
        }
    }

    public static void onRegionClimate(int gridX, int gridZ, float temp, int height, float rainfall) {
        long key = RegionClimatePayloads.gridKey(gridX, gridZ);
        // Removed even for duplicate replies, so any answer ends the in-flight state for that key.
        SENT.remove(key);
        // 只有真正新增的点(putIfAbsent 成功)才计数,重复回包不计
        if (REGION_POINTS.putIfAbsent(key, new RegionPoint(temp, height, rainfall)) == null) {
            // 调试日志:仅 debug 日志开启时记录最早 5 个区域点
            long n = REGION_POINTS.size();
            if (Config.debugLogs() && n <= 5) {
                LOGGER.info("[estfc] region climate received #{} ({},{}) = {}°C, h={}, rain={}",
                        n, gridX, gridZ, temp, height, rainfall);
            }
            recordReceive();
            // Clearing drops every stored point, so later lookups fall back or requeue; cells
            // already in CELLS are left as they are.
            if (n > REGION_CACHE_CAP) {
                REGION_POINTS.clear(); // 触顶时清空重建
            }
        }
    }

    /**
     * 预取进度登记 + 刷新调度:预取期间达到完成点数时请求一次刷新;
     * 预取完成后每收到新点最多每 15s 请求一次刷新。
     */
    private static void recordReceive() {
        int n = RECEIVED.incrementAndGet();
        long nowForRefresh = System.currentTimeMillis();
        if (!prefetchComplete) {
            // Only the first crossing of 16,384 takes this path, since prefetchComplete then
            // switches to the cooldown branch.
            if (n >= PREFETCH_COMPLETE_POINTS) {
                prefetchComplete = true;
                refreshRequested = true;
                lastRefreshRequestMillis = nowForRefresh;
            }
        } else if (nowForRefresh - lastRefreshRequestMillis >= 15_000) {
            lastRefreshRequestMillis = nowForRefresh;
            refreshRequested = true;
        }
    }

    /** 取缓存的远景气候点;未缓存且无未超时的飞行请求时加入待请求队列。 */
    @Nullable
    private static RegionPoint point(int gridX, int gridZ) {
        RegionPoint cached = REGION_POINTS.get(RegionClimatePayloads.gridKey(gridX, gridZ));
        if (cached != null) {
            return cached;
        }
        long key = RegionClimatePayloads.gridKey(gridX, gridZ);
        Long sent = SENT.get(key);
        if (sent != null) {
            // A request younger than 30 s counts as in flight, so the point is neither queued nor
            // resent.
            if (System.currentTimeMillis() - sent < SENT_TIMEOUT_MILLIS) {
                return null;
            }
            SENT.remove(key); // 超时丢失,允许重请求
        }
        // A full PENDING drops the key rather than queuing it, leaving it for a later lookup or
        // rescan; add() returning false means it is already queued, which keeps PENDING_ORDER free
        // of duplicates.
        if (PENDING.size() < PENDING_CAP && PENDING.add(key)) {
            PENDING_ORDER.add(key);
        }
        return null;
    }

    /** 每刻:扫描玩家周围的环形窗口收集缺失区域,按预算发包。 */
    private static void requestMissing(Level level) {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            int gx = player.m_20183_().m_123341_() >> 7;
            int gz = player.m_20183_().m_123343_() >> 7;
            long now = level.m_46467_();
            // Rescans when the player crosses into another 128-block grid square, or every 20 game
            // ticks while staying inside one.
            if (gx != lastScanGridX || gz != lastScanGridZ || now - lastScanTick >= PREFETCH_RESCAN_TICKS) {
                lastScanGridX = gx;
                lastScanGridZ = gz;
                lastScanTick = now;
                // 由内向外逐圈遍历预取半径内的所有区域点
                int radius = Math.max(1, Config.dhTempPrefetchRadius() >> 7);
                for (int r = 0; r <= radius; r++) {
                    // Ring r walks its top row gz - r, bottom row gz + r, left column gx - r and
                    // right column gx + r; corners come up twice, and PENDING rejects the repeat.
                    for (int i = -r; i <= r; i++) {
                        point(gx + i, gz - r);
                        if (r > 0) {
                            point(gx + i, gz + r);
                        }
                        point(gx - r, gz + i);
                        if (r > 0) {
                            point(gx + r, gz + i);
                        }
                    }
                }
            }
        }
        // Only actual sends consume budget, so skipped keys do not slow the queue; a budget of
        // zero or less sends nothing this tick.
        int budget = Config.dhTempRequestsPerTick();
        Long key;
        while (budget > 0 && (key = PENDING_ORDER.poll()) != null) {
            // A key no longer in PENDING or already stored is dropped here and leaves the queue
            // for good.
            if (!PENDING.remove(key) || REGION_POINTS.containsKey(key)) {
                continue;
            }
            // putIfAbsent both checks and records the send time, so a key already in flight is not
            // sent twice.
            if (SENT.putIfAbsent(key, System.currentTimeMillis()) != null) {
                continue;
            }
            send(key);
            budget--;
        }
    }

    private static void send(long key) {
        // Reads gridX from the high 32 bits and gridZ from the low 32 bits; this has to match how
        // RegionClimatePayloads.gridKey packs the pair.
        int gridX = (int) (key >> 32);
        int gridZ = (int) key;
        RegionClimatePayloads.sendRequest(new RegionClimatePayloads.RegionClimateRequest(gridX, gridZ));
    }

    /** 绑定到目标世界,换世界清缓存。 */
    private static void bind(Level level) {
        // Identity comparison: the same Level returns at once, while a different Level or a
        // collected reference whose get() is null resets everything below.
        if (boundLevel.get() == level) {
            return;
        }
        REGION_POINTS.clear();
        CELLS.clear();
        PENDING.clear();
        PENDING_ORDER.clear();
        SENT.clear();
        lastScanGridX = Integer.MAX_VALUE;
        lastScanGridZ = Integer.MAX_VALUE;
        lastScanTick = Long.MIN_VALUE;
        // 绑定起点:预取超时兜底由此计时;预取进度从新世界重新累计
        bindMillis = System.currentTimeMillis();
        RECEIVED.set(0);
        prefetchComplete = false;
        refreshRequested = false;
        lastRefreshRequestMillis = 0L;
        // Stored after all state is reset; the weak reference does not keep the old Level alive.
        boundLevel = new WeakReference<>(level);
    }
}
