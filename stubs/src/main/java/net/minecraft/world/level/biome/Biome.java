// Stand-in for Minecraft's Biome: a named biome of the stand-in world.
package net.minecraft.world.level.biome;

public class Biome {
    private final String name;

    public Biome(String name) { this.name = name; }

    public enum Precipitation { NONE, RAIN, SNOW }

    @Override
    public String toString() { return name; }
}
