/*
 * Wraps another baked model and rewrites the textures of the quads it returns. Both quad methods
 * first resolve the block state, where a fixed override wins over the caller's. They then fetch
 * quads from the wrapped model and pass them through swapQuads. In simple-snow mode every quad is
 * retextured with the vanilla snow sprite. Otherwise, quads whose sprite is in the "tfc"
 * namespace, or is vanilla snow, get a same-path sprite from the "estfc" namespace when the atlas
 * has one. The atlas is fetched once at construction and shared by every lookup.
 */
package me.xuan.estfc.client;

import com.teamtea.eclipticseasons.client.model.IESReplaceModel;
import com.teamtea.eclipticseasons.client.model.bakequad.BakedQuadRetexturedAndReUV;

import java.util.ArrayList;
import java.util.List;

import me.xuan.estfc.Config;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

import org.jetbrains.annotations.Nullable;

public class SnowTextureSwapModel implements BakedModel, IESReplaceModel {
    private static final ResourceLocation VANILLA_SNOW = new ResourceLocation("minecraft", "block/snow");

    private final BakedModel tfcModel;
    private final boolean simpleSnow;
    private final TextureAtlas atlas;
    /**
     * When non-null, this replaces whatever state the caller passes, and it also makes swapQuads
     * keep tint on the quads it swaps.
     */
    @Nullable private final BlockState overrideState;

    public SnowTextureSwapModel(BakedModel tfcModel) {
        this(tfcModel, false, null);
    }

    public SnowTextureSwapModel(BakedModel tfcModel, boolean simpleSnow) {
        this(tfcModel, simpleSnow, null);
    }

    public SnowTextureSwapModel(BakedModel tfcModel, boolean simpleSnow, @Nullable BlockState overrideState) {
        this.tfcModel = tfcModel;
        this.simpleSnow = simpleSnow;
        this.overrideState = overrideState;
        // The atlas is captured here, so a model can only be built once the client and its model
        // manager exist.
        this.atlas = Minecraft.m_91087_().m_91304_().m_119428_(TextureAtlas.f_118259_);
    }

    private BlockState resolveState(@Nullable BlockState callerState) {
        return overrideState != null ? overrideState : callerState;
    }

    @Override
    public List<BakedQuad> m_213637_(@Nullable BlockState state, @Nullable Direction side, RandomSource rand) {
        return swapQuads(tfcModel.m_213637_(resolveState(state), side, rand));
    }

    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource rand, ModelData data, @Nullable RenderType renderType) {
        return swapQuads(tfcModel.getQuads(resolveState(state), side, rand, data, renderType));
    }

    private static ResourceLocation simpleSnowTexture() {
        return VANILLA_SNOW;
    }

    /**
     * Returns a new list with the same size and order as src; any quad with no replacement is
     * reused as is.
     */
    private List<BakedQuad> swapQuads(List<BakedQuad> src) {
        List<BakedQuad> out = new ArrayList<>(src.size());
        if (simpleSnow) {
            TextureAtlasSprite snowSprite = atlas.m_118316_(simpleSnowTexture());
            // If the snow sprite is missing, the wrapped model's own list is returned untouched
            // rather than retexturing every quad with the missing texture.
            if (isMissingSprite(snowSprite)) return src;
            for (BakedQuad quad : src) {
                out.add(new BakedQuadRetexturedAndReUV(quad, snowSprite, false));
            }
            return out;
        }
        // Tint is preserved only for models built with an override state.
        boolean preserveTint = overrideState != null;
        for (BakedQuad quad : src) {
            TextureAtlasSprite sprite = quad.m_173410_();
            ResourceLocation name = sprite.m_245424_().m_246162_();
            String ns = name.m_135827_();
            if (ns.equals("tfc")) {
                // Only the path is reused, so a sprite named tfc:a/b is looked up as estfc:a/b;
                // when neither that nor the leaves fallback exists, the original quad is kept.
                TextureAtlasSprite estfcSprite = estfc$findSprite(atlas, name.m_135815_());
                if (estfcSprite != null) {
                    out.add(new BakedQuadTextureOnly(quad, estfcSprite, preserveTint));
                } else {
                    out.add(quad);
                }
            } else if (name.equals(VANILLA_SNOW)) {
                // Vanilla snow maps to estfc with the same path, so minecraft:block/snow is looked
                // up as estfc:block/snow.
                TextureAtlasSprite estfcSnow = estfc$findSprite(atlas, VANILLA_SNOW.m_135815_());
                out.add(estfcSnow == null ? quad : new BakedQuadTextureOnly(quad, estfcSnow, preserveTint));
            } else {
                out.add(quad);
            }
        }
        return out;
    }

    /**
     * Find the estfc variant of a TFC texture: first estfc with the same path,
     * then, for dense leaves, the plain leaves path ("leaves/dense_leaves/" replaced by "leaves/").
     */
    @Nullable
    private static TextureAtlasSprite estfc$findSprite(TextureAtlas atlas, String tfcPath) {
        ResourceLocation rl = new ResourceLocation("estfc", tfcPath);
        TextureAtlasSprite sprite = atlas.m_118316_(rl);
        if (!isMissingSprite(sprite)) return sprite;
        // For dense leaves, a second lookup drops the dense segment, so a path like
        // x/leaves/dense_leaves/y is tried as x/leaves/y.
        if (tfcPath.contains("dense_leaves/")) {
            String fallback = tfcPath.replace("leaves/dense_leaves/", "leaves/");
            rl = new ResourceLocation("estfc", fallback);
            sprite = atlas.m_118316_(rl);
            if (!isMissingSprite(sprite)) return sprite;
        }
        return null;
    }

    /**
     * The atlas lookups in this class are checked here instead of for null. A sprite counts as
     * missing when its name's path is "missingno", whatever its namespace.
     */
    private static boolean isMissingSprite(TextureAtlasSprite sprite) {
        return sprite.m_245424_().m_246162_().m_135815_().equals("missingno");
    }

    /**
     * These overrides forward to the wrapped model unchanged, so only the quad lists differ from
     * it.
     */
    @Override
    public boolean m_7541_() { return tfcModel.m_7541_(); }

    @Override
    public boolean m_7539_() { return tfcModel.m_7539_(); }

    @Override
    public boolean m_7547_() { return tfcModel.m_7547_(); }

    @Override
    public boolean m_7521_() { return tfcModel.m_7521_(); }

    @Override
    public TextureAtlasSprite m_6160_() { return tfcModel.m_6160_(); }

    @Override
    public ItemOverrides m_7343_() { return tfcModel.m_7343_(); }

    @Override
    public ItemTransforms m_7442_() { return tfcModel.m_7442_(); }

    /**
     * The config is read on each call, so a change to that setting applies without rebuilding the
     * model.
     */
    public boolean isReplace() {
        return Config.snowTextureReplaceMode();
    }
}
