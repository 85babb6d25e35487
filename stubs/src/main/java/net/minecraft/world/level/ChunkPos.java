// Stand-in for Minecraft's ChunkPos.
package net.minecraft.world.level;

/**
 * A record in this stub, so coordinates are read through x() and z(), unlike Minecraft's ChunkPos,
 * which exposes public fields x and z.
 */
public record ChunkPos(int x, int z) {
    public int m_45604_() { return x << 4; }

    public int m_45605_() { return z << 4; }

    public long m_45588_() { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }
}
