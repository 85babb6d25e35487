// Stand-in for Distant Horizons' DhSectionPos: detail level in the top byte, then x and z in 28 bits each.
package com.seibel.distanthorizons.core.pos;

public final class DhSectionPos {
    private DhSectionPos() {
    }

    public static long encode(int detailLevel, int x, int z) {
        return (long) detailLevel << 56 | ((long) x & 0xFFFFFFFL) << 28 | (long) z & 0xFFFFFFFL;
    }

    private static int width(long pos) { return 1 << (int) (pos >>> 56); }

    // Sign-extends a 28-bit coordinate.
    private static int coord(long bits) { return (int) (bits << 36 >> 36); }

    public static int getCenterBlockPosX(long pos) { return coord(pos >>> 28) * width(pos) + width(pos) / 2; }

    public static int getCenterBlockPosZ(long pos) { return coord(pos) * width(pos) + width(pos) / 2; }
}
