// Stand-in for Minecraft's ServerChunkCache: the level's chunk generator and chunk map.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;

public class ServerChunkCache {
    private final ChunkGenerator generator;
    public final ChunkMap f_8325_;

    public ServerChunkCache(ChunkGenerator generator, ChunkMap chunkMap) {
        this.generator = generator;
        this.f_8325_ = chunkMap;
    }

    public ChunkGenerator m_8481_() { return generator; }
}
