// Stand-in for a baked block model: a plain cube, one quad per face, on the sprite named after the block.
package net.minecraft.client.resources.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class CubeModel implements BakedModel {
    private final TextureAtlasSprite sprite;
    private final List<BakedQuad> quads = new ArrayList<>();

    public CubeModel(TextureAtlasSprite sprite, int tintIndex) {
        this.sprite = sprite;
        float[][] uv = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
        for (Direction d : Direction.values()) {
            // Only the UVs (ints 4 and 5 of each 8-int vertex) are set, and the positions and
            // other slots stay 0.
            int[] v = new int[32];
            for (int i = 0; i < 4; i++) {
                v[i * 8 + 4] = Float.floatToRawIntBits(sprite.m_118409_() + uv[i][0] * (sprite.m_118410_() - sprite.m_118409_()));
                v[i * 8 + 5] = Float.floatToRawIntBits(sprite.m_118411_() + uv[i][1] * (sprite.m_118412_() - sprite.m_118411_()));
            }
            quads.add(new BakedQuad(v, tintIndex, d, sprite, true, true));
        }
    }

    @Override
    public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource rand) { return side == null ? quads : List.of(); }

    @Override
    public boolean m_7541_() { return true; }

    @Override
    public boolean m_7539_() { return true; }

    @Override
    public boolean m_7547_() { return true; }

    @Override
    public boolean m_7521_() { return false; }

    @Override
    public TextureAtlasSprite m_6160_() { return sprite; }

    @Override
    public ItemOverrides m_7343_() { return ItemOverrides.EMPTY; }

    @Override
    public ItemTransforms m_7442_() { return ItemTransforms.NO_TRANSFORMS; }
}
