// Stand-in for Distant Horizons' FullDataPointUtil: id in the low 32 bits, then height and bottom y in 12 bits each.
package com.seibel.distanthorizons.core.util;

public final class FullDataPointUtil {
    private FullDataPointUtil() {
    }

    public static long encode(int id, int height, int bottomY) {
        return (long) id & 0xFFFFFFFFL | ((long) height & 0xFFF) << 32 | ((long) bottomY & 0xFFF) << 44;
    }

    public static int getId(long point) { return (int) point; }

    public static int getHeight(long point) { return (int) (point >>> 32 & 0xFFF); }

    public static int getBottomY(long point) { return (int) (point >>> 44 & 0xFFF); }
}
