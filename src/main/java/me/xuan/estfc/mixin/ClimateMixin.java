/*
 * Cancels TFC's Climate.onChunkLoad at its head unless Config.tfcPhysicalSnow() is on, so that
 * chunk-load climate step runs only when the option is enabled.
 */
package me.xuan.estfc.mixin;

import me.xuan.estfc.Config;

import net.dries007.tfc.util.climate.Climate;
import net.dries007.tfc.world.chunkdata.ChunkData;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Climate.class, remap = false)
public abstract class ClimateMixin {
    @Inject(method = "onChunkLoad", at = @At("HEAD"), cancellable = true)
    private static void estfc$skipWorldgenSnow(WorldGenLevel level, ChunkAccess chunk, ChunkData chunkData, CallbackInfo ci) {
        if (Config.tfcPhysicalSnow()) {
            return;
        }
        // Cancelling at HEAD skips the whole original body for this chunk.
        ci.cancel();
    }
}
