// Stand-in for Blaze3D's VertexFormat.
package com.mojang.blaze3d.vertex;

import java.util.List;

/**
 * Built from a plain element list, while the public class is built from a map of named elements.
 */
public record VertexFormat(List<VertexFormatElement> m_86023_) {
    public int m_86020_() { return m_86023_.stream().mapToInt(VertexFormatElement::m_86050_).sum(); }
}
