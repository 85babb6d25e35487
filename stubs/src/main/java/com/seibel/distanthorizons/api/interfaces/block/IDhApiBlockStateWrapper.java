// Stand-in for Distant Horizons' IDhApiBlockStateWrapper.
package com.seibel.distanthorizons.api.interfaces.block;

public interface IDhApiBlockStateWrapper {
    boolean isAir();

    boolean isLiquid();
}
