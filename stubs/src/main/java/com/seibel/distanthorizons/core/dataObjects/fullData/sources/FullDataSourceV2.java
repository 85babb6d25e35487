// Stand-in for Distant Horizons' FullDataSourceV2: square of data columns, each a list of data points.
package com.seibel.distanthorizons.core.dataObjects.fullData.sources;

import com.seibel.distanthorizons.api.objects.data.IDhApiFullDataSource;
import com.seibel.distanthorizons.core.wrapperInterfaces.block.IBlockStateWrapper;

import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.util.ArrayList;
import java.util.List;

public class FullDataSourceV2 implements IDhApiFullDataSource {
    public final Mapping mapping = new Mapping();
    private final long pos;
    private final int detailLevel;
    private final int width;
    private final LongArrayList[] columns;

    public FullDataSourceV2(long pos, int detailLevel, int width) {
        this.pos = pos;
        this.detailLevel = detailLevel;
        this.width = width;
        this.columns = new LongArrayList[width * width];
    }

    public int getDataDetailLevel() { return detailLevel; }

    public int getWidthInDataColumns() { return width; }

    public long getPos() { return pos; }

    public LongArrayList tryGetColumnAtRelPos(int relX, int relZ) { return columns[relX * width + relZ]; }

    public void setColumn(int relX, int relZ, LongArrayList column) { columns[relX * width + relZ] = column; }

    // Ids of the block state wrappers used by the data points.
    public static class Mapping {
        private final List<IBlockStateWrapper> wrappers = new ArrayList<>();

        public IBlockStateWrapper getBlockStateWrapper(int id) { return wrappers.get(id); }

        /**
         * Each id here stands for a block state alone, while Distant Horizons' id map gives each
         * biome and block state pair its own id.
         */
        public int add(IBlockStateWrapper wrapper) {
            int id = wrappers.indexOf(wrapper);
            if (id >= 0) return id;
            wrappers.add(wrapper);
            return wrappers.size() - 1;
        }
    }
}
