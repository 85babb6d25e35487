// Stand-in for TerraFirmaCraft's IceAndSnowFeature: freezes the surface of the chunk at the origin.
package net.dries007.tfc.world.feature;

import net.dries007.tfc.util.climate.Climate;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class IceAndSnowFeature {
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        int x0 = context.origin().m_123341_() & ~15, z0 = context.origin().m_123343_() & ~15;
        for (int i = 0; i < 256; i++) Climate.freezeColumn(context.level(), x0 + (i & 15), z0 + (i >> 4));
        return true;
    }
}
