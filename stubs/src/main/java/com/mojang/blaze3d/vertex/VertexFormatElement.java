// Stand-in for Blaze3D's VertexFormatElement.
package com.mojang.blaze3d.vertex;

public record VertexFormatElement(int m_86049_, Usage m_86048_, int m_86050_) {
    /**
     * Only five usages here; the public enum also has GENERIC.
     */
    public enum Usage { POSITION, COLOR, UV, NORMAL, PADDING }
}
