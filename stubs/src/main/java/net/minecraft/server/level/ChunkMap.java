// Stand-in for Minecraft's ChunkMap: a holder for each loaded chunk of the server level.
package net.minecraft.server.level;

import java.util.Map;

import net.minecraft.world.level.chunk.LevelChunk;

public class ChunkMap {
    private final Map<Long, LevelChunk> chunks;

    public ChunkMap(Map<Long, LevelChunk> chunks) { this.chunks = chunks; }

    // Protected in the game; public here as the mod's access transformer makes it.
    public Iterable<ChunkHolder> m_140416_() { return chunks.values().stream().map(ChunkHolder::new).toList(); }
}
