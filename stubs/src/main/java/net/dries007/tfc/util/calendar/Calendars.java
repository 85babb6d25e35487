// Stand-in for TerraFirmaCraft's Calendars: the calendar starts on the first of January and runs with game time.
package net.dries007.tfc.util.calendar;

import net.minecraft.world.level.Level;

public final class Calendars {
    public static final int DAYS_IN_MONTH = 8;

    private Calendars() {
    }

    public static ICalendar get(Level level) {
        return new ICalendar() {
            @Override
            public long getCalendarTicks() { return level.m_46467_(); }

            @Override
            public int getCalendarDaysInMonth() { return DAYS_IN_MONTH; }
        };
    }
}
