// Stand-in for Ecliptic Seasons' IBiomeWeatherProvider, which it mixes into levels.
package com.teamtea.eclipticseasons.api.misc;

import com.teamtea.eclipticseasons.common.core.biome.WeatherManager;

import java.util.ArrayList;

public interface IBiomeWeatherProvider {
    ArrayList<WeatherManager.BiomeWeather> es$get();

    int es$getTickBiome();
}
