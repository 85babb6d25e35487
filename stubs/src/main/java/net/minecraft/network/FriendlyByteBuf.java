// Stand-in for Minecraft's FriendlyByteBuf.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;

// Written through the no-arg constructor, read through the byte[] one. Big-endian, as Netty.
public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final byte[] in;
    private int pos;

    public FriendlyByteBuf() {
        this(new byte[0]);
    }

    public FriendlyByteBuf(byte[] bytes) {
        in = bytes;
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    // writeVarInt: 7 bits a byte, low bits first, high bit set while more follow.
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            out.write(value & 0x7F | 0x80);
            value >>>= 7;
        }
        out.write(value);
        return this;
    }

    // readVarInt
    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = in[pos++];
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public FriendlyByteBuf writeFloat(float value) {
        int bits = Float.floatToIntBits(value);
        for (int shift = 24; shift >= 0; shift -= 8) out.write(bits >>> shift);
        return this;
    }

    public float readFloat() {
        int bits = 0;
        for (int i = 0; i < 4; i++) bits = bits << 8 | in[pos++] & 0xFF;
        return Float.intBitsToFloat(bits);
    }
}
