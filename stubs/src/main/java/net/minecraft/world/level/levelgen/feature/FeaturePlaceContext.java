// Stand-in for Minecraft's FeaturePlaceContext.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;

/**
 * Carries no generator, random or config, unlike Minecraft's.
 */
public record FeaturePlaceContext<FC>(WorldGenLevel level, BlockPos origin) {
}
