// Stand-in for Minecraft's ModelManager.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    private TextureAtlas atlas;
    private BlockModelShaper shaper;

    public synchronized TextureAtlas m_119428_(ResourceLocation location) {
        // The location is ignored here, while the game picks the atlas by it.
        if (atlas == null) atlas = new TextureAtlas();
        return atlas;
    }

    public synchronized BlockModelShaper m_119430_() {
        if (shaper == null) shaper = new BlockModelShaper(m_119428_(TextureAtlas.f_118259_));
        return shaper;
    }
}
