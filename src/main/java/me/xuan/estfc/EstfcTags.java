/*
 * Declares two block tag keys in this mod's namespace, "simple_snow" and "snowable", which other
 * code can check blocks against.
 */
package me.xuan.estfc;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class EstfcTags
{
    public static final TagKey<Block> SIMPLE_SNOW = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation(EclipticSeasonsTFCrepair.MODID, "simple_snow"));
    public static final TagKey<Block> SNOWABLE = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation(EclipticSeasonsTFCrepair.MODID, "snowable"));
}
