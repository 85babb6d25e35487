// Stand-in for Minecraft's LevelChunk: generated blocks plus the blocks placed since, and a surface height per column.
package net.minecraft.world.level.chunk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.dries007.tfc.common.blocks.soil.ConnectedGrassBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk extends ChunkAccess {
    private final ChunkGenerator generator;
    /**
     * One highest non-air y per column, indexed (x & 15) | (z & 15) << 4, in place of Minecraft's
     * Heightmap objects.
     */
    private final int[] top = new int[256];
    private final BlockState[] surface = new BlockState[256];
    private final Map<BlockPos, BlockState> placed = new ConcurrentHashMap<>();

    public LevelChunk(ChunkPos pos, ChunkGenerator generator) {
        super(pos);
        this.generator = generator;
        BlockGetter gen = p -> generator.generated(p.m_123341_(), p.m_123342_(), p.m_123343_());
        for (int i = 0; i < 256; i++) {
            int x = pos.m_45604_() + (i & 15), z = pos.m_45605_() + (i >> 4);
            int h = generator.terrainHeight(x, z);
            BlockState state = gen.m_8055_(new BlockPos(x, h, z));
            if (state.m_60734_() instanceof ConnectedGrassBlock grass) {
                for (Direction d : new Direction[]{Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST}) {
                    state = grass.updateStateFromDirection(gen, new BlockPos(x, h, z), state, d);
                }
            }
            surface[i] = state;
            top[i] = generator.m_214096_(x, z, null, null, null) - 1;
        }
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState s = placed.get(pos);
        if (s != null) return s;
        int i = (pos.m_123341_() & 15) | (pos.m_123343_() & 15) << 4;
        if (pos.m_123342_() == generator.terrainHeight(pos.m_123341_(), pos.m_123343_())) return surface[i];
        return generator.generated(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    /**
     * Returns nothing and takes no moving flag, unlike Minecraft's LevelChunk.setBlockState, which
     * returns the replaced state.
     */
    public void setBlockState(BlockPos pos, BlockState state) {
        placed.put(pos, state);
        int i = (pos.m_123341_() & 15) | (pos.m_123343_() & 15) << 4;
        int y = Math.max(top[i], pos.m_123342_());
        while (y > -64 && getBlockState(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).isAir()) y--;
        top[i] = y;
    }

    // The y of the highest block that is not air.
    public int topY(int x, int z) { return top[(x & 15) | (z & 15) << 4]; }
}
