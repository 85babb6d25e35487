// Stand-in for Minecraft's LevelAccessor.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelAccessor extends BlockGetter {
    int m_6924_(Heightmap.Types type, int x, int z);

    /**
     * No update flags or result here, unlike Minecraft.
     */
    void setBlock(BlockPos pos, BlockState state);
}
