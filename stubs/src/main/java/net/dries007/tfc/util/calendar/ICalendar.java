// Stand-in for TerraFirmaCraft's ICalendar.
package net.dries007.tfc.util.calendar;

public interface ICalendar {
    int TICKS_IN_DAY = 24000;

    long getCalendarTicks();

    int getCalendarDaysInMonth();

    static Month getMonthOfYear(long ticks, int daysInMonth) {
        return Month.values()[(int) (ticks / ((long) TICKS_IN_DAY * daysInMonth) % 12)];
    }

    static float getFractionOfMonth(long ticks, int daysInMonth) {
        long monthTicks = (long) TICKS_IN_DAY * daysInMonth;
        return (float) (ticks % monthTicks) / monthTicks;
    }
}
