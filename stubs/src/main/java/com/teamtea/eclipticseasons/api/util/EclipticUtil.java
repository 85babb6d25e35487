// Stand-in for Ecliptic Seasons' EclipticUtil: snowy blocks interact only in winter.
package com.teamtea.eclipticseasons.api.util;

import com.teamtea.eclipticseasons.api.constant.solar.Season;
import com.teamtea.eclipticseasons.client.util.ClientCon;

public final class EclipticUtil {
    private EclipticUtil() {
    }

    public static boolean canSnowyBlockInteract() {
        return ClientCon.nowSeason == Season.WINTER;
    }
}
