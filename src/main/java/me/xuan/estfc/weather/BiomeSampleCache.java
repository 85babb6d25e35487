/*
 * Keeps one block position per dimension and biome, replacing it whenever a different position is
 * recorded; get returns null if none is stored.
 */
package me.xuan.estfc.weather;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

// Remembers the most recently seen loaded block position per biome and dimension.
public final class BiomeSampleCache {

    private static final Map<ResourceKey<Level>, Map<Biome, BlockPos>> SAMPLES = new ConcurrentHashMap<>();

    private BiomeSampleCache() {
    }

    public static void record(Level level, Biome biome, BlockPos pos) {
        // A null biome or position, or a position that fails the level's check, records nothing.
        if (biome == null || pos == null || !level.m_46749_(pos)) return;

        Map<Biome, BlockPos> m = SAMPLES.computeIfAbsent(level.m_46472_(), k -> new ConcurrentHashMap<>());
        BlockPos prev = m.get(biome);
        // An equal position is left as it is, which skips a write.
        if (prev != null && prev.equals(pos)) return;
        m.put(biome, pos.m_7949_());
    }

    @Nullable
    public static BlockPos get(Level level, Biome biome) {
        Map<Biome, BlockPos> m = SAMPLES.get(level.m_46472_());
        return m == null ? null : m.get(biome);
    }

    public static void clear() {
        SAMPLES.clear();
    }
}
