// Stand-in for TerraFirmaCraft's Month: January is the coldest month, July the warmest.
package net.dries007.tfc.util.calendar;

public enum Month {
    JANUARY, FEBRUARY, MARCH, APRIL, MAY, JUNE, JULY, AUGUST, SEPTEMBER, OCTOBER, NOVEMBER, DECEMBER;

    public float getTemperatureModifier() { return (float) -Math.cos(2 * Math.PI * ordinal() / 12.0); }

    public Month next() { return values()[(ordinal() + 1) % 12]; }
}
