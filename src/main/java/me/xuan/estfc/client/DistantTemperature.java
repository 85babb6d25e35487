/*
 * Estimates the temperature at a given Y for a distant position from its region climate sample,
 * using TFC's overworld climate model through mixin accessors. The monthly and daily temperatures
 * are computed once into a BaseTemp. That BaseTemp is then passed with the Y to the model's
 * elevation adjustment.
 */
package me.xuan.estfc.client;

import javax.annotation.Nullable;

import me.xuan.estfc.mixin.OverworldClimateModelMixin;
import me.xuan.estfc.weather.ClimateQuery;

import net.dries007.tfc.util.calendar.Calendars;
import net.dries007.tfc.util.calendar.ICalendar;
import net.dries007.tfc.util.calendar.Month;
import net.dries007.tfc.util.climate.OverworldClimateModel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

public final class DistantTemperature
{
    private DistantTemperature() {}

    @Nullable
    public static Float distantTemperature(Level level, RegionClimateCache.Sample sample, int y)
    {
        BaseTemp base = baseTemperature(level, sample);
        return base == null ? null : adjust(base, y);
    }

    @Nullable
    private static BaseTemp baseTemperature(Level level, RegionClimateCache.Sample sample)
    {
        OverworldClimateModel model = ClimateQuery.getOverworldModelIfActive(level);
        // Returns null when no TFC overworld model is active, and callers then produce no snow.
        if (model == null) return null;

        ICalendar calendar = Calendars.get(level);
        long calTicks = calendar.getCalendarTicks();
        int daysInMonth = calendar.getCalendarDaysInMonth();
        Month month = ICalendar.getMonthOfYear(calTicks, daysInMonth);
        float delta = ICalendar.getFractionOfMonth(calTicks, daysInMonth);
        // monthFactor comes from Mth.m_14179_, given the fraction of the month and the temperature
        // modifiers of the current and the next month.
        float monthFactor = Mth.m_14179_(delta, month.getTemperatureModifier(), month.next().getTemperatureModifier());

        float avgSea = sample.temp();
        // A NaN sample temperature produces no temperature at all.
        if (Float.isNaN(avgSea)) return null;

        // The cast relies on OverworldClimateModelMixin having been applied to the model class.
        OverworldClimateModelMixin accessor = (OverworldClimateModelMixin) model;
        float monthTemperature = accessor.estfc$calculateMonthlyTemperature(sample.z(), monthFactor);
        float dailyTemperature = accessor.estfc$calculateDailyTemperature(calTicks);
        return new BaseTemp(model, avgSea, monthTemperature, dailyTemperature);
    }

    private static float adjust(BaseTemp base, int y)
    {
        return ((OverworldClimateModelMixin) base.model()).estfc$adjustTemperatureByElevation(
                y, base.avgSea(), base.month(), base.daily());
    }

    private record BaseTemp(OverworldClimateModel model, float avgSea, float month, float daily) {}
}
