// Stand-in for Minecraft's Component.
package net.minecraft.network.chat;

public interface Component {
    // The text as shown: translations resolved, siblings appended.
    String getString();

    static MutableComponent m_237113_(String text) { return literal(text); }

    static MutableComponent literal(String text) { return new MutableComponent(text, false); }

    static MutableComponent translatable(String key) { return new MutableComponent(key, true); }

    static MutableComponent empty() { return literal(""); }
}
