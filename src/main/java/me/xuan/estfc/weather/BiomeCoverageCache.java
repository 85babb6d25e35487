/*
 * Holds, per dimension and biome, a snow coverage value in two maps, a base map and a display map,
 * plus a flag saying whether the value is climate-only. set writes the base value and fills the
 * display value only when none exists. setDisplay overwrites the display value, and getDisplay
 * falls back to the base value. clear drops every dimension at once.
 */
package me.xuan.estfc.weather;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public final class BiomeCoverageCache {

    /**
     * The base coverage per dimension; get reads only this map.
     */
    private static final Map<ResourceKey<Level>, Map<Biome, Float>> COVERAGE = new ConcurrentHashMap<>();
    /**
     * The display coverage per dimension; it is filled by set when empty and overwritten by
     * setDisplay.
     */
    private static final Map<ResourceKey<Level>, Map<Biome, Float>> DISPLAY = new ConcurrentHashMap<>();

    private static final Map<ResourceKey<Level>, Map<Biome, Boolean>> CLIMATE_ONLY = new ConcurrentHashMap<>();

    private BiomeCoverageCache() {
    }

    public static void set(ServerLevel level, Biome biome, float coverage) {
        COVERAGE.computeIfAbsent(level.m_46472_(), k -> new ConcurrentHashMap<>()).put(biome, coverage);

        // putIfAbsent keeps a display value set earlier, so set never overwrites what setDisplay
        // wrote.
        DISPLAY.computeIfAbsent(level.m_46472_(), k -> new ConcurrentHashMap<>()).putIfAbsent(biome, coverage);
    }

    public static void setDisplay(ServerLevel level, Biome biome, float coverage) {
        DISPLAY.computeIfAbsent(level.m_46472_(), k -> new ConcurrentHashMap<>()).put(biome, coverage);
    }

    @Nullable
    public static Float getDisplay(ServerLevel level, Biome biome) {
        Map<Biome, Float> m = DISPLAY.get(level.m_46472_());
        Float d = m == null ? null : m.get(biome);
        // When no display value exists, the base coverage is returned instead, which may also be
        // null.
        return d != null ? d : get(level, biome);
    }

    @Nullable
    public static Float get(ServerLevel level, Biome biome) {
        Map<Biome, Float> m = COVERAGE.get(level.m_46472_());
        return m == null ? null : m.get(biome);
    }

    // True when the biome's coverage was last seeded from the climate formula rather than
    // adopted from observed snow.
    public static void setClimateOnly(ServerLevel level, Biome biome, boolean climateOnly) {
        CLIMATE_ONLY.computeIfAbsent(level.m_46472_(), k -> new ConcurrentHashMap<>()).put(biome, climateOnly);
    }

    public static boolean isClimateOnly(ServerLevel level, Biome biome) {
        Map<Biome, Boolean> m = CLIMATE_ONLY.get(level.m_46472_());
        // A missing dimension or biome counts as false.
        return m != null && Boolean.TRUE.equals(m.get(biome));
    }

    public static void clear() {
        COVERAGE.clear();
        DISPLAY.clear();
        CLIMATE_ONLY.clear();
    }
}
