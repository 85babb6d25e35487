/*
 * Calls Ecliptic Seasons' WeatherManager statics with the mixins in place. It checks that
 * precipitation and snow render status follow TFC's climate at a cold and a warm position, and
 * that advancing ES's weather cycle leaves the biome's snow depth alone. The changed depth and the
 * game time are put back afterwards.
 */
package me.xuan.estfc.weather;

import static com.teamtea.eclipticseasons.common.core.biome.WeatherManager.*;
import static net.minecraft.world.level.biome.Biome.Precipitation.*;
import static org.junit.jupiter.api.Assertions.*;

import me.xuan.estfc.TestGame;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;

import org.junit.jupiter.api.Test;

import standin.Game;

class WeatherManagerMixinTest {
    // ES's own cycle is cancelled and its weather questions are answered from TFC's climate.
    @Test
    void esWeatherFromTfc() throws Exception {
        Game g = TestGame.get();
        ServerLevel l = g.level;
        g.tick();
        long t = l.m_46467_();
        Biome b = Biomes.at(0, 0);
        BlockPos cold = new BlockPos(0, 70, -12000), warm = new BlockPos(0, 70, 0);
        BiomeWeather w = l.es$get().get(l.es$getTickBiome());
        int d = w.getSnowDepth();
        w.setSnowDepth(50);
        // The call returns true, and the depth of 50 set just before survives it, so ES's own step
        // changed nothing.
        assertTrue(agentAdvanceWeatherCycle(l, RandomSource.m_216335_(1)));
        assertEquals(50, w.getSnowDepth());
        w.setSnowDepth(d);
        // At the start of the next day, the cold position at z -12000 gets snow and the warm one
        // at z 0 gets rain, both per level and per biome.
        l.setGameTime(t / 24000 * 24000 + 24000);
        assertEquals(SNOW, getRainOrSnow(l, b, cold));
        assertEquals(RAIN, getRainOrSnow(l, b, warm));
        assertEquals(SNOW, getPrecipitationAt(b, cold));
        assertEquals(RAIN, getPrecipitationAt(b, warm));
        // Half a day later nothing falls at the cold position, yet the biome is still not reported
        // as having no precipitation.
        l.setGameTime(l.m_46467_() + 12000);
        assertEquals(NONE, getRainOrSnow(l, b, cold));
        assertFalse(hasNonePrecipitation(b));
        assertEquals(SnowRenderStatus.NONE, getSnowStatus(l, b, cold, true));
        assertEquals(SnowRenderStatus.SNOW_MELT, getSnowStatus(l, b, warm, false));
        assertEquals(SnowRenderStatus.NONE, getSnowStatus(l, b, BlockPos.f_121853_, false));
        l.setGameTime(t);
    }
}
