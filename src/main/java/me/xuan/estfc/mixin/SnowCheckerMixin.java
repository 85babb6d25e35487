/*
 * After SnowChecker.resetUpdate returns, calls SnowDefinitionRegistrar.registerDefaults. isServer
 * is not checked, so this happens after every reset on both sides.
 */
package me.xuan.estfc.mixin;

import com.teamtea.eclipticseasons.common.core.snow.SnowChecker;

import me.xuan.estfc.weather.SnowDefinitionRegistrar;

import net.minecraft.core.RegistryAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SnowChecker.class, remap = false)
public abstract class SnowCheckerMixin {
    @Inject(method = "resetUpdate", at = @At("RETURN"))
    private static void estfc$registerTfcSnowDefs(RegistryAccess registryAccess, boolean isServer, CallbackInfo ci) {
        SnowDefinitionRegistrar.registerDefaults();
    }
}
