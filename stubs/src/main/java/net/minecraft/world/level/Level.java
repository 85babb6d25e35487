// Stand-in for Minecraft's Level: chunks of the stand-in world, game time, rules and the biome weather
// that Ecliptic Seasons keeps on every level.
package net.minecraft.world.level;

import com.teamtea.eclipticseasons.common.core.biome.WeatherManager;

import java.util.ArrayList;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class Level implements LevelAccessor, LevelHeightAccessor {
    public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.createRegistryKey(new ResourceLocation("dimension"));
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("overworld"));

    private final ResourceKey<Level> dimension;
    protected final Map<Long, LevelChunk> chunks;
    protected final ChunkGenerator generator;
    private final GameRules rules = new GameRules();
    private final ArrayList<WeatherManager.BiomeWeather> biomeWeathers = new ArrayList<>();
    protected long gameTime;
    protected int tickBiome;

    protected Level(ResourceKey<Level> dimension, Map<Long, LevelChunk> chunks, ChunkGenerator generator) {
        this.dimension = dimension;
        this.chunks = chunks;
        this.generator = generator;
        for (Biome b : BuiltInRegistries.BIOME) biomeWeathers.add(new WeatherManager.BiomeWeather(BuiltInRegistries.BIOME.m_263177_(b)));
    }

    public static long chunkKey(int cx, int cz) { return (long) cx & 0xFFFFFFFFL | ((long) cz & 0xFFFFFFFFL) << 32; }

    public ResourceKey<Level> m_46472_() { return dimension; }

    public long m_46467_() { return gameTime; }

    public void setGameTime(long time) { gameTime = time; }

    public GameRules m_46469_() { return rules; }

    public Holder<Biome> m_204166_(BlockPos pos) {
        return BuiltInRegistries.BIOME.m_263177_(Biomes.at(pos.m_123341_(), pos.m_123343_()));
    }

    public boolean m_46749_(BlockPos pos) { return chunks.containsKey(chunkKey(pos.m_123341_() >> 4, pos.m_123343_() >> 4)); }

    public LevelChunk m_6325_(int cx, int cz) { return chunks.get(chunkKey(cx, cz)); }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        LevelChunk chunk = chunks.get(chunkKey(x >> 4, z >> 4));
        return chunk != null ? chunk.topY(x, z) + 1 : generator.m_214096_(x, z, type, this, null);
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Minecraft's server level would load or generate the chunk here instead of asking the
        // generator.
        LevelChunk chunk = chunks.get(chunkKey(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
        // Where no chunk is loaded, the generated block, as far-away rendering knows it.
        return chunk == null ? generator.generated(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()) : chunk.getBlockState(pos);
    }

    @Override
    public void setBlock(BlockPos pos, BlockState state) {
        LevelChunk chunk = chunks.get(chunkKey(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
        // Writes to an unloaded chunk are dropped here, where Minecraft's server level would load
        // the chunk.
        if (chunk == null) return;
        chunk.setBlockState(pos, state);
        // Only the neighbours' shapes are updated here; Minecraft also notifies neighbours of the
        // change and updates light.
        int[][] sides = {{0, -1, 0, 1}, {0, 1, 0, 0}, {0, 0, -1, 3}, {0, 0, 1, 2}, {-1, 0, 0, 5}, {1, 0, 0, 4}};
        for (int[] d : sides) {
            BlockPos n = new BlockPos(pos.m_123341_() + d[0], pos.m_123342_() + d[1], pos.m_123343_() + d[2]);
            LevelChunk nc = chunks.get(chunkKey(n.m_123341_() >> 4, n.m_123343_() >> 4));
            if (nc == null) continue;
            BlockState old = m_8055_(n);
            BlockState updated = old.m_60734_().updateShape(old, Direction.values()[d[3]], state, this, n, pos);
            if (!updated.equals(old)) nc.setBlockState(n, updated);
        }
    }

    // Block light: the brightest emitter at the position or beside it, one level less per block away.
    public int m_45517_(LightLayer layer, BlockPos pos) {
        // Sky light is always 15 here; Minecraft computes it from the sky and the blocks above.
        if (layer != LightLayer.BLOCK) return 15;
        int light = m_8055_(pos).m_60734_().lightEmission();
        int[][] sides = {{1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};
        for (int[] d : sides) {
            BlockPos n = new BlockPos(pos.m_123341_() + d[0], pos.m_123342_() + d[1], pos.m_123343_() + d[2]);
            light = Math.max(light, m_8055_(n).m_60734_().lightEmission() - 1);
        }
        return light;
    }

    // Ecliptic Seasons' IBiomeWeatherProvider, which its LevelMixin adds to the class.
    public ArrayList<WeatherManager.BiomeWeather> es$get() { return biomeWeathers; }

    public int es$getTickBiome() { return tickBiome; }
}
