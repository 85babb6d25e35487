// Stand-in for TerraFirmaCraft's ConnectedGrassBlock: a grass side connects where the block below that side is grass too.
package net.dries007.tfc.common.blocks.soil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class ConnectedGrassBlock extends Block {
    public static final BooleanProperty NORTH = BooleanProperty.create("north");
    public static final BooleanProperty EAST = BooleanProperty.create("east");
    public static final BooleanProperty SOUTH = BooleanProperty.create("south");
    public static final BooleanProperty WEST = BooleanProperty.create("west");
    public static final BooleanProperty SNOWY = BooleanProperty.create("snowy");

    public ConnectedGrassBlock() {
        super(true, 0, NORTH, EAST, SOUTH, WEST, SNOWY);
    }

    public BlockState updateStateFromDirection(BlockGetter worldIn, BlockPos pos, BlockState stateIn, Direction direction) {
        int dx = direction == Direction.EAST ? 1 : direction == Direction.WEST ? -1 : 0;
        int dz = direction == Direction.SOUTH ? 1 : direction == Direction.NORTH ? -1 : 0;
        BlockPos below = new BlockPos(pos.m_123341_() + dx, pos.m_123342_() - 1, pos.m_123343_() + dz);
        return stateIn.m_61124_(side(direction), worldIn.m_8055_(below).m_60734_() instanceof ConnectedGrassBlock);
    }

    private static BooleanProperty side(Direction direction) {
        return switch (direction) {
            case NORTH -> NORTH;
            case SOUTH -> SOUTH;
            case WEST -> WEST;
            default -> EAST;
        };
    }

    @Override
    public BlockState updateShape(BlockState stateIn, Direction facing, BlockState facingState, LevelAccessor level, BlockPos currentPos, BlockPos facingPos) {
        if (facing == Direction.UP) {
            return stateIn.m_61124_(SNOWY, facingState.m_60734_() == Blocks.SNOW);
        }
        if (facing == Direction.DOWN) {
            return stateIn;
        }
        return stateIn.m_61124_(side(facing), level.m_8055_(facingPos.below()).m_60734_() instanceof ConnectedGrassBlock);
    }
}
