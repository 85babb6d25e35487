// Stand-in for Minecraft's TagKey: block tag contents are read from data/<ns>/tags/blocks/<path>.json on the class path.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation location) {
    private static final Map<ResourceLocation, Set<ResourceLocation>> BLOCK_TAGS = new ConcurrentHashMap<>();

    /**
     * Ignores the registry, so same-id tags of any registry are equal; Minecraft's TagKey keeps
     * it.
     */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation id) {
        return new TagKey<>(id);
    }

    public boolean contains(ResourceLocation id) {
        return BLOCK_TAGS.computeIfAbsent(location, TagKey::load).contains(id);
    }

    private static Set<ResourceLocation> load(ResourceLocation tag) {
        Set<ResourceLocation> ids = new HashSet<>();
        String file = "data/" + tag.m_135827_() + "/tags/blocks/" + tag.m_135815_() + ".json";
        // Reads one file only; Minecraft merges the tag files of all packs.
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(file)) {
            if (in == null) return ids;
            for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("values")) {
                String s = e.getAsString();
                if (s.startsWith("#")) ids.addAll(load(new ResourceLocation(s.substring(1))));
                else ids.add(new ResourceLocation(s));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad tag file " + file, e);
        }
        return ids;
    }
}
