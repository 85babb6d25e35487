// Stand-in for Ecliptic Seasons' ClientModelDefinitions.
package com.teamtea.eclipticseasons.common.core.snow;

import net.minecraft.resources.ResourceLocation;

public final class ClientModelDefinitions {
    public static final ResourceLocation OVERLAY_TINY = new ResourceLocation("eclipticseasons", "block/snow/overlay_tiny");

    private ClientModelDefinitions() {
    }
}
