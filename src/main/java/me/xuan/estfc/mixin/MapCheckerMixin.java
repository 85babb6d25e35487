/*
 * On the client, replaces the seasons mod's biome snow test with one driven by snow depth. When a
 * climate model is active, the biome's depth and the position feed the client-side depth
 * calculation, and that depth together with the seed decides the result. Server levels, levels
 * without an active model, and any exception thrown before the result is set all fall through to
 * the original method.
 */
package me.xuan.estfc.mixin;

import com.teamtea.eclipticseasons.common.core.map.MapChecker;

import me.xuan.estfc.client.DistantSnowService;
import me.xuan.estfc.weather.ClimateQuery;
import me.xuan.estfc.weather.SnowDepthRules;

import net.dries007.tfc.util.climate.ClimateModel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MapChecker.class, remap = false)
public abstract class MapCheckerMixin {
    @Inject(method = "shouldSnowAtBiome", at = @At("HEAD"), cancellable = true)
    private static void estfc$shouldSnowAtBiome(Level level, Biome biome, BlockState state, RandomSource random, long seed, BlockPos mcPos, CallbackInfoReturnable<Boolean> cir) {
        // If anything below throws before setReturnValue, the exception is swallowed and the
        // original method runs unchanged.
        try {
            if (level instanceof ServerLevel) {
                // Server-side checks keep the original logic.
                return;
            }
            ClimateModel model = ClimateQuery.getModelIfActive(level);
            // No active model means this level has no climate override, so the original biome
            // check decides.
            if (model == null) {
                return;
            }
            int biomeDepth = ClimateQuery.getBiomeDepth(level, biome);
            int depth = DistantSnowService.calcSnowDepthClient(level, mcPos, biomeDepth);
            // Setting the return value in a cancellable HEAD injection skips the original body
            // entirely.
            cir.setReturnValue(SnowDepthRules.shouldSnow(depth, seed));
        } catch (Exception ignored) {
        }
    }
}
