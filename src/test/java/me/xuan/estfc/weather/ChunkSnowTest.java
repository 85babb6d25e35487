/*
 * Drives chunk snow coverage through the load scheduler, forced height updates and Ecliptic
 * Seasons' per-chunk tick, and counts snowy columns with snowy. Both tests share one game. The
 * hook that runs before and after each test resets config, so a changed melt temperature or tick
 * interval does not carry over. esChunkTick also puts back the game time and the climate-only flag
 * it changes.
 */
package me.xuan.estfc.weather;

import static org.junit.jupiter.api.Assertions.*;

import com.teamtea.eclipticseasons.common.core.biome.WeatherManager;
import com.teamtea.eclipticseasons.common.core.map.MapChecker;
import com.teamtea.eclipticseasons.common.core.snow.SnowyMapChecker;
import com.teamtea.eclipticseasons.common.core.snow.SnowyStatusKeeper;

import me.xuan.estfc.Config;
import me.xuan.estfc.TestGame;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.chunk.LevelChunk;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Game;

class ChunkSnowTest {
    @BeforeEach
    @AfterEach
    void defaults() throws Exception {
        TestGame.get();
        TestGame.defaults();
    }

    /**
     * Counts snowy columns from 0 to 256 by probing y 0 at each local x, z pair: i & 15 is x and i
     * >> 4 is z, so i = 37 is x 5, z 2.
     */
    static int snowy(LevelChunk c) {
        SnowyStatusKeeper k = SnowyMapChecker.getSnowyStatusKeeper(c);
        int n = 0;
        for (int i = 0; i < 256; i++) n += k.isSnowyBlock(new BlockPos(i & 15, 0, i >> 4)) ? 1 : 0;
        return n;
    }

    // Cold chunks snow on load, none above the melt temperature; a forced height update only melts; the ticker runs ES's step.
    @Test
    void chunkSnowRefresh() throws Exception {
        Game g = TestGame.get();
        ServerLevel l = g.level;
        // A new world: no biome seeded yet. The fresh chunk snows from the scheduler alone.
        BiomeCoverageCache.clear();
        BiomeSnowSeed.clear();
        LevelChunk c = l.m_6325_(18, -752);
        // The test expects 500 scheduler ticks to bring the loaded chunk to all 256 columns snowy.
        for (int i = 0; i < 500; i++) ChunkSnowScheduler.tick(l);
        assertEquals(256, snowy(c));
        // A melt temperature of -50 puts this climate above melting, so the next load and update
        // must leave no snow.
        Config.SNOW_MELT_TEMP.set(-50.0);
        Config.SPEC.save();
        LevelChunk warm = l.m_6325_(19, -752);
        // A forced height update followed by a scheduler tick clears the old chunk, while the
        // chunk loaded warm never gets any snow.
        SnowyMapChecker.forceChunkUpdateHeight(l, c, MapChecker.getChunkInfoMapOrCreate(l, c.m_7697_()), null, false);
        ChunkSnowScheduler.tick(l);
        assertEquals(0, snowy(warm));
        assertEquals(0, snowy(c));
        // After defaults are restored, a height update still adds nothing: it only melts, so the
        // count stays 0.
        TestGame.defaults();
        SnowyMapChecker.forceChunkUpdateHeight(l, c, MapChecker.getChunkInfoMapOrCreate(l, c.m_7697_()), null, false);
        ChunkSnowScheduler.tick(l);
        assertEquals(0, snowy(c));
        // Over four game ticks, the chunk gains exactly one snowy column on each tick whose game
        // time is a multiple of the chunk interval, and none on the others.
        for (int i = 0; i < 4; i++) {
            int n = snowy(c);
            g.tick();
            assertEquals(l.m_46467_() % Config.tickChunkIntervalTicks() == 0 ? 1 : 0, snowy(c) - n);
        }
    }

    // ES's chunk step runs every tickChunkIntervalTicks, visits all 256 columns shuffled, and uses the per-block TFC depth.
    @Test
    void esChunkTick() throws Exception {
        ServerLevel l = TestGame.get().level;
        long t = l.m_46467_();
        // The biome point lies in chunk 18, -760: chunk x 18 spans blocks 288 to 303, and chunk z
        // -760 starts at block z -12160.
        Biome b = Biomes.at(288, -12160);
        LevelChunk c = l.m_6325_(18, -760);
        SnowyStatusKeeper k = SnowyMapChecker.getSnowyStatusKeeper(c);
        // Each run calls ES's tickChunk with the same chunk, position and status keepers, so only
        // the game time differs between calls.
        Runnable tick = () -> k.tickChunk(l, c, c.m_7697_(), new BlockPos(288, 70, -12160),
                MapChecker.getChunkInfoMapOrCreate(l, c.m_7697_()), SnowyMapChecker.getWeatherStatusKeeper(c));
        // Cleared later in the test, where a display value of 0 removes all snow even with ES's
        // biome depth at 100.
        BiomeCoverageCache.setClimateOnly(l, b, true);
        Config.TICK_CHUNK_INTERVAL_TICKS.set(3);
        Config.SPEC.save();
        // First multiple of 3 after t: for t = 1000, 1000 / 3 * 3 = 999, and adding 3 gives 1002.
        long t3 = t / 3 * 3 + 3;
        // Of the three times t3, t3 + 1 and t3 + 2, only t3 is a multiple of 3, so exactly one
        // column gets processed.
        for (int i = 0; i < 3; i++) {
            l.setGameTime(t3 + i);
            tick.run();
        }
        assertEquals(1, snowy(c));
        // At t3 every run processes a column, so 15 more runs make 16 in all; fewer than 16 snowy
        // columns in row z 0 shows the columns are not visited row by row.
        l.setGameTime(t3);
        for (int i = 1; i < 16; i++) tick.run();
        int row = 0;
        for (int x = 0; x < 16; x++) row += k.isSnowyBlock(new BlockPos(x, 0, 0)) ? 1 : 0;
        assertTrue(row < 16);
        // 16 + 240 = 256 runs, after which every column must be snowy.
        for (int i = 16; i < 256; i++) tick.run();
        assertEquals(256, snowy(c));
        BiomeCoverageCache.setClimateOnly(l, b, false);
        BiomeCoverageCache.setDisplay(l, b, 0);
        WeatherManager.getBiomeWeather(l, b).setSnowDepth(100);
        // A further 256 runs at the same time melt every column.
        for (int i = 0; i < 256; i++) tick.run();
        assertEquals(0, snowy(c));
        BiomeCoverageCache.setClimateOnly(l, b, true);
        // Puts back the game time; the after-test hook restores the chunk interval.
        l.setGameTime(t);
    }
}
