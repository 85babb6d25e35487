// Stand-in for TerraFirmaCraft's WorldTracker: it rains for the first quarter of every game day.
package net.dries007.tfc.util.tracker;

import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class WorldTracker {
    private static final WorldTracker INSTANCE = new WorldTracker();

    public static WorldTracker get(Level level) { return INSTANCE; }

    public boolean isRaining(Level level, BlockPos pos) {
        return Calendars.get(level).getCalendarTicks() % 24000 < 6000;
    }
}
