// Stand-in for the biomes of the stand-in world: four biomes in 512-block regions.
package net.minecraft.world.level.biome;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public final class Biomes {
    public static final List<Biome> ALL = List.of(new Biome("tfc:plains"), new Biome("tfc:hills"),
            new Biome("tfc:lowlands"), new Biome("tfc:rolling_hills"));

    private Biomes() {
    }

    public static void bootstrap(Registry<Biome> r) {
        for (Biome b : ALL) r.register(new ResourceLocation(b.toString()), b);
    }

    public static Biome at(int x, int z) {
        return ALL.get(((x >> 9) & 1) + 2 * ((z >> 9) & 1));
    }
}
