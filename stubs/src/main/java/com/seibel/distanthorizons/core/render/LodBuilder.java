// Stand-in for Distant Horizons' LOD building: one section of 8-block data columns around the player, coloured
// by the bound colour-override handlers.
package com.seibel.distanthorizons.core.render;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.interfaces.block.IDhApiBiomeWrapper;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.api.methods.events.abstractEvents.DhApiBlockColorOverrideEvent;
import com.seibel.distanthorizons.api.methods.events.abstractEvents.DhApiBlockStateWrapperCreatedEvent;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiEventParam;
import com.seibel.distanthorizons.core.dataObjects.fullData.sources.FullDataSourceV2;
import com.seibel.distanthorizons.core.pos.DhSectionPos;
import com.seibel.distanthorizons.core.util.FullDataPointUtil;
import com.seibel.distanthorizons.core.wrapperInterfaces.block.IBlockStateWrapper;

import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public final class LodBuilder {
    public static final int SNOW_WHITE = 0xFFF9FEFE;
    private static final int DETAIL = 3;
    private static final int WIDTH = 32;
    private static final Map<BlockState, Wrapper> WRAPPERS = new ConcurrentHashMap<>();

    private LodBuilder() {
    }

    private record Wrapper(BlockState state, boolean allowOverride) implements IBlockStateWrapper {
        @Override
        public boolean isAir() { return state.isAir(); }

        @Override
        public boolean isLiquid() { return state.m_60734_() == Blocks.WATER; }
    }

    private record BiomeWrapper(Holder<Biome> holder) implements IDhApiBiomeWrapper {
        @Override
        public String getName() { return holder.m_203334_().toString(); }

        @Override
        public Object getWrappedMcObject() { return holder; }
    }

    private static Wrapper wrap(BlockState state) {
        return WRAPPERS.computeIfAbsent(state, s -> {
            DhApiBlockStateWrapperCreatedEvent.EventParam p = new DhApiBlockStateWrapperCreatedEvent.EventParam();
            for (DhApiBlockStateWrapperCreatedEvent h : DhApi.events.handlers(DhApiBlockStateWrapperCreatedEvent.class)) {
                h.blockStateWrapperCreated(new DhApiEventParam<>(p));
            }
            return new Wrapper(s, p.getAllowApiColorOverride());
        });
    }

    /**
     * This stub gives fixed colours for water, for stone and for every other block, while Distant
     * Horizons takes colours from block textures and biome tints.
     */
    private static int baseColor(BlockState state) {
        if (state.m_60734_() == Blocks.WATER) return 0xFF4040FF;
        if (state.m_60734_() == Blocks.STONE) return 0xFF707070;
        return 0xFF7FB238;
    }

    // Builds the section holding (px, pz); returns {columns, snow-white columns}.
    public static int[] build(Level level, int px, int pz) {
        int span = WIDTH << DETAIL;
        int sx = Math.floorDiv(px, span), sz = Math.floorDiv(pz, span);
        FullDataSourceV2 source = new FullDataSourceV2(DhSectionPos.encode(Integer.numberOfTrailingZeros(span), sx, sz), DETAIL, WIDTH);
        IDhApiLevelWrapper levelWrapper = level::getMinBuildHeight;
        int minY = level.getMinBuildHeight();
        int white = 0;
        for (int relX = 0; relX < WIDTH; relX++) {
            for (int relZ = 0; relZ < WIDTH; relZ++) {
                int x = sx * span + (relX << DETAIL), z = sz * span + (relZ << DETAIL);
                // Each 8-block data column reads only the one block at its north-west corner,
                // while Distant Horizons builds coarser columns by downsampling full-detail data.
                int top = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
                Wrapper surface = wrap(level.m_8055_(new BlockPos(x, top, z)));
                LongArrayList column = new LongArrayList();
                column.add(FullDataPointUtil.encode(source.mapping.add(wrap(Blocks.STONE.m_49966_())), top - minY, 0));
                column.add(FullDataPointUtil.encode(source.mapping.add(surface), 1, top - minY));
                source.setColumn(relX, relZ, column);
                DhApiBlockColorOverrideEvent.EventParam param = new DhApiBlockColorOverrideEvent.EventParam(surface,
                        new BiomeWrapper(level.m_204166_(new BlockPos(x, top, z))), source, levelWrapper, x, top, z, baseColor(surface.state()));
                if (surface.allowOverride()) {
                    for (DhApiBlockColorOverrideEvent h : DhApi.events.handlers(DhApiBlockColorOverrideEvent.class)) {
                        h.onBlockColorOverridden(new DhApiEventParam<>(param));
                    }
                }
                if (param.getColor() == SNOW_WHITE) white++;
            }
        }
        return new int[]{WIDTH * WIDTH, white};
    }
}
