/*
 * Lets clients ask the server for one climate point per 128-block grid cell and sends the result
 * back. A request only records the player's UUID under the cell's key in a bounded pending map. At
 * the end of each server tick, up to a configured number of pending cells move to a worker pool,
 * and an in-flight set stops a cell from being submitted twice. Each job computes the point or
 * reuses the shared cache. It then replies on the game thread to every requester still online in
 * the overworld. A generation counter, bumped by clearServerCaches, makes jobs started before a
 * clear discard their result. On the client, responses go straight to RegionClimateCache.
 */
package me.xuan.estfc.net;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Nullable;

import me.xuan.estfc.Config;
import me.xuan.estfc.client.RegionClimateCache;

import net.dries007.tfc.world.ChunkGeneratorExtension;
import net.dries007.tfc.world.chunkdata.ChunkData;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

// Client -> server (PLAY_TO_SERVER): "I need region (gridX, gridZ)".
// Server -> client (PLAY_TO_CLIENT): that region's temperature, surface height and rainfall.
public final class RegionClimatePayloads {

    /**
     * Both sides accept only this exact version string, so a changed value makes old clients and
     * servers refuse each other's channel.
     */
    private static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder.named(new ResourceLocation("estfc", "region_climate"))
            .networkProtocolVersion(() -> PROTOCOL)
            .clientAcceptedVersions(PROTOCOL::equals)
            .serverAcceptedVersions(PROTOCOL::equals)
            .simpleChannel();

    // One computed point per grid cell is reused for every requester. The point cache is dropped
    // wholesale once it exceeds its cap; new pending regions are refused past theirs.
    private static final int SERVER_CACHE_CAP = 65536;
    /**
     * Checked only when a cell is not yet pending, so an existing pending cell always takes more
     * requesters.
     */
    private static final int SERVER_PENDING_CAP = 32768;
    /**
     * The cached result for one grid cell: temperature and rainfall at the corner block, plus the
     * generator's surface height there.
     */
    private record RegionPoint(float temp, int height, float rainfall) {
    }

    /**
     * Keyed by gridKey. Shared by all requesters and emptied wholesale in computeRegion once it
     * grows past SERVER_CACHE_CAP.
     */
    private static final ConcurrentHashMap<Long, RegionPoint> SERVER_POINTS = new ConcurrentHashMap<>();
    /**
     * Cell key mapped to the UUIDs still owed a response. onServerTick removes an entry when it
     * submits that cell.
     */
    private static final ConcurrentHashMap<Long, Set<UUID>> SERVER_PENDING = new ConcurrentHashMap<>();
    /**
     * Cells submitted to the worker whose jobs have not finished. onServerTick skips them and
     * leaves them pending.
     */
    private static final Set<Long> SERVER_IN_FLIGHT = ConcurrentHashMap.newKeySet();
    // Bumped by clearServerCaches(); a world-gen job checks it before publishing so points computed
    // before a clear are dropped instead of landing in the fresh cache.
    private static volatile long cacheGeneration = 0L;


    /**
     * Built lazily by serverWorker(), and replaced when the configured thread count changes.
     * serverWorkerSize records the size it was built with.
     */
    private static volatile ExecutorService serverWorker = null;
    private static volatile int serverWorkerSize = 0;

    private RegionClimatePayloads() {
    }

    public record RegionClimateRequest(int gridX, int gridZ) {
        static void encode(RegionClimateRequest msg, FriendlyByteBuf buf) {
            // The write order, gridX then gridZ, must match the read order in decode.
            buf.m_130130_(msg.gridX());
            buf.m_130130_(msg.gridZ());
        }

        static RegionClimateRequest decode(FriendlyByteBuf buf) {
            // Java evaluates constructor arguments left to right, so the first read fills gridX
            // and the second fills gridZ.
            return new RegionClimateRequest(buf.m_130242_(), buf.m_130242_());
        }
    }

    // One 128x128 region: average temperature, surface height and rainfall sampled at its corner block.
    public record RegionClimateResponse(int gridX, int gridZ, float temperature, int surfaceHeight, float rainfall) {
        /**
         * Field order here must match the argument order in decode below; the two floats and three
         * ints must line up exactly.
         */
        static void encode(RegionClimateResponse msg, FriendlyByteBuf buf) {
            buf.m_130130_(msg.gridX());
            buf.m_130130_(msg.gridZ());
            buf.writeFloat(msg.temperature());
            buf.m_130130_(msg.surfaceHeight());
            buf.writeFloat(msg.rainfall());
        }

        static RegionClimateResponse decode(FriendlyByteBuf buf) {
            return new RegionClimateResponse(buf.m_130242_(), buf.m_130242_(), buf.readFloat(), buf.m_130242_(), buf.readFloat());
        }
    }

