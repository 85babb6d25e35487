/*
 * Drives WeatherCycleService.tickWeatherCycle on the server level. It reads the results from
 * BiomeCoverageCache, from Ecliptic Seasons' per-biome weather list and from the client's copy of
 * that list. cycle advances game time and then runs one cycle, so each step covers the tick count
 * it is given. Both tests put back the game time, and the hook restores config.
 */
package me.xuan.estfc.weather;

import static org.junit.jupiter.api.Assertions.*;

import com.teamtea.eclipticseasons.common.core.biome.WeatherManager;

import me.xuan.estfc.Config;
import me.xuan.estfc.TestGame;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Game;

class WeatherCycleServiceTest {
    private ServerLevel l;
    /**
     * Both tests use the level assigned in their own body, which cycle reads through the field l.
     */
    private final Biome b = Biomes.at(-40, -12000);

    @BeforeEach
    @AfterEach
    void defaults() throws Exception {
        TestGame.get();
        TestGame.defaults();
    }

    private float cycle(int ticks) {
        l.setGameTime(l.m_46467_() + ticks);
        WeatherCycleService.tickWeatherCycle(l);
        return BiomeCoverageCache.get(l, b);
    }

    // The tick biome accumulates while it snows, melts above the melt temperature to a floor of 1, idles without
    // replay and steps at most 100 intervals; the display follows, ES's depth is set and sent to the client.
    @Test
    void biomeSnowCycle() throws Exception {
        Game g = TestGame.get();
        l = g.level;
        int i = l.es$get().indexOf(WeatherManager.getBiomeWeather(l, b));
        // Ticks the game until ES's tick-biome index is b's index, so the cycle steps b.
        do g.tick(); while (l.es$getTickBiome() != i);
        long t = l.m_46467_();
        BiomeSnowSeed.ensureSeeded(l, b, new BlockPos(-40, 70, -12000));
        BiomeCoverageCache.setClimateOnly(l, b, false);
        BiomeCoverageCache.set(l, b, 40);
        BiomeCoverageCache.setDisplay(l, b, 40);
        // Jumps to the start of the next 24000-tick day: for t = 30000, 30000 / 24000 * 24000 is
        // 24000, plus 24000 is 48000.
        l.setGameTime(t / 24000 * 24000 + 24000);
        // From 40, 400 ticks of snowfall raise coverage to 63.4375, while the display moves only
        // to 42.4414, and ES's depth on server and client becomes 42; 128 more ticks give
        // 72.578125.
        assertEquals(63.4375f, cycle(400), 1e-4f);
        assertEquals(42.4414f, BiomeCoverageCache.getDisplay(l, b), 1e-4f);
        assertEquals(42, l.es$get().get(i).getSnowDepth());
        assertEquals(42, g.client.es$get().get(i).getSnowDepth());
        assertEquals(72.578125f, cycle(128), 1e-4f);
        Config.SNOW_MELT_TEMP.set(-50.0);
        Config.SPEC.save();
        // With the melt point at -50, 128 ticks melt 80 down by 20, to 60, and a start of 1.2
        // stops at 1.
        BiomeCoverageCache.set(l, b, 80);
        assertEquals(60f, cycle(128), 1e-4f);
        BiomeCoverageCache.set(l, b, 1.2f);
        assertEquals(1f, cycle(400));
        BiomeCoverageCache.setDisplay(l, b, 36);
        // After 1000 ticks, the coverage read back equals the display value of 36 set just before.
        assertEquals(36f, cycle(1000));
        Config.SNOW_MELT_TEMP.set(0.0);
        Config.SNOW_RAINFALL_NO_SNOW.set(200);
        Config.SNOW_RAINFALL_FULL_SNOW.set(292);
        Config.SPEC.save();
        // With the melt point back at 0 and rainfall bounds of 200 and 292, 20 ticks take coverage
        // from 36 to 37.25.
        assertEquals(37.25f, cycle(20), 1e-4f);
        BiomeCoverageCache.setClimateOnly(l, b, true);
        l.setGameTime(t);
    }

    // A sync tick sends the depths whatever the tick biome did, also when it is skipped for lack of a sample.
    @Test
    void syncTickSendsWhenTheTickBiomeIsSkipped() throws Exception {
        Game g = TestGame.get();
        l = g.level;
        // Uses whatever biome is current; with BiomeSampleCache cleared it has no sample, so its
        // cycle step is skipped.
        int i = l.es$getTickBiome();
        long t = l.m_46467_();
        int d = l.es$get().get(i).getSnowDepth();
        BiomeSampleCache.clear();
        l.es$get().get(i).setSnowDepth(77);
        // Next multiple of 100: for t = 1234, 1234 / 100 * 100 is 1200, plus 100 is 1300.
        l.setGameTime(t / 100 * 100 + 100);
        WeatherCycleService.tickWeatherCycle(l);
        // The client holds 77, a value set only on the server's list, so the depth was sent even
        // though no cycle step ran.
        assertEquals(77, g.client.es$get().get(i).getSnowDepth());
        // Puts back the depth and time so later tests see the earlier state.
        l.es$get().get(i).setSnowDepth(d);
        l.setGameTime(t);
    }
}
