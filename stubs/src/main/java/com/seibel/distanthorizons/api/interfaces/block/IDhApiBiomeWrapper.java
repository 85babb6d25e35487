// Stand-in for Distant Horizons' IDhApiBiomeWrapper.
package com.seibel.distanthorizons.api.interfaces.block;

public interface IDhApiBiomeWrapper {
    String getName();

    Object getWrappedMcObject();
}
