// Stand-in for Ecliptic Seasons' SnowChecker: the snow definitions, rebuilt on every data reload.
package com.teamtea.eclipticseasons.common.core.snow;

import com.teamtea.eclipticseasons.api.data.season.SnowDefinition;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.block.Block;

public final class SnowChecker {
    public static final Map<Block, SnowDefinition> SNOW_DEFINITION_MAP = new ConcurrentHashMap<>();

    private SnowChecker() {
    }

    public static void resetUpdate(RegistryAccess registryAccess, boolean isServer) {
        SNOW_DEFINITION_MAP.clear();
    }
}
