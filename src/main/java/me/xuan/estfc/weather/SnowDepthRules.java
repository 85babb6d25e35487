/*
 * Pure static rules that turn climate values into a snow coverage of 0–100 and decide snow per
 * block. Temperature gives a base coverage, and the rainfall factor scales it or caps it.
 * shouldSnow turns a coverage into a yes or no by comparing it with a block seed.
 */
package me.xuan.estfc.weather;

import me.xuan.estfc.Config;

/**
 * 把温度和降水量映射成生物群系的积雪覆盖度（0-100）。
 * 最大覆盖上限由雨量折算决定。
 */
public final class SnowDepthRules {
    private SnowDepthRules() {
    }

    /**
     * 采样当下（实际）温度映射成基础覆盖度。
     *
     * <pre>
     *   温度              基础覆盖度
     *   ------------      ----------
     *   高于 appear       0（完全无雪）
     *   低于 full         100
     * </pre>
     *
     * 中间温度在 appear→full 之间线性插值。
     */
    public static int tempToSnowDepth(float temp) {
        float appear = Config.snowAppearanceTemp();
        float full = Config.snowFullCoverageTemp();
        // With thresholds that are inverted or equal, no range is left to interpolate, so coverage
        // becomes a hard step at appear.
        if (appear <= full) {
            return temp <= appear ? 100 : 0;
        }
        if (temp > appear) {
            return 0;
        }
        if (temp < full) {
            return 100;
        }
        // Example: appear 0, full -10, temp -4 gives (4 / 10) × 100 = 40.
        return (int) ((appear - temp) / (appear - full) * 100.0F);
    }

    /**
     * 由气候推算的覆盖度 = 基础覆盖度 × 雨量折算系数。
     */
    public static int climateSeed(float temp, float rainfall) {
        return Math.round(tempToSnowDepth(temp) * rainfallFactor(rainfall));
    }

    /**
     * Rainfall is not used here; the result is the coverage clamped to 0–100, or 0 above the melt
     * temperature.
     */
    public static int depthFromCoverage(float actualTemp, int coverage, float rainfall) {
        if (actualTemp > Config.snowMeltTemp()) {
            return 0;
        }
        return Math.max(0, Math.min(100, coverage));
    }

    public static float maxCoverage(float rainfall) {
        return 100.0F * rainfallFactor(rainfall);
    }

    /**
     * Example: noSnow 100, fullSnow 300, rainfall 200 gives 0.5. If fullSnow ≤ noSnow, any
     * rainfall above noSnow gives 1.
     */
    public static float rainfallFactor(float rainfall) {
        float noSnow = Config.snowRainfallNoSnow();
        float fullSnow = Config.snowRainfallFullSnow();
        if (rainfall <= noSnow) {
            return 0.0F;
        }
        if (rainfall >= fullSnow || fullSnow <= noSnow) {
            return 1.0F;
        }
        return (rainfall - noSnow) / (fullSnow - noSnow);
    }

    /**
     * 根据覆盖度和方块种子判断该位置是否应该有雪。
     */
    public static boolean shouldSnow(int depth, long seed) {
        // abs(seed % 100) lies in 0–99, so depth 0 never snows and depth 100 always does. Depth 40
        // is true for 40 of the 100 residues.
        return depth > Math.abs(seed % 100L);
    }
}
