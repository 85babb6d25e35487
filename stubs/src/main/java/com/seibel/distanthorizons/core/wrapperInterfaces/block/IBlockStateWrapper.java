// Stand-in for Distant Horizons' IBlockStateWrapper.
package com.seibel.distanthorizons.core.wrapperInterfaces.block;

import com.seibel.distanthorizons.api.interfaces.block.IDhApiBlockStateWrapper;

public interface IBlockStateWrapper extends IDhApiBlockStateWrapper {
}
