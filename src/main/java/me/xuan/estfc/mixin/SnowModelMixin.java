/*
 * Adjusts the seasons mod's snowy block models on the client. After getSnowyModel runs, connected
 * grass gets the model of its own snowy state with all side connections off, unless the
 * connected-texture option is on. Other matching blocks get their normal model wrapped in
 * SnowTextureSwapModel, with simple or full snow chosen per block. After each model rebake, blocks
 * matching the leaves-snow patterns have leaf snow definitions written straight into the client
 * snow definition map. Getting the snowy model leaves those blocks alone.
 */
package me.xuan.estfc.mixin;

import com.teamtea.eclipticseasons.api.data.season.SnowDefinition;
import com.teamtea.eclipticseasons.client.core.ExtraModelManager;
import com.teamtea.eclipticseasons.client.util.ClientRef;

import java.util.Map;
import java.util.Set;

import me.xuan.estfc.Config;
import me.xuan.estfc.EstfcTags;
import me.xuan.estfc.client.SnowTextureSwapModel;
import me.xuan.estfc.util.BlockPatternMatcher;

import net.dries007.tfc.common.blocks.soil.ConnectedGrassBlock;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ExtraModelManager.class, remap = false)
public abstract class SnowModelMixin {
    /**
     * The injection is at TAIL and cancellable, so setting a value replaces the model the original
     * computed, and returning without setting keeps it.
     */
    @Inject(method = "getSnowyModel", at = @At("TAIL"), cancellable = true)
    private static void estfc$swapSnowModel(BlockState state, BlockState snowState, int flag, int offset, CallbackInfoReturnable<BakedModel> cir) {
        if (state == null) {
            return;
        }
        BlockModelShaper shaper = Minecraft.m_91087_().m_91304_().m_119430_();
        if (state.m_60734_() instanceof ConnectedGrassBlock) {
            if (Config.tfcConnectedTexture()) {
                return;
            }
            // Forces SNOWY on and all four side connections off, so the same model is looked up
            // whatever the neighbours are.
            BlockState snowyState = state.m_61124_(ConnectedGrassBlock.SNOWY, true)
                .m_61124_(ConnectedGrassBlock.NORTH, false)
                .m_61124_(ConnectedGrassBlock.EAST, false)
                .m_61124_(ConnectedGrassBlock.SOUTH, false)
                .m_61124_(ConnectedGrassBlock.WEST, false);
            BakedModel snowyModel = shaper.m_110893_(snowyState);
            if (snowyModel != null) {
                cir.setReturnValue(new SnowTextureSwapModel(snowyModel, false, snowyState));
            }
            return;
        }
        // Blocks on the leaves pattern list keep the original model; their snow comes from the
        // definitions registered after rebake.
        if (BlockPatternMatcher.matches(state, Config.tfcLeavesSnowBlocks())) {
            return;
        }
        if (!isTfcBlock(state)) {
            return;
        }
        BakedModel tfcModel = shaper.m_110893_(state);
        if (tfcModel != null) {
            // Simple snow is chosen by isSimpleSnowBlock; otherwise the wrapper uses its full snow
            // handling.
            boolean useSimpleSnow = isSimpleSnowBlock(state);
            cir.setReturnValue(new SnowTextureSwapModel(tfcModel, useSimpleSnow));
        }
    }

    @Inject(method = "clearForRebaked", at = @At("RETURN"))
    private static void estfc$registerLeafSnowDefs(Map<ModelResourceLocation, BakedModel> modelRegistry, CallbackInfo ci) {
        Set<String> patterns = Config.tfcLeavesSnowBlocks();
        // An empty pattern list registers no leaf definitions.
        if (patterns.isEmpty()) {
            return;
        }
        ResourceLocation top = new ResourceLocation("eclipticseasons", "snowy_leaves_top");
        ResourceLocation attach = new ResourceLocation("eclipticseasons", "snowy_leaves_attach");
        // Walks every registered block and keeps those whose namespace is configured and whose
        // path or full id matches one of the patterns.
        for (Block block : BuiltInRegistries.f_256975_) {
            ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(block);
            if (!Config.blockNamespaces().contains(id.m_135827_())) {
                continue;
            }
            if (!BlockPatternMatcher.matches(id.m_135815_(), id.toString(), patterns)) {
                continue;
            }
            registerLeafSnow(block, top, attach);
        }
    }

    @Unique
    private static void registerLeafSnow(Block block, ResourceLocation top, ResourceLocation attach) {
        // Leaf snow uses flag 1101, offset 0 and two models, top and attach. This differs from the
        // single tiny overlay used for ground items.
        SnowDefinition.Info info = SnowDefinition.Info.builder()
            .flag(1101)
            .offset(0)
            .mid(top)
            .mid2(attach)
            .build();
        Holder<Block> holder = BuiltInRegistries.f_256975_.m_263177_(block);
        HolderSet<Block> holderSet = HolderSet.m_205809_(holder);
        // fillMap writes into the shared ClientRef.snowClientDef map, so these definitions are
        // added on every rebake rather than coming from data packs.
        SnowDefinition.builder().blocks(holderSet).info(info).build().fillMap(ClientRef.snowClientDef);
    }

    @Unique
    private static boolean isSimpleSnowBlock(BlockState state) {
        // The global simple mode takes priority over both the tag and the configured pattern list.
        if (Config.snowTextureSimpleMode()) {
            return true;
        }
        if (state.m_204336_(EstfcTags.SIMPLE_SNOW)) {
            return true;
        }
        return BlockPatternMatcher.matches(state, Config.tfcSimpleSnowBlocks());
    }

    @Unique
    private static boolean isTfcBlock(BlockState state) {
        // The SNOWABLE tag qualifies a block whatever its namespace. Otherwise the block needs a
        // registered id in a configured namespace, must not be connected grass, and must match a
        // configured prefix pattern.
        if (state.m_204336_(EstfcTags.SNOWABLE)) {
            return true;
        }
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
        if (id == null) {
            return false;
        }
        if (!Config.blockNamespaces().contains(id.m_135827_())) {
            return false;
        }
        // Connected grass is rejected here unless it carries the SNOWABLE tag, because the tag
        // test comes first.
        if (state.m_60734_() instanceof ConnectedGrassBlock) {
            return false;
        }
        return BlockPatternMatcher.matches(state, Config.tfcBlockPrefixes());
    }
}
