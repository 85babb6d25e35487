// Stand-in for Minecraft's block atlas: one sprite per registered block's texture name <ns>:block/<path> (the snow
// texture among them), plus missingno, laid side by side (names only, no images).
package net.minecraft.client.renderer.texture;

import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class TextureAtlas {
    public static final ResourceLocation f_118259_ = new ResourceLocation("minecraft", "textures/atlas/blocks.png");
    public static final ResourceLocation MISSING = new ResourceLocation("minecraft", "missingno");
    private final Map<ResourceLocation, TextureAtlasSprite> sprites;

    public TextureAtlas() {
        TreeSet<ResourceLocation> names = new TreeSet<>();
        for (Block block : BuiltInRegistries.f_256975_) {
            ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(block);
            names.add(new ResourceLocation(id.m_135827_(), "block/" + id.m_135815_()));
        }
        names.add(MISSING);
        List<ResourceLocation> list = List.copyOf(names);
        // Every sprite gets an equal slice, 1/n of the width, so n = 4 gives each 0.25, while real
        // sprites are sized by their images.
        float w = 1.0F / list.size();
        sprites = list.stream().collect(Collectors.toMap(Function.identity(),
                n -> new TextureAtlasSprite(n, list.indexOf(n) * w, (list.indexOf(n) + 1) * w, 0, 1)));
    }

    public TextureAtlasSprite m_118316_(ResourceLocation name) {
        TextureAtlasSprite s = sprites.get(name);
        return s != null ? s : sprites.get(MISSING);
    }
}
