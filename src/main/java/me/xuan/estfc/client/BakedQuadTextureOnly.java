/*
 * Builds a copy of an existing baked quad that draws with a different atlas sprite. The
 * constructor copies the source quad's int data and rescales each vertex's UV coordinates from the
 * old sprite's bounds into the new sprite's bounds. The overridden getters return the new sprite
 * and a tint index and tint flag, which are cleared unless tint preservation is requested.
 */
package me.xuan.estfc.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormatElement;

import java.util.Arrays;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.jetbrains.annotations.NotNull;

public class BakedQuadTextureOnly extends BakedQuad {
    private static final int UV_OFFSET = computeUvOffset();
    private static final int VERTEX_STRIDE = DefaultVertexFormat.f_85811_.m_86020_() / 4;

    /**
     * Adds up element sizes in ints (bytes / 4) until the first UV element with index 0. For
     * example, a 12-byte element followed by a 4-byte one gives an offset of 3 + 1 = 4. If no such
     * element is found, it falls back to 4.
     */
    private static int computeUvOffset() {
        int off = 0;
        for (VertexFormatElement element : DefaultVertexFormat.f_85811_.m_86023_()) {
            if (element.m_86048_() == VertexFormatElement.Usage.UV && element.m_86049_() == 0)
                return off;
            off += element.m_86050_() / 4;
        }
        return 4;
    }

    private final TextureAtlasSprite texture;
    private final int tintIndex;
    private final boolean tinted;

    public BakedQuadTextureOnly(BakedQuad quad, TextureAtlasSprite textureIn) {
        this(quad, textureIn, false);
    }

    public BakedQuadTextureOnly(BakedQuad quad, TextureAtlasSprite textureIn, boolean preserveTint) {
        super(
                Arrays.copyOf(quad.m_111303_(), quad.m_111303_().length),
                preserveTint ? quad.m_111305_() : -1,
                quad.m_111306_(),
                textureIn,
                quad.m_111307_(),
                quad.hasAmbientOcclusion()
        );
        this.texture = textureIn;
        this.tintIndex = preserveTint ? quad.m_111305_() : -1;
        // The quad counts as tinted only when preservation is on and the source quad was tinted.
        this.tinted = preserveTint && quad.m_111304_();

        remapUV(quad.m_173410_(), textureIn);
    }

    private void remapUV(TextureAtlasSprite oldSprite, TextureAtlasSprite newSprite) {
        float oU0 = oldSprite.m_118409_(), oU1 = oldSprite.m_118410_();
        float oV0 = oldSprite.m_118411_(), oV1 = oldSprite.m_118412_();
        float oW = oU1 - oU0, oH = oV1 - oV0;
        float nU0 = newSprite.m_118409_(), nV0 = newSprite.m_118411_();
        float nW = newSprite.m_118410_() - nU0, nH = newSprite.m_118412_() - nV0;

        // Each of the four vertices becomes a 0–1 fraction of the old sprite's span, then that
        // fraction of the new span. For example, an old range of 0.5–0.75 with u = 0.625 gives
        // 0.5, which maps to 0.125 in a new range of 0–0.25. An old span of zero maps the vertex
        // to the new sprite's start.
        for (int i = 0; i < 4; i++) {
            int uvIdx = i * VERTEX_STRIDE + UV_OFFSET;
            float u = oW > 0 ? (Float.intBitsToFloat(f_111292_[uvIdx]) - oU0) / oW : 0;
            float v = oH > 0 ? (Float.intBitsToFloat(f_111292_[uvIdx + 1]) - oV0) / oH : 0;
            f_111292_[uvIdx] = Float.floatToRawIntBits(nU0 + u * nW);
            f_111292_[uvIdx + 1] = Float.floatToRawIntBits(nV0 + v * nH);
        }
    }

    @NotNull
    @Override
    public TextureAtlasSprite m_173410_() {
        return texture;
    }

    @Override
    public int m_111305_() {
        return tintIndex;
    }

    @Override
    public boolean m_111304_() {
        return tinted;
    }
}
