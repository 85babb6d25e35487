// Stand-in for Minecraft's BlockModelShaper: one cube model per block state, textured block/<path> of its id.
package net.minecraft.client.renderer.block;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.CubeModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelShaper {
    private final TextureAtlas atlas;
    private final Map<BlockState, BakedModel> models = new ConcurrentHashMap<>();

    public BlockModelShaper(TextureAtlas atlas) { this.atlas = atlas; }

    public BakedModel m_110893_(BlockState state) {
        return models.computeIfAbsent(state, s -> {
            ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(s.m_60734_());
            // The tint index here comes from the namespace alone, while the game reads it from
            // each model face.
            return new CubeModel(atlas.m_118316_(new ResourceLocation(id.m_135827_(), "block/" + id.m_135815_())), id.m_135827_().equals("tfc") ? 0 : -1);
        });
    }
}
