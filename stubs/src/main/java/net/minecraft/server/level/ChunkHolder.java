// Stand-in for Minecraft's ChunkHolder: every chunk of the stand-in world is loaded in full and ticks.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.LevelChunk;

public class ChunkHolder {
    private final LevelChunk chunk;

    public ChunkHolder(LevelChunk chunk) { this.chunk = chunk; }

    // The chunk when it ticks, else null.
    public LevelChunk m_140085_() { return chunk; }
}
