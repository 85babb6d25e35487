/*
 * Changes Ecliptic Seasons' per-chunk snow tick. Two HEAD hooks on tickChunk test the same
 * condition: when the level's m_46467_() value is not a multiple of
 * Config.tickChunkIntervalTicks(), the call is cancelled; otherwise checkPos is moved to the next
 * column of a shuffled order. Inside the tick, the biome snow-depth lookup is wrapped so a
 * per-block depth from TFC climate data is used when one exists, and ES's own value is used
 * otherwise.
 */
package me.xuan.estfc.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.teamtea.eclipticseasons.common.core.map.ChunkInfoMap;
import com.teamtea.eclipticseasons.common.core.snow.SnowyStatusKeeper;
import com.teamtea.eclipticseasons.common.core.snow.WeatherStatusKeeper;

import me.xuan.estfc.Config;
import me.xuan.estfc.weather.BiomeCoverageCache;
import me.xuan.estfc.weather.BiomeSnowSeed;
import me.xuan.estfc.weather.ClimateQuery;
import me.xuan.estfc.weather.SnowDepthRules;

import net.dries007.tfc.util.climate.ClimateModel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SnowyStatusKeeper.class, remap = false)
public abstract class SnowyStatusKeeperMixin {
    // Cycles through the 256 columns of a chunk in a shuffled order instead of re-checking the
    // same block every time.
    @Unique
    private int estfc$columnCursor;

    /**
     * Built lazily from the first chunk passed in, then reused for every later chunk this keeper
     * ticks, so all chunks share that one order.
     */
    @Unique
    private int[] estfc$columnOrder;

    @ModifyVariable(method = "tickChunk", at = @At("HEAD"), argsOnly = true)
    private BlockPos estfc$useColumnCursor(BlockPos checkPos, @Local(argsOnly = true) ServerLevel level, @Local(argsOnly = true) ChunkPos chunkPos) {
        if ((level.m_46467_() % Config.tickChunkIntervalTicks()) != 0) {
            return checkPos;
        }
        // The cursor is per instance, not per chunk, so consecutive accepted calls step through
        // the order whichever chunk they are for.
        int index = estfc$columnCursor;
        // Masking with 0xFF wraps 255 back to 0, keeping the index inside the 256-entry array.
        estfc$columnCursor = (index + 1) & 0xFF;
        if (estfc$columnOrder == null) {
            estfc$columnOrder = estfc$shuffledColumns(chunkPos);
        }
        // The low four bits give the x offset and the next four bits the z offset: column 37
        // (0x25) becomes x +5, z +2, added to chunkPos.m_45604_() and chunkPos.m_45605_().
        int column = estfc$columnOrder[index];
        int x = chunkPos.m_45604_() + (column & 0xF);
        int z = chunkPos.m_45605_() + (column >> 4);
        // Keeps the incoming y; only x and z are moved.
        return new BlockPos(x, checkPos.m_123342_(), z);
    }

    @Unique
    private static int[] estfc$shuffledColumns(ChunkPos pos) {
        int[] order = new int[256];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        // Seeded from m_45588_() of the chunk position XOR a fixed constant, so the same chunk
        // always yields the same order.
        RandomSource random = RandomSource.m_216335_(pos.m_45588_() ^ 0x9E3779B97F4A7C15L);
        // Fisher–Yates shuffle: walking down from 255, each slot i is swapped with slot j drawn by
        // m_188503_(i + 1), so every value 0–255 appears exactly once.
        for (int i = order.length - 1; i > 0; i--) {
            int j = random.m_188503_(i + 1);
            int tmp = order[i];
            order[i] = order[j];
            order[j] = tmp;
        }
        return order;
    }

    @Inject(method = "tickChunk", at = @At("HEAD"), cancellable = true)
    private void estfc$throttle(ServerLevel level, LevelChunk chunk, ChunkPos chunkPos, BlockPos checkPos,
                                ChunkInfoMap chunkInfoMap, WeatherStatusKeeper weatherStatusKeeper, CallbackInfo ci) {
        // Same test as estfc$useColumnCursor, so only accepted ticks reach the original body; with
        // an interval of 20, the values 0, 20 and 40 pass and 21 does not.
        if ((level.m_46467_() % Config.tickChunkIntervalTicks()) != 0) {
            ci.cancel();
        }
    }

    // Replaces ES's biome-wide snow depth with a per-block TFC depth, falling back to the original
    // value when no per-block depth applies.
    @WrapOperation(method = "tickChunk", at = @At(value = "INVOKE", target = "Lcom/teamtea/eclipticseasons/common/core/biome/WeatherManager;getSnowDepthAtBiome(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/level/biome/Biome;)I"))
    private int estfc$replaceDepthForMelt(Level level, Biome biome, Operation<Integer> original, @Local BlockPos checkPos) {
        // A result of -1 means no per-block depth and hands the call to the original biome lookup;
        // 0 or more replaces it.
        int depth = estfc$getPerBlockDepth(level, biome, checkPos);
        return depth >= 0 ? depth : original.call(level, biome);
    }

    @Unique
    private static int estfc$getPerBlockDepth(Level level, Biome biome, BlockPos pos) {
        try {
            ClimateModel model = ClimateQuery.getModelIfActive(level);
            // Returns -1 when the TFC model is inactive or the level is not a ServerLevel, which
            // leaves ES's depth in use.
            if (model == null) return -1;
            if (!(level instanceof ServerLevel serverLevel)) return -1;

            // Takes the WORLD_SURFACE height of this column, so seeding uses the surface y rather
            // than checkPos's y.
            BlockPos samplePos = new BlockPos(
                    pos.m_123341_(),
                    level.m_6924_(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_()),
                    pos.m_123343_());
            BiomeSnowSeed.ensureSeeded(serverLevel, biome, samplePos);
            float temp = ClimateQuery.instantTemperature(serverLevel, pos);
            // Above the melt temperature the depth is forced to 0, before any rainfall or coverage
            // is read.
            if (temp > Config.snowMeltTemp()) {
                return 0;
            }
            float rainfall = ClimateQuery.averageRainfall(serverLevel, pos);
            Float coverage = BiomeCoverageCache.getDisplay(serverLevel, biome);
            if (coverage != null) {
                // Cached coverage is rounded to an int before use: 2.5 becomes 3 and 2.4 becomes
                // 2.
                return SnowDepthRules.depthFromCoverage(temp, Math.round(coverage), rainfall);
            }
            // No cached coverage: only give a depth while it is precipitating at this column.
            if (!ClimateQuery.isPrecipitating(serverLevel, pos)) {
                return -1;
            }
            // Passes 0 as the biome term, so the depth comes from temperature and rainfall alone.
            return SnowDepthRules.depthFromCoverage(temp, 0, rainfall);
        } catch (Exception ignored) {
        }
        // Exceptions also land here, so any failure falls back to ES's original value.
        return -1;
    }

}
