// Stand-in for Ecliptic Seasons' SolarDataManager: one per level, a solar term every seven days.
package com.teamtea.eclipticseasons.common.core.solar;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;

public class SolarDataManager {
    private static final Map<Level, SolarDataManager> MANAGERS = new WeakHashMap<>();
    protected WeakReference<Level> levelWeakReference;

    protected SolarDataManager(Level level) { this.levelWeakReference = new WeakReference<>(level); }

    public static synchronized SolarDataManager get(Level level) {
        return MANAGERS.computeIfAbsent(level, SolarDataManager::new);
    }

    public int getSolarTermIndex() {
        Level level = levelWeakReference.get();
        return level == null ? 0 : (int) (level.m_46467_() / 24000 / 7 % 24);
    }
}