    /**
     * Ids 0 and 1 tell the two messages apart. Both handlers run on the main thread, so
     * handleRequest and onServerTick never touch SERVER_PENDING at the same time.
     */
    public static void register() {
        CHANNEL.messageBuilder(RegionClimateRequest.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder(RegionClimateRequest::encode)
                .decoder(RegionClimateRequest::decode)
                .consumerMainThread((msg, ctx) -> {
                    // For a client-to-server message the sender is the player; handleRequest
                    // ignores a null sender.
                    handleRequest(msg, ctx.get().getSender());
                    ctx.get().setPacketHandled(true);
                })
                .add();

        CHANNEL.messageBuilder(RegionClimateResponse.class, 1, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(RegionClimateResponse::encode)
                .decoder(RegionClimateResponse::decode)
                .consumerMainThread((msg, ctx) -> {
                    handleResponse(msg);
                    ctx.get().setPacketHandled(true);
                })
                .add();
    }

    public static void sendRequest(RegionClimateRequest request) {
        CHANNEL.sendToServer(request);
    }

    private static void handleRequest(RegionClimateRequest payload, @Nullable ServerPlayer player) {
        if (player == null) {
            return;
        }
        // A cell that is already pending only gains this requester. It still gets a single
        // computation and a single broadcast to everyone in the set.
        long key = gridKey(payload.gridX(), payload.gridZ());
        Set<UUID> requesters = SERVER_PENDING.get(key);
        if (requesters != null) {
            requesters.add(player.m_20148_());
            return;
        }
        // Refused silently: the client gets no response and has to ask again.
        if (SERVER_PENDING.size() >= SERVER_PENDING_CAP) {
            return;
        }
        SERVER_PENDING.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet()).add(player.m_20148_());
    }

    private static void handleResponse(RegionClimateResponse payload) {
        RegionClimateCache.onRegionClimate(payload.gridX(), payload.gridZ(),
                payload.temperature(), payload.surfaceHeight(), payload.rainfall());
    }

    /**
     * The generation is read once, before any submission. Every job queued in this tick compares
     * against it, so a clear during the tick makes all of them discard their result.
     */
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        MinecraftServer server = event.getServer();
        int budget = Config.dhTempServerSubmitPerTick();
        ExecutorService worker = serverWorker();
        long generation = cacheGeneration;
        // Regions whose requesters are all offline or outside the overworld are dropped.
        Iterator<Map.Entry<Long, Set<UUID>>> it = SERVER_PENDING.entrySet().iterator();
        // When the budget reaches zero, the remaining cells stay pending for later ticks. Cells
        // skipped because they are in flight do not use up the budget.
        while (it.hasNext() && budget > 0) {
            Map.Entry<Long, Set<UUID>> entry = it.next();
            long key = entry.getKey();
            if (SERVER_IN_FLIGHT.contains(key)) {
                continue;
            }
            Set<UUID> requesters = entry.getValue();
            // Every online overworld requester yields the same overworld level, so it does not
            // matter which one is found first.
            ServerLevel level = findOverworldLevel(server, requesters);
            if (level == null) {
                it.remove();
                continue;
            }
            // Removed before the job runs. Requests that arrive during the computation form a new
            // pending entry, which stays while the key is in flight and is sent later, usually as
            // a cache hit.
            it.remove();
            budget--;
            // This undoes gridKey: an arithmetic shift returns the signed gridX, and the int cast
            // keeps the low 32 bits as gridZ. For example, key 0xFFFFFFFF00000002 gives gridX -1
            // and gridZ 2.
            int gridX = (int) (key >> 32);
            int gridZ = (int) key;
            // Marked before submitting, so later ticks do not queue the same cell a second time.
            SERVER_IN_FLIGHT.add(key);
            worker.submit(() -> {
                try {
                    // A null result means a stale generation, a non-overworld level, a generator
                    // that is not a TFC generator, or a failure. In every such case no requester
                    // gets a response.
                    RegionPoint point = computeRegion(level, gridX, gridZ, generation);
                    if (point == null) {
                        return;
                    }
                    // Broadcast on the game thread — multiple players may be owed this grid.
                    server.execute(() -> {
                        for (UUID uuid : requesters) {
                            // Checked again on the game thread because requesters may have left or
                            // changed dimension since the cell was queued.
                            ServerPlayer player = onlineOverworldPlayer(server, uuid);
                            if (player == null) {
                                continue;
                            }
                            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                                    new RegionClimateResponse(gridX, gridZ, point.temp(),
                                            point.height(), point.rainfall()));
                        }
                    });
                } finally {
                    // Runs even when the result is null or an exception is thrown, so the cell can
                    // be submitted again. The broadcast itself may still be queued on the game
                    // thread at that point.
                    SERVER_IN_FLIGHT.remove(key);
                }
            });
        }
    }

    // Drops all cached and pending regions so stale points are not reused.
    public static void clearServerCaches() {
        // Bumped so that jobs already running see a different generation and drop their points
        // instead of storing them in the emptied cache.
        cacheGeneration++;
        SERVER_POINTS.clear();
        SERVER_PENDING.clear();
        SERVER_IN_FLIGHT.clear();
    }

    // Null = the requester is offline, disconnected or not in the overworld; the caller just skips them.
    @Nullable
    private static ServerPlayer onlineOverworldPlayer(MinecraftServer server, UUID uuid) {
        ServerPlayer player = server.m_6846_().m_11259_(uuid);
        if (player == null || player.f_8906_ == null || !player.f_8906_.f_9742_.m_129536_()
                || player.m_284548_().m_46472_() != Level.f_46428_) {
            return null;
        }
        return player;
    }

    @Nullable
    private static ServerLevel findOverworldLevel(MinecraftServer server, Set<UUID> requesters) {
        // Returns null only when no requester passes onlineOverworldPlayer; onServerTick then
        // drops the whole cell.
        for (UUID uuid : requesters) {
            ServerPlayer player = onlineOverworldPlayer(server, uuid);
            if (player != null) {
                return player.m_284548_();
            }
        }
        return null;
    }

    // Worker thread. Generates the region's partial TFC chunk data and reads average temperature,
    // rainfall and surface height at the region's corner block; results are cached per grid cell.
    @Nullable
    private static RegionPoint computeRegion(ServerLevel level, int gridX, int gridZ, long generation) {
        try {
            // First check: jobs queued before a clear stop here, before any world generation.
            if (generation != cacheGeneration) {
                return null;
            }
            if (level.m_46472_() != Level.f_46428_) {
                return null;
            }
            // Only a TFC chunk generator extension can provide the chunk data, so any other
            // generator yields no point.
            if (!(level.m_7726_().m_8481_() instanceof ChunkGeneratorExtension ext)) {
                return null;
            }
            long key = gridKey(gridX, gridZ);
            RegionPoint cached = SERVER_POINTS.get(key);
            if (cached != null) {
                return cached;
            }
            // The corner is the cell's minimum block, and the chunk below is the cell's first
            // chunk. For example, grid (2, -3) gives corner block (256, -384) and chunk (16, -24),
            // because 16 × 16 = 256.
            int cornerX = gridX * 128;
            int cornerZ = gridZ * 128;

            // 8 chunks = 128 blocks.
            ChunkData data = ext.chunkDataProvider().createAndGeneratePartial(new ChunkPos(gridX << 3, gridZ << 3));
            float temp = data.getAverageTemp(cornerX, cornerZ);
            float rainfall = data.getRainfall(cornerX, cornerZ);
            int height = ext.self().m_214096_(
                    cornerX, cornerZ, Heightmap.Types.WORLD_SURFACE, level, null);
            // Second check: a clear may have happened during generation, and the point must not
            // reach the fresh cache.
            if (generation != cacheGeneration) {
                return null;
            }
            RegionPoint point = new RegionPoint(temp, height, rainfall);
            // The cache is checked before the put. It is cleared once it holds more than 65536
            // entries, so it peaks at 65537 before emptying.
            if (SERVER_POINTS.size() > SERVER_CACHE_CAP) {
                SERVER_POINTS.clear();
            }
            SERVER_POINTS.put(key, point);
            return point;
        } catch (Exception ignored) {
            return null;
        }
    }

    private static ExecutorService serverWorker() {
        // The pool size is the configured thread count capped at the processor count, with at
        // least one processor assumed. For example, 16 threads configured on 6 cores gives 6.
        int size = Math.min(Config.dhTempServerThreads(), Math.max(1, Runtime.getRuntime().availableProcessors()));
        ExecutorService pool = serverWorker;
        // Lock-free fast path. The same test is repeated under the lock so that only one thread
        // builds a replacement pool.
        if (pool != null && serverWorkerSize == size) {
            return pool;
        }
        synchronized (RegionClimatePayloads.class) {
            if (serverWorker != null && serverWorkerSize == size) {
                return serverWorker;
            }
            // The configured size changed: retire the old pool and build a new one.
            if (serverWorker != null) {
                // The old pool finishes the tasks it has already queued but accepts no new ones.
                serverWorker.shutdown();
            }
            // Daemon threads do not keep the JVM alive at shutdown.
            serverWorker = Executors.newFixedThreadPool(size, r -> {
                Thread t = new Thread(r, "estfc-region-climate");
                t.setDaemon(true);
                return t;
            });
            serverWorkerSize = size;
            return serverWorker;
        }
    }

    /**
     * gridX goes in the high 32 bits and gridZ in the low 32. The mask stops a negative gridZ from
     * sign-extending over gridX. For example, gridKey(1, -1) = 0x00000001FFFFFFFF, whereas without
     * the mask the result would be -1.
     */
    public static long gridKey(int gridX, int gridZ) {
        return (((long) gridX) << 32) | (gridZ & 0xFFFFFFFFL);
    }
}
