/*
 * Mixin accessor interface on TFC's OverworldClimateModel: casting a model to it reads the private
 * temperatureScale field and calls its three private temperature methods directly.
 */
package me.xuan.estfc.mixin;

import net.dries007.tfc.util.climate.OverworldClimateModel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

// Exposes private TFC climate model members.
@Mixin(value = OverworldClimateModel.class, remap = false)
public interface OverworldClimateModelMixin {
    @Accessor("temperatureScale")
    float estfc$temperatureScale();

    @Invoker("calculateMonthlyTemperature")
    float estfc$calculateMonthlyTemperature(int z, float monthFactor);

    @Invoker("calculateDailyTemperature")
    float estfc$calculateDailyTemperature(long calendarTicks);

    /**
     * Takes the average, monthly and daily temperatures, so a caller can combine the results of
     * the two invokers above for a chosen y.
     */
    @Invoker("adjustTemperatureByElevation")
    float estfc$adjustTemperatureByElevation(int y, float averageTemperature, float monthTemperature, float dailyTemperature);
}
