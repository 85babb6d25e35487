// Stand-in for Distant Horizons' IDhApiFullDataSource.
package com.seibel.distanthorizons.api.objects.data;

public interface IDhApiFullDataSource {
}
