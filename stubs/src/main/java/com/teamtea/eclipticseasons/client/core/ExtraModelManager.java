// Stand-in for Ecliptic Seasons' ExtraModelManager: whether a block may be snowy, and its snowy model.
package com.teamtea.eclipticseasons.client.core;

import com.teamtea.eclipticseasons.api.misc.client.IMapSlice;
import com.teamtea.eclipticseasons.client.util.ClientRef;
import com.teamtea.eclipticseasons.common.core.map.MapChecker;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class ExtraModelManager {
    private ExtraModelManager() {
    }

    public static boolean maySnowyAt(Level level, IMapSlice mapSlice, BlockState state, BlockPos checkPos, RandomSource random, long seed) {
        return MapChecker.shouldSnowAtBiome(level, level.m_204166_(checkPos).m_203334_(), state, random, seed, checkPos);
    }

    // ES's snow overlay: the model of the snow state.
    public static BakedModel getSnowyModel(BlockState state, BlockState snowState, int flag, int offset) {
        return Minecraft.m_91087_().m_91304_().m_119430_().m_110893_(snowState);
    }

    public static void clearForRebaked(Map<ModelResourceLocation, BakedModel> modelRegistry) {
        ClientRef.snowClientDef.clear();
    }
}
