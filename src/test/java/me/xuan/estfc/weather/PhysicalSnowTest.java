/*
 * Runs four snow-placing hooks, each on its own fresh chunk: TFC's chunk load, the ice-and-snow
 * feature, TFC's chunk weather tick and TFE's chunk tick. Each is run first with tfcPhysicalSnow
 * off and then with it on, counting snow or ice at the surface. The finally block restores game
 * time and config defaults even when an assertion fails.
 */
package me.xuan.estfc.weather;

import static org.junit.jupiter.api.Assertions.*;

import com.newterraearth.tfe.world.NTEWeatherHelpers;
import java.util.List;
import java.util.function.BiConsumer;
import me.xuan.estfc.Config;
import me.xuan.estfc.TestGame;
import net.dries007.tfc.util.climate.Climate;
import net.dries007.tfc.util.tracker.WeatherHelpers;
import net.dries007.tfc.world.chunkdata.ChunkData;
import net.dries007.tfc.world.feature.IceAndSnowFeature;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import org.junit.jupiter.api.Test;

class PhysicalSnowTest {
    // Chunk load and TFC/TFE chunk ticks (while it snows) place snow/ice only with tfcPhysicalSnow.
    @Test
    void physicalSnowOnlyWhenEnabled() throws Exception {
        ServerLevel l = TestGame.get().level;
        long t0 = l.m_46467_();
        // Hook i is used on chunk 200 + i, so each hook gets a separate chunk.
        List<BiConsumer<LevelChunk, BlockPos>> hooks = List.of(
            (c, o) -> Climate.onChunkLoad(l, c, ChunkData.get(l, o)),
            (c, o) -> new IceAndSnowFeature().place(new FeaturePlaceContext<>(l, o)),
            (c, o) -> {
                for (int t = 0; t < 256; t++) {
                    // Starts at the beginning of the current 24000-tick day and steps one tick at
                    // a time: for t0 = 50000, t0 - t0 % 24000 is 48000, giving times 48000 to
                    // 48255.
                    l.setGameTime(t0 - t0 % 24000 + t);
                    WeatherHelpers.onTickChunk(l, c);
                }
            },
            (c, o) -> NTEWeatherHelpers.onTickChunk(l, c));
        TestGame.defaults();
        try {
            // Both passes reuse the same four chunks, so the off pass must leave them bare for the
            // zero check before each hook to hold in the on pass.
            for (int on = 0; on < 2; on++) {
                Config.TFC_PHYSICAL_SNOW.set(on == 1);
                Config.SPEC.save();
                for (int i = 0; i < 4; i++) {
                    LevelChunk c = l.m_6325_(200 + i, -1250);
                    // Block origin of chunk 200 + i: (200 + i) * 16 = 3200 + 16i, and -1250 * 16 =
                    // -20000.
                    BlockPos o = new BlockPos(3200 + 16 * i, 0, -20000);
                    assertEquals(0, frozen(l, o));
                    hooks.get(i).accept(c, o);
                    assertEquals(on == 1, frozen(l, o) > 0);
                }
            }
        } finally {
            l.setGameTime(t0);
            TestGame.defaults();
        }
    }

    /**
     * Counts, over the 16 by 16 columns starting at o, those whose top block, one below the
     * WORLD_SURFACE height, is snow or ice.
     */
    private static int frozen(ServerLevel l, BlockPos o) {
        int n = 0;
        for (int i = 0; i < 256; i++) {
            // i % 16 steps x and i / 16 steps z, so i = 17 is offset 1, 1.
            int x = o.m_123341_() + i % 16, z = o.m_123343_() + i / 16;
            var b = l.m_8055_(new BlockPos(x, l.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z) - 1, z)).m_60734_();
            n += b == Blocks.SNOW || b == Blocks.ICE ? 1 : 0;
        }
        return n;
    }
}
