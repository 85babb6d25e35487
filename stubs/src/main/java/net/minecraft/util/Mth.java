// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static int m_14100_(int x, int y) {
        return Math.floorMod(x, y);
    }

    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    // A position hash: the same block always gives the same seed.
    public static long m_14130_(int x, int y, int z) {
        long l = (long) (x * 3129871) ^ (long) z * 116129781L ^ (long) y;
        l = l * l * 42317861L + l * 11L;
        return l >> 16;
    }
}
