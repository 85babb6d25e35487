// Stand-in for Blaze3D's DefaultVertexFormat: the block format, position, colour, texture, light, normal, padding.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.vertex.VertexFormatElement.Usage;

import java.util.List;

public final class DefaultVertexFormat {
    public static final VertexFormat f_85811_ = new VertexFormat(List.of(
            new VertexFormatElement(0, Usage.POSITION, 12), new VertexFormatElement(0, Usage.COLOR, 4),
            new VertexFormatElement(0, Usage.UV, 8), new VertexFormatElement(2, Usage.UV, 4),
            new VertexFormatElement(0, Usage.NORMAL, 3), new VertexFormatElement(0, Usage.PADDING, 1)));

    private DefaultVertexFormat() {
    }
}
