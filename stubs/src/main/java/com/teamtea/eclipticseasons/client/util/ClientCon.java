// Stand-in for Ecliptic Seasons' ClientCon: the season and solar term the client shows.
package com.teamtea.eclipticseasons.client.util;

import com.teamtea.eclipticseasons.api.constant.solar.Season;
import com.teamtea.eclipticseasons.api.constant.solar.SolarTerm;
import com.teamtea.eclipticseasons.common.core.solar.SolarDataManager;

import net.minecraft.world.level.Level;

public final class ClientCon {
    public static Season nowSeason = Season.NONE;
    public static SolarTerm nowSolarTerm = SolarTerm.NONE;
    private static final Agent AGENT = new Agent();

    private ClientCon() {
    }

    public static void tick(Level clientLevel) {
        int index = SolarDataManager.get(clientLevel).getSolarTermIndex();
        nowSolarTerm = index >= 0 && index < 24 ? SolarTerm.values()[index] : SolarTerm.NONE;
        nowSeason = nowSolarTerm.getSeason();
    }

    public static Agent getAgent() { return AGENT; }

    // Asks the renderer to rebuild snowy chunks.
    public static final class Agent {
        private volatile boolean snowChange;

        public void setSnowChange(boolean change) { snowChange = change; }

        public boolean takeSnowChange() {
            boolean c = snowChange;
            snowChange = false;
            return c;
        }
    }
}
