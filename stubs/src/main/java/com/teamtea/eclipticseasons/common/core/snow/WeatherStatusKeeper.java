// Stand-in for Ecliptic Seasons' WeatherStatusKeeper: one per chunk, handed to the chunk snow step.
package com.teamtea.eclipticseasons.common.core.snow;

public class WeatherStatusKeeper {
}
