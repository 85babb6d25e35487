// Stand-in for Ecliptic Seasons' SolarTerm: the 24 terms in yearly order, six per season, then NONE.
package com.teamtea.eclipticseasons.api.constant.solar;

public enum SolarTerm {
    BEGINNING_OF_SPRING, RAIN_WATER, INSECTS_AWAKENING, SPRING_EQUINOX, FRESH_GREEN, GRAIN_RAIN,
    BEGINNING_OF_SUMMER, LESSER_FULLNESS, GRAIN_IN_EAR, SUMMER_SOLSTICE, LESSER_HEAT, GREATER_HEAT,
    BEGINNING_OF_AUTUMN, END_OF_HEAT, WHITE_DEW, AUTUMNAL_EQUINOX, COLD_DEW, FIRST_FROST,
    BEGINNING_OF_WINTER, LIGHT_SNOW, HEAVY_SNOW, WINTER_SOLSTICE, LESSER_COLD, GREATER_COLD,
    NONE;

    public Season getSeason() { return this == NONE ? Season.NONE : Season.values()[ordinal() / 6]; }
}
