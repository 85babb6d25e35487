/*
 * Exercises the client snow visuals in the running game. It covers which blocks get snow
 * definitions after an ES data reload and after a model rebake, and which baked model
 * getSnowyModel returns for TFC blocks, grass and others. It also covers when maySnowyAt allows
 * snow, how ConnectedGrassBlock connects under tfcConnectedTexture, and how BakedQuadTextureOnly
 * remaps quad UVs. Tests that change shared state, such as a biome's snow depth, the season or the
 * config, put it back afterwards. Definitions are compared as flag/offset/mid/mid2 strings built
 * by def.
 */
package me.xuan.estfc.client;

import static com.teamtea.eclipticseasons.client.core.ExtraModelManager.*;
import static net.dries007.tfc.common.blocks.soil.ConnectedGrassBlock.*;
import static net.minecraft.world.level.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teamtea.eclipticseasons.api.constant.solar.Season;
import com.teamtea.eclipticseasons.api.data.season.SnowDefinition;
import com.teamtea.eclipticseasons.api.misc.client.IMapSlice;
import com.teamtea.eclipticseasons.api.util.EclipticUtil;
import com.teamtea.eclipticseasons.client.util.ClientCon;
import com.teamtea.eclipticseasons.client.util.ClientRef;
import com.teamtea.eclipticseasons.common.core.biome.WeatherManager;
import com.teamtea.eclipticseasons.common.core.snow.SnowChecker;
import java.util.List;
import java.util.Map;
import me.xuan.estfc.Config;
import me.xuan.estfc.TestGame;
import me.xuan.estfc.weather.SnowDefinitionRegistrar;
import net.dries007.tfc.common.blocks.soil.ConnectedGrassBlock;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class SnowModelTest {
    /**
     * S, taken from SNOW, is the snow state passed to getSnowyModel and maySnowyAt; GRASS is TFC
     * grass in its default state.
     */
    private static final BlockState S = SNOW.m_49966_(), GRASS = TFC_GRASS.m_49966_();
    /**
     * Seed 0 gives every quad query in these tests the same random source, so quad lists from two
     * models can be compared.
     */
    private static final RandomSource R = RandomSource.m_216335_(0);
    private static final String LEAVES = "1101/0/eclipticseasons:snowy_leaves_top/eclipticseasons:snowy_leaves_attach";

    // TFC snow definitions on ES data reload (existing kept), leaf ones on model rebake.
    @Test
    void definitionsAfterReloadAndRebake() throws Exception {
        TestGame.get();
        SnowChecker.resetUpdate(new RegistryAccess(), true);
        Map<Block, SnowDefinition> m = SnowChecker.SNOW_DEFINITION_MAP;
        for (Block b : new Block[]{TFC_STICK, TFC_LOOSE_GRANITE, TFC_TWIG_OAK, TFC_WILD_WHEAT}) {
            // The loose items and the wild crop share one definition, tall grass differs only in
            // its offset (0), and TFC grass and stone get none.
            assertEquals("1001/1/null/null", def(m, b));
        }
        assertEquals("1001/0/null/null", def(m, TFC_TALL_GRASS));
        assertEquals(LEAVES, def(m, TFC_LEAVES_OAK));
        assertEquals(LEAVES, def(m, TFC_PLUM_LEAVES));
        assertNull(def(m, TFC_GRASS));
        assertNull(def(m, STONE));
        // TFC_STICK is given tall grass's definition object, and after registerDefaults the map
        // still holds that same object, so an existing entry is kept and not replaced.
        SnowDefinition own = m.get(TFC_TALL_GRASS);
        m.put(TFC_STICK, own);
        SnowDefinitionRegistrar.registerDefaults();
        assertSame(own, m.get(TFC_STICK));
        SnowChecker.resetUpdate(new RegistryAccess(), true);
        // After the rebake call the client map holds the leaf definition for plum leaves but none
        // for oak leaves, unlike the ES map above, which had both.
        clearForRebaked(Map.of());
        assertEquals(LEAVES, def(ClientRef.snowClientDef, TFC_PLUM_LEAVES));
        assertNull(def(ClientRef.snowClientDef, TFC_LEAVES_OAK));
    }

    // Swap model for TFC blocks (simple or not), snowy unconnected grass, ES's model otherwise.
    @Test
    void snowyModelSwap() throws Exception {
        TestGame.get();
        // Wild wheat gets the swap model without simple snow, and bone gets it with simple snow;
        // all of bone's quads use the vanilla snow texture.
        assertFalse(simple(snowy(TFC_WILD_WHEAT.m_49966_())));
        BakedModel bone = snowy(TFC_BONE.m_49966_());
        assertTrue(simple(bone));
        assertEquals(List.of("minecraft:block/snow"), bone.m_213637_(null, null, R).stream().map(q -> q.m_173410_().m_245424_().m_246162_().toString()).distinct().toList());
        // Grass connected north and west renders with the same quads as the SNOWY grass state, so
        // the connections are dropped under snow.
        BakedModel grass = snowy(GRASS.m_61124_(NORTH, true).m_61124_(WEST, true));
        assertEquals(model(GRASS.m_61124_(SNOWY, true)).m_213637_(null, null, R), grass.m_213637_(null, null, R));
        // Plum leaves and stone both get the very model the client bakes for S.
        assertSame(model(S), snowy(TFC_PLUM_LEAVES.m_49966_()));
        assertSame(model(S), snowy(STONE.m_49966_()));
        Season season = ClientCon.nowSeason;
        ClientCon.nowSeason = Season.SUMMER;
        assertTrue(EclipticUtil.canSnowyBlockInteract());
        ClientCon.nowSeason = season;
    }

    // maySnowyAt off beside a glowing block; TFC decides when ES says no without a map slice.
    @Test
    void maySnowyAtLightAndTfcFallback() throws Exception {
        ServerLevel l = TestGame.get().level;
        // Chunk coordinates 3005 and -1250 cover pos, since 48085 >> 4 = 3005 and -19995 >> 4 =
        // -1250.
        l.m_6325_(3005, -1250);
        BlockPos pos = new BlockPos(48085, 120, -19995);
        WeatherManager.BiomeWeather w = WeatherManager.getBiomeWeather(l, l.m_204166_(pos).m_203334_());
        int depth = w.getSnowDepth();
        try {
            w.setSnowDepth(100);
            assertTrue(maySnowyAt(l, null, S, pos, R, 0));
            // Air is put back after the glowstone because the later checks reuse the same spot.
            l.setBlock(pos.m_7494_(), GLOWSTONE.m_49966_());
            assertFalse(maySnowyAt(l, null, S, pos, R, 0));
            l.setBlock(pos.m_7494_(), AIR.m_49966_());
            // At depth 99, with 99 as the last argument, a null slice gives true and an empty
            // IMapSlice gives false, so the TFC answer is used only when no slice is given.
            w.setSnowDepth(99);
            assertTrue(maySnowyAt(l, null, S, pos, R, 99));
            assertFalse(maySnowyAt(l, new IMapSlice() { }, S, pos, R, 99));
        } finally {
            w.setSnowDepth(depth);
        }
    }

    // Grass beside grass stays unconnected unless tfcConnectedTexture (then ES's snowy model).
    @Test
    void connectedGrassConnections() throws Exception {
        ServerLevel l = TestGame.get().level;
        // Starts from the defaults so that only tfcConnectedTexture differs between the two
        // passes; the finally block reloads the defaults for later tests.
        TestGame.defaults();
        try {
            for (int on = 0; on < 2; on++) {
                Config.TFC_CONNECTED_TEXTURE.set(on == 1);
                Config.SPEC.save();
                l.m_6325_(3007, -1250);
                // Each pass uses its own z, -19995 and then -19994, so the second pass starts with
                // blocks the first pass did not place.
                BlockPos a = new BlockPos(48120, 101, -19995 + on);
                // Grass is placed east of a and one block lower, then at a, then directly east of
                // a; with the option on, a's EAST connection is true both after placement and from
                // updateStateFromDirection, and with it off both stay false.
                l.setBlock(new BlockPos(48121, 100, a.m_123343_()), GRASS);
                l.setBlock(a, GRASS);
                l.setBlock(new BlockPos(48121, 101, a.m_123343_()), GRASS);
                assertEquals(on == 1, l.m_8055_(a).getValue(EAST));
                assertEquals(on == 1, ((ConnectedGrassBlock) TFC_GRASS).updateStateFromDirection(l, a, GRASS, Direction.EAST).getValue(EAST));
            }
            // The last pass left the option on, which is the case this check needs.
            assertSame(model(S), snowy(GRASS));
        } finally {
            TestGame.defaults();
        }
    }

    // BakedQuadTextureOnly moves UVs onto the new sprite (flat old one: origin), keeps or drops tint.
    @Test
    void quadRemapsUvAndTint() {
        // The sprite bounds are u0, u1, v0, v1: the target spans u 0.25 to 0.5 and v 0.5 to 1, and
        // the source spans u 0.5 to 0.75 and v 0 to 0.5.
        TextureAtlasSprite to = sprite(0.25F, 0.5F, 0.5F, 1);
        int[] v = new int[32];
        // Ints 12 and 13 are the u and v of the second vertex, in a layout of 8 ints per vertex
        // with the UV at offsets 4 and 5.
        v[12] = Float.floatToRawIntBits(0.5625F);
        v[13] = Float.floatToRawIntBits(0.125F);
        BakedQuad src = new BakedQuad(v.clone(), 3, Direction.UP, sprite(0.5F, 0.75F, 0, 0.5F), true, true);
        BakedQuad kept = new BakedQuadTextureOnly(src, to, true), dropped = new BakedQuadTextureOnly(src, to);
        // u lies (0.5625 - 0.5) / 0.25 = 0.25 of the way across the source, so 0.25 + 0.25 * 0.25
        // = 0.3125; v lies 0.125 / 0.5 = 0.25 of the way, so 0.5 + 0.25 * 0.5 = 0.625.
        assertEquals(0.3125F, uv(kept, 12), 1e-6);
        assertEquals(0.625F, uv(kept, 13), 1e-6);
        // The source quad's vertex array is unchanged, so the remap writes to its own array.
        assertArrayEquals(v, src.m_111303_());
        assertEquals(3, kept.m_111305_());
        assertTrue(kept.m_111304_());
        // The two-argument form drops tint index 3 to -1, and the boolean getter checked with it
        // turns false.
        assertEquals(-1, dropped.m_111305_());
        assertFalse(dropped.m_111304_());
        // A source sprite with no width or height gives no fraction to map, so the UVs land on the
        // target's u0 and v0, 0.25 and 0.5.
        BakedQuad flat = new BakedQuadTextureOnly(new BakedQuad(v, 0, Direction.UP, sprite(0.5F, 0.5F, 0, 0), true, true), to);
        assertEquals(0.25F, uv(flat, 12));
        assertEquals(0.5F, uv(flat, 13));
    }

    private static TextureAtlasSprite sprite(float u0, float u1, float v0, float v1) {
        return new TextureAtlasSprite(new ResourceLocation("tfc", "block/x"), u0, u1, v0, v1);
    }

    private static float uv(BakedQuad q, int i) {
        return Float.intBitsToFloat(q.m_111303_()[i]);
    }

    /**
     * Returns null when the block has no entry or its info is null; otherwise it joins the four
     * info parts with slashes, as in LEAVES.
     */
    private static String def(Map<Block, SnowDefinition> m, Block b) {
        SnowDefinition.Info i = m.containsKey(b) ? m.get(b).info() : null;
        return i == null ? null : i.flag() + "/" + i.offset() + "/" + i.mid() + "/" + i.mid2();
    }

    /**
     * The model the running client holds for the state, used as the reference that swap results
     * are compared with.
     */
    private static BakedModel model(BlockState state) {
        return Minecraft.m_91087_().m_91304_().m_119430_().m_110893_(state);
    }

    private static BakedModel snowy(BlockState state) {
        return getSnowyModel(state, S, 1001, 1);
    }

    /**
     * Fails unless the model is a SnowTextureSwapModel, then reads its private simpleSnow flag.
     */
    private static boolean simple(BakedModel model) throws Exception {
        var f = SnowTextureSwapModel.class.getDeclaredField("simpleSnow");
        f.setAccessible(true);
        return f.getBoolean(assertInstanceOf(SnowTextureSwapModel.class, model));
    }
}
