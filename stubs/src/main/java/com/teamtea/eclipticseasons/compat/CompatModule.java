// Stand-in for Ecliptic Seasons' CompatModule.
package com.teamtea.eclipticseasons.compat;

import net.minecraftforge.common.ForgeConfigSpec;

public final class CompatModule {
    private CompatModule() {
    }

    public static final class CommonConfig {
        private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
        public static final ForgeConfigSpec.BooleanValue DistantHorizonsWinterLOD = BUILDER.define("DistantHorizonsWinterLOD", true);
    }
}
