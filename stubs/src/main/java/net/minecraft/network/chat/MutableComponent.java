// Stand-in for Minecraft's MutableComponent: text or translation key, styles and appended siblings.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static Map<String, String> language;
    private final String text;
    private final boolean translatable;
    private final List<Component> siblings = new ArrayList<>();
    private final Set<ChatFormatting> style = EnumSet.noneOf(ChatFormatting.class);

    MutableComponent(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        Collections.addAll(style, formats);
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String sibling) { return append(Component.literal(sibling)); }

    @Override
    public String getString() {
        // Translation reads the en_us files of four fixed namespaces from the class path, whatever
        // language is chosen; Minecraft uses its loaded language.
        StringBuilder sb = new StringBuilder(translatable ? language().getOrDefault(text, text) : text);
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    /**
     * Gives the shown text here; Minecraft's toString gives a debug form of the contents and
     * style.
     */
    @Override
    public String toString() { return getString(); }

    // en_us.json of every namespace found on the class path.
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            try {
                ClassLoader cl = Thread.currentThread().getContextClassLoader();
                for (String ns : List.of("minecraft", "estfc", "eclipticseasons", "tfc")) {
                    Enumeration<URL> urls = cl.getResources("assets/" + ns + "/lang/en_us.json");
                    while (urls.hasMoreElements()) {
                        try (InputStream in = urls.nextElement().openStream()) {
                            Map<String, String> m = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                                    new TypeToken<Map<String, String>>() { }.getType());
                            language.putAll(m);
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return language;
    }
}
