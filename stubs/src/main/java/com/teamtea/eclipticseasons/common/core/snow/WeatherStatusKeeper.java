// Stand-in for Ecliptic Seasons' WeatherStatusKeeper: one per level.
package com.teamtea.eclipticseasons.common.core.snow;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;

public class WeatherStatusKeeper {
    private static final Map<Level, WeatherStatusKeeper> KEEPERS = new WeakHashMap<>();

    public static synchronized WeatherStatusKeeper get(Level level) {
        return KEEPERS.computeIfAbsent(level, l -> new WeatherStatusKeeper());
    }
}
