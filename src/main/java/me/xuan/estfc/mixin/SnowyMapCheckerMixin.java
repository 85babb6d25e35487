/*
 * Each time the seasons mod forces a chunk height update on the server, queues that chunk for a
 * snow refresh. It passes the level, the chunk info map, the chunk position and the loading flag
 * to ChunkSnowScheduler. Calls with no chunk map return early, so the scheduler is never given a
 * null map from here.
 */
package me.xuan.estfc.mixin;

import com.teamtea.eclipticseasons.common.core.map.BiomeHolder;
import com.teamtea.eclipticseasons.common.core.map.ChunkInfoMap;
import com.teamtea.eclipticseasons.common.core.snow.SnowyMapChecker;

import javax.annotation.Nullable;

import me.xuan.estfc.weather.ChunkSnowScheduler;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SnowyMapChecker.class, remap = false)
public abstract class SnowyMapCheckerMixin {
    @Inject(method = "forceChunkUpdateHeight", at = @At("RETURN"))
    private static void estfc$enqueueSnowRefresh(ServerLevel level, ChunkAccess chunk, ChunkInfoMap chunkMap, @Nullable BiomeHolder biomeHolder, boolean loadingChunk, CallbackInfo ci) {
        if (chunkMap == null) {
            return;
        }
        ChunkSnowScheduler.enqueue(level, chunkMap, chunk.m_7697_(), loadingChunk);
    }
}
