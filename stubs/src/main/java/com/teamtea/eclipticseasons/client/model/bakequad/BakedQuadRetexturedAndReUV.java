// Stand-in for Ecliptic Seasons' BakedQuadRetexturedAndReUV: a quad copied onto another sprite, spanning all of it.
package com.teamtea.eclipticseasons.client.model.bakequad;

import java.util.Arrays;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public class BakedQuadRetexturedAndReUV extends BakedQuad {
    public BakedQuadRetexturedAndReUV(BakedQuad quad, TextureAtlasSprite sprite, boolean tint) {
        super(Arrays.copyOf(quad.m_111303_(), quad.m_111303_().length), tint ? quad.m_111305_() : -1,
                quad.m_111306_(), sprite, quad.m_111307_(), quad.hasAmbientOcclusion());
        float[][] corners = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
        for (int i = 0; i < 4; i++) {
            f_111292_[i * 8 + 4] = Float.floatToRawIntBits(sprite.m_118409_() + corners[i][0] * (sprite.m_118410_() - sprite.m_118409_()));
            f_111292_[i * 8 + 5] = Float.floatToRawIntBits(sprite.m_118411_() + corners[i][1] * (sprite.m_118412_() - sprite.m_118411_()));
        }
    }
}
