/*
 * Registers snow definitions for configured blocks in the shared snow definition map, so that
 * matching blocks can take snow cover. One full pass over the block registry skips blocks outside
 * the configured namespaces and blocks that already have an entry. It then sorts each remaining
 * block into the leaf style or the prefix style. Leaf blocks get the snowy leaf top and attach
 * models. Prefix-matched blocks get an offset that depends on whether the block is a two-part
 * plant.
 */
package me.xuan.estfc.weather;

import com.teamtea.eclipticseasons.api.data.season.SnowDefinition;
import com.teamtea.eclipticseasons.common.core.snow.SnowChecker;

import me.xuan.estfc.Config;
import me.xuan.estfc.util.BlockPatternMatcher;

import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * 将 TFC 的装饰方块注册进 ET:FC 的 {@link SnowChecker#SNOW_DEFINITION_MAP}，
 * 使匹配的方块可以被积雪覆盖。
 */
public final class SnowDefinitionRegistrar {
    private SnowDefinitionRegistrar() {
    }

    private static final ResourceLocation LEAVES_TOP = new ResourceLocation("eclipticseasons", "snowy_leaves_top");
    private static final ResourceLocation LEAVES_ATTACH = new ResourceLocation("eclipticseasons", "snowy_leaves_attach");
    private static final String WOOD_LEAVES_PREFIX = "wood/leaves/";

    /**
     * 遍历所有已注册方块，将匹配树叶或方块前缀配置的方块注册进 ET:FC 的雪覆盖地图。
     */
    public static void registerDefaults() {
        // When both pattern lists are empty the whole scan is skipped, so even paths under
        // wood/leaves/ are not registered.
        if (Config.tfcBlockPrefixes().isEmpty() && Config.tfcLeavesSnowBlocks().isEmpty())
            return;

        for (Block block : BuiltInRegistries.f_256975_) {
            ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(block);
            if (!Config.blockNamespaces().contains(id.m_135827_()))
                continue;
            // 跳过已有雪定义的方块
            if (SnowChecker.SNOW_DEFINITION_MAP.containsKey(block))
                continue;
            String path = id.m_135815_();
            String full = id.toString();
            SnowDefinition.Info info;
            // The leaf test runs first, so a block that matches both the leaf list and the prefix
            // list gets the leaf definition.
            if (isLeafBlock(path, full)) {
                info = SnowDefinition.Info.builder()
                        .flag(1101)
                        .offset(0)
                        .mid(LEAVES_TOP)
                        .mid2(LEAVES_ATTACH)
                        .build();
            } else if (BlockPatternMatcher.matches(path, full, Config.tfcBlockPrefixes())) {
                // The offset is 0 for plants with a lower and upper half and 1 for everything
                // else.
                info = SnowDefinition.Info.builder()
                        .flag(1001)
                        .offset(isTallPlant(block) ? 0 : 1)
                        .build();
            } else {
                continue;
            }
            // Each definition covers a single-block holder set and is merged into the shared map
            // at once. A later block in the same pass therefore sees it through the containsKey
            // check.
            SnowDefinition.builder()
                    .blocks(HolderSet.m_205809_(BuiltInRegistries.f_256975_.m_263177_(block)))
                    .info(info)
                    .build()
                    .fillMap(SnowChecker.SNOW_DEFINITION_MAP);
        }
    }

    private static boolean isLeafBlock(String path, String full) {
        return path.startsWith(WOOD_LEAVES_PREFIX) || BlockPatternMatcher.matches(path, full, Config.tfcLeavesSnowBlocks());
    }

    /**
     * The first property named "part" decides the result: it must have exactly two values, "lower"
     * and "upper". A three-valued part property gives false, and a block with no such property
     * also gives false.
     */
    private static boolean isTallPlant(Block block) {
        for (Property<?> property : block.m_49966_().m_61147_()) {
            if (!"part".equals(property.m_61708_())) {
                continue;
            }
            return property.m_6908_().size() == 2
                    && property.m_6215_("lower").isPresent()
                    && property.m_6215_("upper").isPresent();
        }
        return false;
    }

}
