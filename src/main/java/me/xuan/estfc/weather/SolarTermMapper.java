package me.xuan.estfc.weather;

import net.dries007.tfc.util.calendar.Month;

/**
 * Map TFC {@link Month} + an in-month fraction {@code [0,1]} to one of EC's 24 solar terms.
 */
public final class SolarTermMapper {
    private SolarTermMapper() {}

    public static final int TERMS_PER_YEAR = 24;

    public static final int TERMS_PER_MONTH = 2;

    /** {@code fraction} in [0,1] picks the lower half (0) vs upper half (1) of the month. */
    public static int solarTermIndex(Month month, float monthFraction) {
        final int upperHalf = monthFraction >= 0.5f ? 1 : 0;
        // The +11 shifts the year start: month ordinal 0 maps to index 22, or 23 from mid-month
        // on. Ordinal 1 maps to 0 or 1. The result stays in 0..23.
        return (TERMS_PER_MONTH * (month.ordinal() + 11) + upperHalf) % TERMS_PER_YEAR;
    }
}
