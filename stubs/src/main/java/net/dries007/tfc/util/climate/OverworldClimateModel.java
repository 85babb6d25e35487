// Stand-in for TerraFirmaCraft's OverworldClimateModel: the chunk's average temperature, a monthly swing that
// grows with distance from z = 0, a small daily swing and cooling above sea level.
package net.dries007.tfc.util.climate;

import net.dries007.tfc.util.calendar.Calendars;
import net.dries007.tfc.util.calendar.ICalendar;
import net.dries007.tfc.util.calendar.Month;
import net.dries007.tfc.world.chunkdata.ChunkData;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

public class OverworldClimateModel implements ClimateModel {
    private float temperatureScale = 20000;

    @Override
    public float getTemperature(Level level, BlockPos pos) {
        ICalendar calendar = Calendars.get(level);
        long ticks = calendar.getCalendarTicks();
        int days = calendar.getCalendarDaysInMonth();
        Month month = ICalendar.getMonthOfYear(ticks, days);
        float factor = Mth.m_14179_(ICalendar.getFractionOfMonth(ticks, days), month.getTemperatureModifier(), month.next().getTemperatureModifier());
        // The average here comes from z alone and the level is ignored; TerraFirmaCraft reads the
        // average from the chunk data stored for the position.
        float average = ChunkData.averageTemp(pos.m_123343_());
        return adjustTemperatureByElevation(pos.m_123342_(), average,
                calculateMonthlyTemperature(pos.m_123343_(), factor), calculateDailyTemperature(ticks));
    }

    @Override
    public float getRainfall(Level level, BlockPos pos) {
        // Rainfall likewise ignores the level and follows x alone, where TerraFirmaCraft reads the
        // chunk's stored data.
        return ChunkData.rainfall(pos.m_123341_());
    }

    private float calculateMonthlyTemperature(int z, float monthFactor) {
        return monthFactor * (3 + 9 * Math.min(1, Math.abs(z) / temperatureScale));
    }

    private float calculateDailyTemperature(long calendarTicks) {
        return (float) (-Math.cos(2 * Math.PI * (calendarTicks % 24000) / 24000.0) * 1.5);
    }

    private float adjustTemperatureByElevation(int y, float averageTemperature, float monthTemperature, float dailyTemperature) {
        return averageTemperature + monthTemperature + dailyTemperature - Mth.m_14036_((y - 63) * 0.16225F, 0, 17.822F);
    }
}
