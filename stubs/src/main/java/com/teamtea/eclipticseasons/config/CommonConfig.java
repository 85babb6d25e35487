// Stand-in for Ecliptic Seasons' CommonConfig.
package com.teamtea.eclipticseasons.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class CommonConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final class Snow {
        public static final ForgeConfigSpec.BooleanValue snowyBlockInteract = BUILDER.define("snowyBlockInteract", false);
        public static final ForgeConfigSpec.BooleanValue notSnowyNearGlowingBlock = BUILDER.define("notSnowyNearGlowingBlock", true);
        public static final ForgeConfigSpec.IntValue notSnowyNearGlowingBlockLevel = BUILDER.defineInRange("notSnowyNearGlowingBlockLevel", 10, 0, 15);
    }

    private CommonConfig() {
    }
}
