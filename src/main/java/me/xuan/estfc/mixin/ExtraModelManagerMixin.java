/*
 * Adjusts Ecliptic Seasons' answer to whether a block may show snow, after it has been computed. A
 * true answer is kept unless the block is too brightly lit. A false answer made without a map
 * slice can be turned to true from TFC data: biome depth, temperature and rainfall give a depth,
 * and SnowDepthRules decides for this block.
 */
package me.xuan.estfc.mixin;

import com.teamtea.eclipticseasons.api.misc.client.IMapSlice;
import com.teamtea.eclipticseasons.client.core.ExtraModelManager;
import com.teamtea.eclipticseasons.config.CommonConfig;

import me.xuan.estfc.weather.ClimateQuery;
import me.xuan.estfc.weather.SnowDepthRules;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Extends ES maySnowyAt: drops snow near glowing blocks and, when the base call returns false without a
// map slice, falls back to the TFC snow depth.
@Mixin(value = ExtraModelManager.class, remap = false)
public abstract class ExtraModelManagerMixin {
    @Inject(method = "maySnowyAt", at = @At("RETURN"), cancellable = true)
    private static void estfc$maySnowyAtTfcFallback(Level level, IMapSlice mapSlice, BlockState state, BlockPos checkPos, RandomSource random, long seed,
                                                    CallbackInfoReturnable<Boolean> cir) {
        // When ES already says snowy, only the brightness check can veto it, and TFC is never
        // consulted.
        if (cir.getReturnValue()) {
            if (estfc$tooBright(level, checkPos)) {
                cir.setReturnValue(false);
            }
            return;
        }
        if (mapSlice != null) {
            return;
        }
        // Any exception from the climate queries leaves ES's false result in place.
        try {
            if (ClimateQuery.getModelIfActive(level) == null) {
                return;
            }
            int biomeDepth = ClimateQuery.getBiomeDepthAt(level, checkPos);
            // A biome depth of zero or less leaves the false result; no temperature or rainfall is
            // read.
            if (biomeDepth <= 0) {
                return;
            }
            float temp = ClimateQuery.instantTemperature(level, checkPos);
            float rainfall = ClimateQuery.averageRainfall(level, checkPos);
            // A depth of zero or less from the rules also keeps false.
            int depth = SnowDepthRules.depthFromCoverage(temp, biomeDepth, rainfall);
            if (depth <= 0) {
                return;
            }
            // shouldSnow receives the depth and the value of state.m_60726_(checkPos); true is set
            // only when it agrees, otherwise false stands.
            if (SnowDepthRules.shouldSnow(depth, state.m_60726_(checkPos))) {
                cir.setReturnValue(true);
            }
        } catch (Exception ignored) {
        }
    }

    @Unique
    private static boolean estfc$tooBright(Level level, BlockPos pos) {
        if (!CommonConfig.Snow.notSnowyNearGlowingBlock.get()) {
            return false;
        }
        // Compares the LightLayer.BLOCK reading at pos.m_7494_() with the configured level; with a
        // level of 10, a reading of 10 counts as too bright and 9 does not.
        return level.m_45517_(LightLayer.BLOCK, pos.m_7494_()) >= CommonConfig.Snow.notSnowyNearGlowingBlockLevel.get();
    }
}
