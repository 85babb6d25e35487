package me.xuan.estfc.weather;

import com.teamtea.eclipticseasons.api.constant.solar.Season;
import com.teamtea.eclipticseasons.api.constant.solar.SolarTerm;

import net.minecraft.util.Mth;

/**
 * Hemisphere helpers: decide which hemisphere a Z coordinate lies in and
 * flip seasons and solar terms for the other hemisphere.
 */
public final class HemisphereSeasons {
    private HemisphereSeasons() {}

    /**
     * True if Z lies in the northern half of the repeating hemisphere period.
     * A scale of 0 disables hemispheres (always northern).
     */
    public static boolean isNorthernHemisphere(int worldZ, float hemisphereScale) {
        if (hemisphereScale == 0) {
            return true;
        }
        // Shift Z by half the scale, then wrap it into one full pole-to-pole period.
        int d = (int) (hemisphereScale / 2);
        int hemi = (int) (hemisphereScale * 2);
        int hemiPeriod = hemi * 2;
        int z = Mth.m_14100_(worldZ - d, hemiPeriod);
        return z > hemi;
    }

    /** Flip {@link Season} (North -&gt; South swap). */
    public static Season flipSeason(Season s) {
        // The switch covers every constant with no default. A new Season constant makes this fail
        // to compile instead of mapping silently.
        return switch (s) {
            case SPRING -> Season.AUTUMN;
            case SUMMER -> Season.WINTER;
            case AUTUMN -> Season.SPRING;
            case WINTER -> Season.SUMMER;
            case NONE -> Season.NONE;
        };
    }

    /** Flip {@link SolarTerm}: add 12 mod 24. */
    public static SolarTerm flipSolarTerm(SolarTerm t) {
        if (t == SolarTerm.NONE) {
            return SolarTerm.NONE;
        }
        // This relies on the first 24 SolarTerm constants being the terms in yearly order. Ordinal
        // 0 maps to 12, and 20 maps to 8.
        int n = (t.ordinal() + 12) % 24;
        return SolarTerm.values()[n];
    }
}
