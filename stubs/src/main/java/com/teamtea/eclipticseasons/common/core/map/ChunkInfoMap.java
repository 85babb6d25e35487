// Stand-in for Ecliptic Seasons' ChunkInfoMap: the surface height of each column of a chunk.
package com.teamtea.eclipticseasons.common.core.map;

public class ChunkInfoMap {
    private final int[] heights = new int[256];

    // The y of the column's surface block.
    public int getHeight(int x, int z) { return heights[(x & 15) | (z & 15) << 4]; }

    public void setHeight(int x, int z, int y) { heights[(x & 15) | (z & 15) << 4] = y; }
}
