// Stand-in for Minecraft's NoneFeatureConfiguration.
package net.minecraft.world.level.levelgen.feature.configurations;

public final class NoneFeatureConfiguration {
    private NoneFeatureConfiguration() {
    }
}
