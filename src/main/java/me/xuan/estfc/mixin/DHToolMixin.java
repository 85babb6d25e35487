/*
 * Makes two static methods of Ecliptic Seasons' Distant Horizons helper return null at their head,
 * so their original bodies never run and callers receive null for both the base colour and the
 * frozen-state query.
 */
package me.xuan.estfc.mixin;

import com.seibel.distanthorizons.core.wrapperInterfaces.block.IBlockStateWrapper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Disables Ecliptic Seasons snow colouring and ice for Distant Horizons.
@Mixin(targets = "com.teamtea.eclipticseasons.compat.distanthorizons.DHTool", remap = false)
public abstract class DHToolMixin {
    /**
     * The handler takes only the callback, which Mixin allows when the target's parameters are not
     * needed.
     */
    @Inject(method = "computeBaseColor", at = @At("HEAD"), cancellable = true)
    private static void estfc$disableEsDhSnowColor(CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(null);
    }

    @Inject(method = "shouldFrozen", at = @At("HEAD"), cancellable = true)
    private static void estfc$disableEsDhIce(CallbackInfoReturnable<IBlockStateWrapper> cir) {
        cir.setReturnValue(null);
    }
}
