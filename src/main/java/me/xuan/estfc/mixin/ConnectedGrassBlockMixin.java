/*
 * Strips horizontal connection flags from ConnectedGrassBlock states when
 * Config.tfcConnectedTexture() is off. Both injections run at RETURN, after TFC has computed its
 * state, and replace that result with one whose NORTH, EAST, SOUTH and WEST values are false. When
 * the option is on, TFC's result passes through unchanged.
 */
package me.xuan.estfc.mixin;

import me.xuan.estfc.Config;

import net.dries007.tfc.common.blocks.soil.ConnectedGrassBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ConnectedGrassBlock.class)
public abstract class ConnectedGrassBlockMixin {
    @Inject(method = "updateStateFromDirection", at = @At("RETURN"), cancellable = true, remap = false)
    private void estfc$clearConnection(BlockGetter worldIn, BlockPos pos, BlockState stateIn, Direction direction, CallbackInfoReturnable<BlockState> cir) {
        if (Config.tfcConnectedTexture()) {
            return;
        }
        // Runs for every direction update, whichever side changed, so a connection set from any
        // side is cleared.
        cir.setReturnValue(estfc$clearHorizontalConnections(cir.getReturnValue()));
    }

    @Inject(method = "updateShape", at = @At("RETURN"), cancellable = true)
    private void estfc$clearConnectionOnShapeUpdate(BlockState stateIn, Direction facing, BlockState facingState, LevelAccessor level, BlockPos currentPos, BlockPos facingPos, CallbackInfoReturnable<BlockState> cir) {
        if (Config.tfcConnectedTexture()) {
            return;
        }
        BlockState original = cir.getReturnValue();
        // Only a returned state that passes this check against NORTH is rewritten; any other state
        // is left as TFC produced it.
        if (original.m_61138_(ConnectedGrassBlock.NORTH)) {
            cir.setReturnValue(estfc$clearHorizontalConnections(original));
        }
    }

    @Unique
    private static BlockState estfc$clearHorizontalConnections(BlockState state) {
        // Each call in the chain works on the previous call's result, so all four flags end false
        // while the state's other values are kept.
        return state.m_61124_(ConnectedGrassBlock.NORTH, false)
                    .m_61124_(ConnectedGrassBlock.EAST, false)
                    .m_61124_(ConnectedGrassBlock.SOUTH, false)
                    .m_61124_(ConnectedGrassBlock.WEST, false);
    }
}
