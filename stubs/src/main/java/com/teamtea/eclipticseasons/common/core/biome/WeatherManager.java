// Stand-in for Ecliptic Seasons' WeatherManager: snow depth per biome, its own weather cycle and precipitation answers.
package com.teamtea.eclipticseasons.common.core.biome;

import com.teamtea.eclipticseasons.api.misc.IBiomeWeatherProvider;

import java.lang.ref.WeakReference;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public final class WeatherManager {
    private static WeakReference<Level> lastLevel = new WeakReference<>(null);

    private WeatherManager() {
    }

    public enum SnowRenderStatus { SNOW, SNOW_MELT, NONE }

    public static class BiomeWeather {
        public final Holder<Biome> biomeHolder;
        private int snowDepth;

        public BiomeWeather(Holder<Biome> biomeHolder) { this.biomeHolder = biomeHolder; }

        public int getSnowDepth() { return snowDepth; }

        public void setSnowDepth(int depth) { snowDepth = depth; }
    }

    public static BiomeWeather getBiomeWeather(Level level, Biome biome) {
        if (level instanceof ServerLevel && lastLevel.get() != level) lastLevel = new WeakReference<>(level);
        for (BiomeWeather w : ((IBiomeWeatherProvider) level).es$get()) {
            if (w.biomeHolder.m_203334_() == biome) return w;
        }
        return null;
    }

    public static int getSnowDepthAtBiome(Level level, Biome biome) {
        BiomeWeather w = getBiomeWeather(level, biome);
        return w == null ? 0 : w.getSnowDepth();
    }

    // Sends the biome snow depths to the players' clients: in singleplayer, the client level's list.
    public static void sendBiomePacket(Level level, List<BiomeWeather> biomes, List<ServerPlayer> players) {
        Level client = Minecraft.m_91087_().f_91073_;
        if (players.isEmpty() || client == null) return;
        List<BiomeWeather> target = ((IBiomeWeatherProvider) client).es$get();
        for (int i = 0; i < biomes.size() && i < target.size(); i++) target.get(i).setSnowDepth(biomes.get(i).getSnowDepth());
    }

    // ES's own cycle: the tick biome gains snow while it snows there and loses it otherwise.
    public static boolean agentAdvanceWeatherCycle(ServerLevel level, RandomSource random) {
        BiomeWeather w = level.es$get().get(level.es$getTickBiome());
        boolean snowing = getPrecipitationAt(w.biomeHolder.m_203334_(), BlockPos.f_121853_) == Biome.Precipitation.SNOW;
        w.setSnowDepth(Math.max(0, Math.min(100, w.getSnowDepth() + (snowing ? 1 : -1))));
        return true;
    }

    public static boolean hasNonePrecipitation(Biome biome) {
        return getPrecipitationAt(biome, BlockPos.f_121853_) == Biome.Precipitation.NONE;
    }

    public static Biome.Precipitation getRainOrSnow(Level level, Biome biome, BlockPos pos) {
        return getSnowDepthAtBiome(level, biome) > 0 ? Biome.Precipitation.SNOW : Biome.Precipitation.RAIN;
    }

    public static SnowRenderStatus getSnowStatus(ServerLevel level, Biome biome, BlockPos pos, boolean rain) {
        return getSnowDepthAtBiome(level, biome) > 0 ? SnowRenderStatus.SNOW : SnowRenderStatus.NONE;
    }

    // Answered for the level it fetches, as getRainOrSnow answers; without a level there is no weather to tell.
    public static Biome.Precipitation getPrecipitationAt(Biome biome, BlockPos pos) {
        Level level = fetchLevelIfNull(null);
        return level == null ? Biome.Precipitation.NONE : getRainOrSnow(level, biome, pos);
    }

    public static Level fetchLevelIfNull(Level level) {
        return level != null ? level : lastLevel.get();
    }
}
