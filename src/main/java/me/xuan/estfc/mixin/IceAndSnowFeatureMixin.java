/*
 * Stops TFC's ice-and-snow world-generation feature from placing anything unless TFC physical snow
 * is enabled in the config. The hook runs at the head of place and, when active, ends the call
 * early with a false result. With debug logs on, it reports the first cancellation once.
 */
package me.xuan.estfc.mixin;

import java.util.concurrent.atomic.AtomicBoolean;

import me.xuan.estfc.Config;

import net.dries007.tfc.world.feature.IceAndSnowFeature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = IceAndSnowFeature.class, remap = false)
public abstract class IceAndSnowFeatureMixin {

    private static final Logger LOGGER = LoggerFactory.getLogger("estfc");
    /**
     * Static, so one flag is shared by every feature instance. compareAndSet lets only the first
     * caller log, even when several threads generate chunks at once.
     */
    private static final AtomicBoolean LOGGED = new AtomicBoolean();

    @Inject(method = "place", at = @At("HEAD"), cancellable = true)
    private void estfc$cancelWorldgenSnow(FeaturePlaceContext<NoneFeatureConfiguration> context, CallbackInfoReturnable<Boolean> cir) {
        if (Config.tfcPhysicalSnow()) {
            return;
        }

        if (Config.debugLogs() && LOGGED.compareAndSet(false, true)) {
            LOGGER.info("[estfc] IceAndSnowFeature canceled");
        }

        // Setting a return value on a cancellable callback skips the rest of place, so nothing is
        // placed.
        cir.setReturnValue(false);
    }
}
