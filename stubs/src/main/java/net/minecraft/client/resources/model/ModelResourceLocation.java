// Stand-in for Minecraft's ModelResourceLocation.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public class ModelResourceLocation extends ResourceLocation {
    public ModelResourceLocation(ResourceLocation id, String variant) { super(id.m_135827_(), id.m_135815_() + "#" + variant); }
}
