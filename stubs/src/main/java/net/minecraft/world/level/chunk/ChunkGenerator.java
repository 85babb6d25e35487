// Stand-in for Minecraft's ChunkGenerator: the stand-in world's terrain, a height function with water
// below sea level and some TerraFirmaCraft ground cover on the grass.
package net.minecraft.world.level.chunk;

import net.minecraft.util.Mth;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public class ChunkGenerator {
    public static final int SEA_LEVEL = 62;
    private static final Block[] COVER = {Blocks.TFC_STICK, Blocks.TFC_LOOSE_GRANITE, Blocks.TFC_FALLEN_LEAVES_OAK,
            Blocks.TFC_TWIG_OAK, Blocks.TFC_BONE, Blocks.TFC_WILD_WHEAT, Blocks.TFC_TALL_GRASS, Blocks.TFC_PINE_KRUMMHOLZ,
            Blocks.TFC_LEAVES_OAK, Blocks.TFC_PLUM_LEAVES};

    /**
     * This method and generated exist only here; Minecraft's ChunkGenerator is abstract and has
     * neither.
     */
    public int terrainHeight(int x, int z) {
        return 64 + (int) Math.round(5 * Math.sin(x / 37.0) + 4 * Math.cos(z / 29.0));
    }

    // The generated block, before any later change to the world.
    public BlockState generated(int x, int y, int z) {
        int h = terrainHeight(x, z);
        if (y < h) return Blocks.STONE.m_49966_();
        if (y == h) return (h < SEA_LEVEL ? Blocks.STONE : Blocks.TFC_GRASS).m_49966_();
        if (y <= SEA_LEVEL) return Blocks.WATER.m_49966_();
        int cover = Math.floorMod(Mth.m_14130_(x, 0, z), 24);
        if (h < SEA_LEVEL || cover >= COVER.length) return Blocks.AIR.m_49966_();
        Block block = COVER[cover];
        if (block == Blocks.TFC_TALL_GRASS && y <= h + 2) {
            Property<?> part = block.properties().get(0);
            return setPart(block.m_49966_(), part, y == h + 1 ? "lower" : "upper");
        }
        return y == h + 1 ? block.m_49966_() : Blocks.AIR.m_49966_();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> BlockState setPart(BlockState state, Property<T> p, String value) {
        return state.m_61124_(p, p.m_6215_(value).orElseThrow());
    }

    /**
     * The heightmap type, level and random state are ignored here; Minecraft's generators use them
     * to pick the heightmap and noise.
     */
    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        int y = Math.max(terrainHeight(x, z), SEA_LEVEL) + 3;
        while (generated(x, y, z).isAir()) y--;
        return y + 1;
    }
}
