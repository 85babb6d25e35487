/*
 * Pins SnowDepthRules' numbers under the default config. It then sets the appearance and
 * full-coverage temperatures equal and reverses the rainfall bounds, so each ramp becomes a step.
 * The before-and-after hook restores the defaults.
 */
package me.xuan.estfc.weather;

import static me.xuan.estfc.weather.SnowDepthRules.*;
import static org.junit.jupiter.api.Assertions.*;

import me.xuan.estfc.Config;
import me.xuan.estfc.TestGame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SnowDepthRulesTest {
    @BeforeEach
    @AfterEach
    void defaults() throws Exception {
        TestGame.get();
        TestGame.defaults();
    }

    // SnowDepthRules: temperature ramp, rainfall factor, depth from coverage and shouldSnow bounds, and both as steps when their bounds cross.
    @Test
    void rules() throws Exception {
        // The defaults fit a linear ramp from 0 at 0 degrees to 100 at -4, clamped at both ends,
        // with the fraction dropped: -2.99 gives 74.75, so 74.
        assertEquals(0, tempToSnowDepth(0.5f));
        assertEquals(25, tempToSnowDepth(-1));
        assertEquals(74, tempToSnowDepth(-2.99f));
        assertEquals(100, tempToSnowDepth(-4));
        assertEquals(100, tempToSnowDepth(-9));
        // 0 at 80 and 0.5 at 115 fit a ramp that reaches 1 at 150; 400 is clamped to 1.
        assertEquals(0f, rainfallFactor(80));
        assertEquals(0.5f, rainfallFactor(115));
        assertEquals(1f, rainfallFactor(400));
        // -2 gives depth 50 on the temperature ramp, and rainfall 115 gives factor 0.5, so 50 ×
        // 0.5 = 25; maxCoverage at 115 is 0.5 × 100 = 50.
        assertEquals(25, climateSeed(-2, 115));
        assertEquals(50f, maxCoverage(115));
        assertEquals(0, depthFromCoverage(0.5f, 80, 200));
        assertEquals(100, depthFromCoverage(0, 130, 200));
        assertEquals(0, depthFromCoverage(-1, -5, 200));
        assertTrue(shouldSnow(100, 99) && shouldSnow(100, -99) && shouldSnow(1, 100));
        assertFalse(shouldSnow(0, 0) || shouldSnow(1, -101));
        Config.SNOW_APPEARANCE_TEMP.set(-2.0);
        Config.SNOW_FULL_COVERAGE_TEMP.set(-2.0);
        Config.SNOW_RAINFALL_NO_SNOW.set(150);
        Config.SNOW_RAINFALL_FULL_SNOW.set(80);
        Config.SPEC.save();
        // With both temperatures at -2, -2 itself gives full depth and anything warmer, even -1.9,
        // gives 0.
        assertEquals(100, tempToSnowDepth(-2));
        assertEquals(0, tempToSnowDepth(-1.9f));
        // With the no-snow bound 150 above the full-snow bound 80, 150 gives 0 and 151 gives 1, a
        // step with no ramp between.
        assertEquals(0f, rainfallFactor(150));
        assertEquals(1f, rainfallFactor(151));
    }
}
