// Stand-in for Minecraft's BakedQuad: four vertices packed as ints, a tint, a face and a sprite.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

public class BakedQuad {
    protected final int[] f_111292_;
    private final int tintIndex;
    private final Direction direction;
    private final TextureAtlasSprite sprite;
    private final boolean shade;
    private final boolean ambientOcclusion;

    public BakedQuad(int[] vertices, int tintIndex, Direction direction, TextureAtlasSprite sprite, boolean shade, boolean ambientOcclusion) {
        this.f_111292_ = vertices;
        this.tintIndex = tintIndex;
        this.direction = direction;
        this.sprite = sprite;
        this.shade = shade;
        this.ambientOcclusion = ambientOcclusion;
    }

    public int[] m_111303_() { return f_111292_; }

    public boolean m_111304_() { return tintIndex != -1; }

    public int m_111305_() { return tintIndex; }

    public Direction m_111306_() { return direction; }

    public boolean m_111307_() { return shade; }

    public TextureAtlasSprite m_173410_() { return sprite; }

    public boolean hasAmbientOcclusion() { return ambientOcclusion; }
}
