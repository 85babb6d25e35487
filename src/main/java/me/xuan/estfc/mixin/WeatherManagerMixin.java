/*
 * Replaces several static Ecliptic Seasons WeatherManager queries at their head with answers from
 * TFC. The weather-cycle hook reports true without running, and the no-precipitation check is
 * always false. getRainOrSnow, getPrecipitationAt and the four-argument getSnowStatus answer per
 * position from TFC's Climate or ClimateQuery. Where these set no value, because the level is
 * missing, the model is inactive or a query throws, ES's own body runs.
 */
package me.xuan.estfc.mixin;

import com.teamtea.eclipticseasons.common.core.biome.WeatherManager;

import me.xuan.estfc.Config;
import me.xuan.estfc.weather.ClimateQuery;

import net.dries007.tfc.util.climate.Climate;
import net.dries007.tfc.util.climate.ClimateModel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Redirects ES weather and precipitation queries to TFC climate data.
@Mixin(value = WeatherManager.class, remap = false)
public abstract class WeatherManagerMixin {
    // Stops ES from advancing its own weather cycle.
    @Inject(method = "agentAdvanceWeatherCycle", at = @At("HEAD"), cancellable = true)
    private static void estfc$cancelAgentWeatherCycle(ServerLevel level, RandomSource random, CallbackInfoReturnable<Boolean> cir) {
        // Setting a return value at HEAD cancels the original body, so callers see true.
        cir.setReturnValue(true);
    }

    @Inject(method = "hasNonePrecipitation", at = @At("HEAD"), cancellable = true)
    private static void estfc$hasNonePrecipitation(Biome biome, CallbackInfoReturnable<Boolean> cir) {
        // Every biome counts as having precipitation, which leaves the per-position hooks below to
        // decide.
        cir.setReturnValue(false);
    }

    // Position-aware: uses TFC's precipitation at the given block instead of a biome-wide answer.
    @Inject(method = "getRainOrSnow", at = @At("HEAD"), cancellable = true)
    private static void estfc$getRainOrSnow(Level level, Biome biome, BlockPos pos, CallbackInfoReturnable<Biome.Precipitation> cir) {
        // Without a level, ES's own logic runs.
        if (level == null) {
            return;
        }
        try {
            // If Climate.getPrecipitation throws, nothing is set and ES's body runs.
            cir.setReturnValue(Climate.getPrecipitation(level, pos));
        } catch (Exception ignored) {
        }
    }

    /**
     * The full descriptor selects only the overload taking ServerLevel, Biome, BlockPos and
     * boolean; other overloads are untouched.
     */
    @Inject(method = "getSnowStatus(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/level/biome/Biome;Lnet/minecraft/core/BlockPos;Z)Lcom/teamtea/eclipticseasons/common/core/biome/WeatherManager$SnowRenderStatus;", at = @At("HEAD"), cancellable = true)
    private static void estfc$getSnowStatus4(ServerLevel level, Biome biome, BlockPos pos, boolean rain, CallbackInfoReturnable<WeatherManager.SnowRenderStatus> cir) {
        // The rain flag is not passed on, so the status depends only on the position.
        estfc$getSnowStatusImpl(level, biome, pos, cir);
    }

    @Inject(method = "getPrecipitationAt", at = @At("HEAD"), cancellable = true)
    private static void estfc$getPrecipitationAt(Biome biome, BlockPos pos, CallbackInfoReturnable<Biome.Precipitation> cir) {
        try {
            // fetchLevelIfNull is given null because this method has no level parameter of its
            // own.
            Level level = WeatherManager.fetchLevelIfNull(null);
            if (level == null) {
                return;
            }
            ClimateModel model = ClimateQuery.getModelIfActive(level);
            if (model == null) {
                return;
            }
            // Position-aware precipitation: none when it is not precipitating here, otherwise rain
            // or snow depending on the local temperature.
            boolean precipitating = ClimateQuery.isPrecipitating((ServerLevel) level, pos);
            // If the level is not a ServerLevel, the cast above throws and the catch lets ES
            // decide.
            if (!precipitating) {
                cir.setReturnValue(Biome.Precipitation.NONE);
                return;
            }
            float temp = ClimateQuery.instantTemperature(level, pos);
            // Only a temperature strictly above the melt temperature gives rain: with melt 0, a
            // temperature of 0 gives SNOW and 0.5 gives RAIN.
            if (temp > Config.snowMeltTemp()) {
                cir.setReturnValue(Biome.Precipitation.RAIN);
            } else {
                cir.setReturnValue(Biome.Precipitation.SNOW);
            }
        } catch (Exception ignored) {
        }
    }

    @Unique
    private static void estfc$getSnowStatusImpl(ServerLevel level, Biome biome, BlockPos pos, CallbackInfoReturnable<WeatherManager.SnowRenderStatus> cir) {
        // The BlockPos.f_121853_ position is checked first and gives NONE even without a TFC
        // model.
        if (BlockPos.f_121853_.equals(pos)) {
            cir.setReturnValue(WeatherManager.SnowRenderStatus.NONE);
            return;
        }
        try {
            ClimateModel model = ClimateQuery.getModelIfActive(level);
            if (model == null) {
                // With an inactive model no value is set, so ES computes the status itself.
                return;
            }
            float temp = ClimateQuery.instantTemperature(level, pos);
            float meltTemp = Config.snowMeltTemp();
            // With melt 0, a temperature of 0.5 gives SNOW_MELT and 0 gives NONE.
            if (temp > meltTemp) {
                cir.setReturnValue(WeatherManager.SnowRenderStatus.SNOW_MELT);
            } else {
                cir.setReturnValue(WeatherManager.SnowRenderStatus.NONE);
            }
        } catch (Exception ignored) {
        }
    }
}
