// Stand-in for Distant Horizons' IDhApiLevelWrapper.
package com.seibel.distanthorizons.api.interfaces.world;

public interface IDhApiLevelWrapper {
    int getMinHeight();
}
