// Stand-in for Minecraft's block atlas: one sprite per block texture found on the class path, plus missingno,
// laid side by side.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    public static final ResourceLocation f_118259_ = new ResourceLocation("minecraft", "textures/atlas/blocks.png");
    public static final ResourceLocation MISSING = new ResourceLocation("minecraft", "missingno");
    private final Map<ResourceLocation, TextureAtlasSprite> sprites;

    public TextureAtlas() {
        TreeSet<ResourceLocation> names = new TreeSet<>(findTextures());
        names.add(MISSING);
        List<ResourceLocation> list = List.copyOf(names);
        float w = 1.0F / list.size();
        sprites = list.stream().collect(Collectors.toMap(Function.identity(),
                n -> new TextureAtlasSprite(n, list.indexOf(n) * w, (list.indexOf(n) + 1) * w, 0, 1)));
    }

    public TextureAtlasSprite m_118316_(ResourceLocation name) {
        TextureAtlasSprite s = sprites.get(name);
        return s != null ? s : sprites.get(MISSING);
    }

    // assets/<ns>/textures/<path>.png gives the sprite <ns>:<path>.
    private static List<ResourceLocation> findTextures() {
        TreeSet<String> files = new TreeSet<>();
        try {
            Enumeration<URL> roots = Thread.currentThread().getContextClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("jar")) {
                    ((JarURLConnection) url.openConnection()).getJarFile().stream()
                            .forEach(e -> files.add(e.getName()));
                } else {
                    Path root = Path.of(url.toURI()).getParent();
                    try (Stream<Path> walk = Files.walk(root.resolve("assets"))) {
                        walk.forEach(p -> files.add(root.relativize(p).toString().replace('\\', '/')));
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return files.stream().filter(f -> f.matches("assets/[^/]+/textures/block/.+\\.png")).map(f -> {
            String[] parts = f.split("/", 4);
            return new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 4));
        }).toList();
    }
}
