// Stand-in for Ecliptic Seasons' EclipticUtil: whether snowy blocks interact, so that the snowy status is used.
package com.teamtea.eclipticseasons.api.util;

import com.teamtea.eclipticseasons.config.CommonConfig;

public final class EclipticUtil {
    private EclipticUtil() {
    }

    public static boolean canSnowyBlockInteract() {
        return CommonConfig.Snow.snowyBlockInteract.get();
    }
}
