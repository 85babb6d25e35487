// Stand-in for TerraFirmaCraft's ClimateModel.
package net.dries007.tfc.util.climate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface ClimateModel {
    float getTemperature(Level level, BlockPos pos);

    float getRainfall(Level level, BlockPos pos);
}
