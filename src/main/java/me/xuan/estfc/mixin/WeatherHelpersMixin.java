/*
 * Turns off TFC's own snow accumulation, both the per-chunk tick and the catch-up pass, unless TFC
 * physical snow is enabled in the config. Each time TFC's weather cycle advances, it also hands
 * the level to WeatherCycleService. That last hook runs whatever the config says. The cancel hooks
 * read the config on every call, so a config change takes effect on the next tick.
 */
package me.xuan.estfc.mixin;

import java.util.concurrent.atomic.AtomicBoolean;

import me.xuan.estfc.Config;
import me.xuan.estfc.weather.WeatherCycleService;

import net.dries007.tfc.util.tracker.WeatherHelpers;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkAccess;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = WeatherHelpers.class, remap = false)
public abstract class WeatherHelpersMixin {

    private static final Logger LOGGER = LoggerFactory.getLogger("estfc");
    /**
     * Logs the first catch-up cancellation only. The per-chunk cancel never logs.
     */
    private static final AtomicBoolean CATCHUP_LOGGED = new AtomicBoolean();

    @Inject(method = "onTickChunk", at = @At("HEAD"), cancellable = true)
    private static void estfc$cancelTfcSnowAccumulation(ServerLevel level, ChunkAccess chunk, CallbackInfo ci) {
        if (Config.tfcPhysicalSnow()) {
            return;
        }

        // Cancelling at HEAD skips the whole of onTickChunk for this chunk.
        ci.cancel();
    }

    @Inject(method = "tickCatchUp", at = @At("HEAD"), cancellable = true)
    private static void estfc$cancelTfcSnowCatchUp(ServerLevel level, CallbackInfo ci) {
        if (Config.tfcPhysicalSnow()) {
            return;
        }

        if (Config.debugLogs() && CATCHUP_LOGGED.compareAndSet(false, true)) {
            LOGGER.info("[estfc] TFC snow catch-up canceled");
        }

        ci.cancel();
    }

    /**
     * Injecting at RETURN lets the hook read the value TFC is about to return.
     */
    @Inject(method = "advanceWeatherCycle", at = @At("RETURN"))
    private static void estfc$afterAdvanceWeatherCycle(ServerLevel level, CallbackInfoReturnable<Boolean> cir) {
        // A false result means the cycle did not advance, so the service is not ticked.
        if (!cir.getReturnValue()) {
            return;
        }

        WeatherCycleService.tickWeatherCycle(level);
    }
}
