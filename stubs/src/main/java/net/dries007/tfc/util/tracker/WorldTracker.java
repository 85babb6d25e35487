// Stand-in for TerraFirmaCraft's WorldTracker: it rains for a part of every game day that grows with the rainfall at
// the position: a quarter of the day at 250 mm, never at 100 mm or less.
package net.dries007.tfc.util.tracker;

import net.dries007.tfc.util.calendar.Calendars;
import net.dries007.tfc.util.climate.Climate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class WorldTracker {
    private static final WorldTracker INSTANCE = new WorldTracker();

    public static WorldTracker get(Level level) { return INSTANCE; }

    public boolean isRaining(Level level, BlockPos pos) {
        return Calendars.get(level).getCalendarTicks() % 24000 < 40 * (Climate.getRainfall(level, pos) - 100);
    }
}
