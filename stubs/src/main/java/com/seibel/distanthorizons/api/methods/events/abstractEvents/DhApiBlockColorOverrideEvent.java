// Stand-in for Distant Horizons' DhApiBlockColorOverrideEvent.
package com.seibel.distanthorizons.api.methods.events.abstractEvents;

import com.seibel.distanthorizons.api.interfaces.block.IDhApiBiomeWrapper;
import com.seibel.distanthorizons.api.interfaces.block.IDhApiBlockStateWrapper;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiEventParam;
import com.seibel.distanthorizons.api.objects.data.IDhApiFullDataSource;

public abstract class DhApiBlockColorOverrideEvent {
    public abstract void onBlockColorOverridden(DhApiEventParam<EventParam> event);

    public static class EventParam {
        private final IDhApiBlockStateWrapper block;
        private final IDhApiBiomeWrapper biome;
        private final IDhApiFullDataSource dataSource;
        private final IDhApiLevelWrapper levelWrapper;
        private final int x;
        private final int y;
        private final int z;
        private int color;

        public EventParam(IDhApiBlockStateWrapper block, IDhApiBiomeWrapper biome, IDhApiFullDataSource dataSource,
                          IDhApiLevelWrapper levelWrapper, int x, int y, int z, int color) {
            this.block = block;
            this.biome = biome;
            this.dataSource = dataSource;
            this.levelWrapper = levelWrapper;
            this.x = x;
            this.y = y;
            this.z = z;
            this.color = color;
        }

        public IDhApiBlockStateWrapper getBlockStateWrapper() { return block; }

        public IDhApiBiomeWrapper getBiomeWrapper() { return biome; }

        public IDhApiFullDataSource getDataSource() { return dataSource; }

        public IDhApiLevelWrapper getLevelWrapper() { return levelWrapper; }

        public int getBlockPosX() { return x; }

        public int getBlockPosY() { return y; }

        public int getBlockPosZ() { return z; }

        public void setColor(int r, int g, int b) { color = 0xFF000000 | r << 16 | g << 8 | b; }

        public int getColor() { return color; }
    }
}
