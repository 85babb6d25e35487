package me.xuan.estfc.client;

import static me.xuan.estfc.net.RegionClimatePayloads.gridKey;
import static org.junit.jupiter.api.Assertions.*;

import com.seibel.distanthorizons.core.render.LodBuilder;
import com.seibel.distanthorizons.core.wrapperInterfaces.block.IBlockStateWrapper;
import com.teamtea.eclipticseasons.client.util.ClientCon;
import com.teamtea.eclipticseasons.common.core.biome.WeatherManager.BiomeWeather;
import com.teamtea.eclipticseasons.common.core.map.MapChecker;
import com.teamtea.eclipticseasons.compat.CompatModule;
import com.teamtea.eclipticseasons.compat.distanthorizons.DHTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.xuan.estfc.TestGame;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Game;

class RegionClimateTest {
    // Player at x 30000 (380 mm rain), between a cold (z -15000) and a warm (z 100) place.
    static final BlockPos COLD = new BlockPos(30010, 64, -15000), WARM = new BlockPos(30010, 64, 100);
    static Game g;
    static int ticks;

    @BeforeAll
    static void prefetch() throws Exception {
        g = TestGame.get();
        g.moveTo(30000, -8000);
        RegionClimateCache.tick(g.level); // another level: the client's cache starts over on the next tick
        ClientCon.getAgent().takeSnowChange();
        while (ticks++ < 300 && !ClientCon.getAgent().takeSnowChange()) g.tick();
    }

    // Points around the player come from the server, interpolate to TFC's average temperature, then a snow refresh.
    @Test
    void prefetchFillsCacheAndAsksRefresh() {
        assertTrue(ticks < 300, "no refresh after prefetch");
        assertEquals(-10f, RegionClimateCache.avgSeaLevelTemp(30050, -12000), 1e-3);
    }

    static int snowySeeds(Level l, BlockPos p) {
        int n = 0;
        for (long seed = 0; seed < 100; seed++)
            if (MapChecker.shouldSnowAtBiome(l, l.m_204166_(p).m_203334_(), l.m_8055_(p), null, seed, p)) n++;
        return n;
    }

    // ES's biome snow roll follows the region sample on the client and stays ES's on the server.
    @Test
    void distantSnowOnClientOnly() {
        List<BiomeWeather> ws = new ArrayList<>(g.level.es$get());
        ws.addAll(g.client.es$get());
        int[] old = ws.stream().mapToInt(BiomeWeather::getSnowDepth).toArray();
        ws.forEach(w -> w.setSnowDepth(0));
        try {
            assertEquals(100, snowySeeds(g.client, COLD));
            assertEquals(0, snowySeeds(g.client, WARM));
            assertEquals(0, snowySeeds(g.level, COLD));
        } finally {
            for (int i = 0; i < old.length; i++) ws.get(i).setSnowDepth(old[i]);
        }
    }

    // LOD columns turn snow-white where it is cold, not where warm; ES's own DH winter colour stays off.
    @Test
    void lodSnowColour() {
        int[] cold = LodBuilder.build(g.client, COLD.m_123341_(), COLD.m_123343_());
        int[] warm = LodBuilder.build(g.client, WARM.m_123341_(), WARM.m_123343_());
        assertTrue(cold[1] > 0);
        assertEquals(0, warm[1]);
        var lod = CompatModule.CommonConfig.DistantHorizonsWinterLOD;
        assertFalse(lod.get());
        lod.set(true);
        try {
            assertNull(DHTool.computeBaseColor(100));
            assertNull(DHTool.shouldFrozen(new IBlockStateWrapper() {
                public boolean isAir() { return false; }
                public boolean isLiquid() { return true; }
            }));
        } finally {
            lod.set(false);
        }
    }

    // RegionClimateCache: bilinear inside a cell (negative grid), nearest cached point within two rings, else null.
    @Test
    void interpolationAndNearest() {
        int g0 = -5000;
        RegionClimateCache.onRegionClimate(g0, g0, 0, 60, 100);
        RegionClimateCache.onRegionClimate(g0, g0 + 1, 10, 64, 200);
        RegionClimateCache.onRegionClimate(g0 + 1, g0, 20, 68, 300);
        RegionClimateCache.onRegionClimate(g0 + 1, g0 + 1, 30, 72, 400);
        RegionClimateCache.Sample s = RegionClimateCache.sampleClimate(g0 * 128 + 64, g0 * 128 + 32);
        assertEquals(12.5f, s.temp(), 1e-4);
        assertEquals(65f, s.height(), 1e-4);
        assertEquals(225f, s.rainfall(), 1e-3);
        int n = 7000, x = n * 128 + 20, z = n * 128 + 64;
        assertNull(RegionClimateCache.sampleClimate(x, z));
        RegionClimateCache.onRegionClimate(n + 2, n + 2, 5, 64, 0);
        assertEquals(5f, RegionClimateCache.sampleClimate(x, z).temp());
        RegionClimateCache.onRegionClimate(n - 2, n, 7, 64, 0);
        assertEquals(7f, RegionClimateCache.sampleClimate(x, z).temp());
    }

    // RegionClimateCache: a request in flight is not sent again until its 30 s timeout, then it is.
    @Test
    @SuppressWarnings("unchecked")
    void lostRequestIsResentAfterTimeout() throws Exception {
        var f = RegionClimateCache.class.getDeclaredField("SENT");
        f.setAccessible(true);
        Map<Long, Long> sent = (Map<Long, Long>) f.get(null);
        int a = 9000, b = 9100;
        for (int gx : new int[]{a, b}) {
            RegionClimateCache.onRegionClimate(gx, gx + 1, 100, 64, 0);
            RegionClimateCache.onRegionClimate(gx + 1, gx, 100, 64, 0);
            RegionClimateCache.onRegionClimate(gx + 1, gx + 1, 100, 64, 0);
        }
        long now = System.currentTimeMillis();
        sent.put(gridKey(a, a), now - 31_000);
        sent.put(gridKey(b, b), now);
        for (int gx : new int[]{a, b}) assertEquals(100f, RegionClimateCache.avgSeaLevelTemp(gx * 128, gx * 128));
        for (int i = 0; i < 100 && (i < 10 || RegionClimateCache.avgSeaLevelTemp(a * 128, a * 128) == 100); i++) g.tick();
        assertEquals(20 - a * 128 / 400f, RegionClimateCache.avgSeaLevelTemp(a * 128, a * 128), 1e-3);
        assertEquals(100f, RegionClimateCache.avgSeaLevelTemp(b * 128, b * 128));
    }
}
