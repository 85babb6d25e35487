// Stand-in for Ecliptic Seasons' ClientRef: the client's snow definitions.
package com.teamtea.eclipticseasons.client.util;

import com.teamtea.eclipticseasons.api.data.season.SnowDefinition;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.Block;

public final class ClientRef {
    public static final Map<Block, SnowDefinition> snowClientDef = new ConcurrentHashMap<>();

    private ClientRef() {
    }
}
