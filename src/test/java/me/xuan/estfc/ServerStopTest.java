/*
 * Fills the mod's caches by moving the player far from spawn and ticking, then stops the game and
 * checks that they are empty. The static Map and Collection fields of the listed classes are
 * counted by reflection, so any such field added to those classes is covered without being named.
 */
package me.xuan.estfc;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import me.xuan.estfc.net.RegionClimatePayloads;
import me.xuan.estfc.weather.*;
import org.junit.jupiter.api.Test;
import standin.Game;

class ServerStopTest {
    // Server stop clears every cache.
    @Test
    void stopClearsEveryCache() throws Exception {
        Game game = TestGame.get();
        game.moveTo(-6000, -10000);
        for (int i = 0; i < 40; i++) game.tick();
        var biome = game.level.m_204166_(game.player.m_20183_()).m_203334_();
        var caches = List.of(RegionClimatePayloads.class, ChunkSnowScheduler.class, BiomeSnowSeed.class, WeatherCycleService.class);
        assertNotNull(BiomeCoverageCache.getDisplay(game.level, biome));
        assertNotNull(BiomeSampleCache.get(game.level, biome));
        for (Class<?> c : caches) assertTrue(size(c, "") > 0, c.getName());
        while (size(RegionClimatePayloads.class, "IN_FLIGHT") > 0) Thread.sleep(5);
        game.stop();
        assertNull(BiomeCoverageCache.get(game.level, biome));
        assertNull(BiomeCoverageCache.getDisplay(game.level, biome));
        assertFalse(BiomeCoverageCache.isClimateOnly(game.level, biome));
        assertNull(BiomeSampleCache.get(game.level, biome));
        for (Class<?> c : caches) assertEquals(0, size(c, ""), c.getName());
    }

    /**
     * Sums the sizes of the static Map and Collection fields whose name contains part; the empty
     * string matches every field. Fields that cannot be made accessible, and values of other types
     * or null, add 0.
     */
    private static int size(Class<?> c, String part) throws Exception {
        int n = 0;
        for (Field f : c.getDeclaredFields()) {
            if (!f.getName().contains(part) || !f.trySetAccessible()) continue;
            Object v = f.get(null);
            n += v instanceof Map<?, ?> m ? m.size() : v instanceof Collection<?> s ? s.size() : 0;
        }
        return n;
    }
}
