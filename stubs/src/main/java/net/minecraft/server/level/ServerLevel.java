// Stand-in for Minecraft's ServerLevel: loads chunks through the world-gen hooks of TerraFirmaCraft, Forge's
// chunk event and Ecliptic Seasons' height update, and moves the tick biome on every tick.
package net.minecraft.server.level;

import com.teamtea.eclipticseasons.common.core.map.MapChecker;
import com.teamtea.eclipticseasons.common.core.snow.SnowyMapChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.dries007.tfc.util.climate.Climate;
import net.dries007.tfc.world.chunkdata.ChunkData;
import net.dries007.tfc.world.feature.IceAndSnowFeature;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;

public class ServerLevel extends Level implements WorldGenLevel {
    private final ServerChunkCache chunkSource;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(ResourceKey<Level> dimension, Map<Long, LevelChunk> chunks, ChunkGenerator generator) {
        super(dimension, chunks, generator);
        this.chunkSource = new ServerChunkCache(generator, new ChunkMap(chunks));
    }

    public ServerChunkCache m_7726_() { return chunkSource; }

    public List<ServerPlayer> m_6907_() { return players; }

    @Override
    public LevelChunk m_6325_(int cx, int cz) {
        // A missing chunk is built from the generator and gets only the hooks below, not
        // Minecraft's full generation steps.
        LevelChunk chunk = super.m_6325_(cx, cz);
        if (chunk != null) return chunk;
        ChunkPos pos = new ChunkPos(cx, cz);
        chunk = new LevelChunk(pos, generator);
        chunks.put(chunkKey(cx, cz), chunk);
        BlockPos origin = new BlockPos(pos.m_45604_(), 0, pos.m_45605_());
        Climate.onChunkLoad(this, chunk, ChunkData.get(this, origin));
        new IceAndSnowFeature().place(new FeaturePlaceContext<>(this, origin));
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(this, chunk));
        SnowyMapChecker.forceChunkUpdateHeight(this, chunk, MapChecker.getChunkInfoMapOrCreate(this, pos), null, true);
        return chunk;
    }

    /**
     * Only advances game time and the tick biome; Minecraft's tick also runs weather, entities and
     * block ticks.
     */
    public void tick() {
        gameTime++;
        tickBiome = (tickBiome + 1) % es$get().size();
    }
}
