/*
 * Makes canSnowyBlockInteract return true on every call by setting the return value at its head,
 * which cancels the original body.
 */
package me.xuan.estfc.mixin;

import com.teamtea.eclipticseasons.api.util.EclipticUtil;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = EclipticUtil.class, remap = false)
public abstract class EclipticUtilMixin {
    @Inject(method = "canSnowyBlockInteract", at = @At("HEAD"), cancellable = true)
    private static void estfc$forceSnowyBlockInteract(CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(true);
    }
}
