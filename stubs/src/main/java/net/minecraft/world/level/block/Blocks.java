// Stand-in for Minecraft's Blocks, with the TerraFirmaCraft blocks of the stand-in world.
package net.minecraft.world.level.block;

import net.dries007.tfc.common.blocks.soil.ConnectedGrassBlock;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.properties.Property;

public final class Blocks {
    public static final Block AIR = new Block(false, 0);
    public static final Block STONE = new Block(true, 0);
    /**
     * Snow here has no layers property and water is a plain non-solid block, unlike Minecraft's
     * SnowLayerBlock and LiquidBlock.
     */
    public static final Block SNOW = new Block(false, 0);
    public static final Block ICE = new Block(true, 0);
    public static final Block WATER = new Block(false, 0);
    public static final Block GLOWSTONE = new Block(true, 15);
    public static final Block TFC_GRASS = new ConnectedGrassBlock();
    public static final Block TFC_STICK = new Block(false, 0);
    public static final Block TFC_BONE = new Block(false, 0);
    public static final Block TFC_LOOSE_GRANITE = new Block(false, 0);
    public static final Block TFC_FALLEN_LEAVES_OAK = new Block(false, 0);
    public static final Block TFC_TWIG_OAK = new Block(false, 0);
    public static final Block TFC_LEAVES_OAK = new Block(true, 0);
    public static final Block TFC_PLUM_LEAVES = new Block(true, 0);
    public static final Block TFC_TALL_GRASS = new Block(false, 0, Property.ofNames("part", "lower", "upper"));
    public static final Block TFC_WILD_WHEAT = new Block(false, 0);
    public static final Block TFC_PINE_KRUMMHOLZ = new Block(false, 0);

    private Blocks() {
    }

    /**
     * Nothing is registered until bootstrap runs, unlike Minecraft, whose Blocks registers each
     * block when the class initialises.
     */
    public static void bootstrap(Registry<Block> r) {
        r.register(new ResourceLocation("minecraft", "air"), AIR);
        r.register(new ResourceLocation("minecraft", "stone"), STONE);
        r.register(new ResourceLocation("minecraft", "snow"), SNOW);
        r.register(new ResourceLocation("minecraft", "ice"), ICE);
        r.register(new ResourceLocation("minecraft", "water"), WATER);
        r.register(new ResourceLocation("minecraft", "glowstone"), GLOWSTONE);
        r.register(new ResourceLocation("tfc", "grass/loam"), TFC_GRASS);
        r.register(new ResourceLocation("tfc", "groundcover/stick"), TFC_STICK);
        r.register(new ResourceLocation("tfc", "groundcover/bone"), TFC_BONE);
        r.register(new ResourceLocation("tfc", "rock/loose/granite"), TFC_LOOSE_GRANITE);
        r.register(new ResourceLocation("tfc", "wood/fallen_leaves/oak"), TFC_FALLEN_LEAVES_OAK);
        r.register(new ResourceLocation("tfc", "wood/twig/oak"), TFC_TWIG_OAK);
        r.register(new ResourceLocation("tfc", "wood/leaves/oak"), TFC_LEAVES_OAK);
        r.register(new ResourceLocation("tfc", "plant/plum_leaves"), TFC_PLUM_LEAVES);
        r.register(new ResourceLocation("tfc", "plant/tall_grass"), TFC_TALL_GRASS);
        r.register(new ResourceLocation("tfc", "wild_crop/wheat"), TFC_WILD_WHEAT);
        r.register(new ResourceLocation("tfc", "plant/pine_krummholz"), TFC_PINE_KRUMMHOLZ);
    }
}
