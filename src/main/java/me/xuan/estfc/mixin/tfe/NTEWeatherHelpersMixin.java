/*
 * Cancels the weather helper's chunk-tick method at its head whenever the config's physical-snow
 * option is off, so none of that method runs for any chunk then.
 */
package me.xuan.estfc.mixin.tfe;

import me.xuan.estfc.Config;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.newterraearth.tfe.world.NTEWeatherHelpers", remap = false)
public abstract class NTEWeatherHelpersMixin {

    @Inject(method = "onTickChunk", at = @At("HEAD"), cancellable = true)
    private static void estfc$cancelTfeSnow(ServerLevel level, LevelChunk chunk, CallbackInfo ci) {
        if (!Config.tfcPhysicalSnow()) {
            ci.cancel();
        }
    }

}
