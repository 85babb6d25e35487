/*
 * Defines a Forge config spec for snow coverage, region-climate networking, physical snow, climate
 * timing, snow textures and block-matching lists, and mirrors every value into plain static
 * fields. The static initializer builds each entry inside named sections and then freezes them all
 * into SPEC. updateConfig copies every ConfigValue handle into its cached field whenever it
 * receives a load or reload event for SPEC. The static getters only read those cached fields, so
 * before the first such event they return the field initializers rather than the file's values.
 */
package me.xuan.estfc;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public class Config {
    /**
     * Must be declared above the static block, because static initializers run in textual order;
     * if it came later, the block would call push on a null builder and class initialization would
     * fail.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // === Snow Temperature ===
    public static final ForgeConfigSpec.DoubleValue SNOW_APPEARANCE_TEMP;
    /**
     * Like the other two temperature entries, this is bounded to -273..500; a file value outside
     * that range fails the spec's validation.
     */
    public static final ForgeConfigSpec.DoubleValue SNOW_MELT_TEMP;
    /**
     * With the defaults of 0 for appearance and -4 here, the seeding ramp spans a 4 °C band. Each
     * bound is checked only against -273..500, not against the other temperature.
     */
    public static final ForgeConfigSpec.DoubleValue SNOW_FULL_COVERAGE_TEMP;

    // === Rainfall ===
    public static final ForgeConfigSpec.IntValue SNOW_RAINFALL_NO_SNOW;
    /**
     * The entry text describes a linear ramp between the two rainfall thresholds. With 80 and 150,
     * a rainfall of 115 gives (115-80)/(150-80) = 35/70 = 0.5, which is the 50% quoted in the
     * entry.
     */
    public static final ForgeConfigSpec.IntValue SNOW_RAINFALL_FULL_SNOW;

    // === Region climate (128-grid, DH+voxy) / networking ===
    public static final ForgeConfigSpec.IntValue DH_TEMP_PREFETCH_RADIUS;
    /**
     * Client-side cap per tick; the range 1..2048 means at least one request can always be sent.
     */
    public static final ForgeConfigSpec.IntValue DH_TEMP_REQUESTS_PER_TICK;
    /**
     * Worker count for the async server pool, limited to 1..64.
     */
    public static final ForgeConfigSpec.IntValue DH_TEMP_SERVER_THREADS;
    /**
     * Per-tick submit budget, limited to 1..4096, so at least one point is submitted each tick.
     */
    public static final ForgeConfigSpec.IntValue DH_TEMP_SERVER_SUBMIT_PER_TICK;

    // === Physical Snow ===
    public static final ForgeConfigSpec.BooleanValue TFC_PHYSICAL_SNOW;

    // === Debug ===
    public static final ForgeConfigSpec.BooleanValue DEBUG_LOGS;

    // === Climate Calculation ===
    public static final ForgeConfigSpec.IntValue TICK_CHUNK_INTERVAL_TICKS; // tickChunk + 底层深度步进的 tick 间隔
    /**
     * Distance in blocks along z from pole to pole; the range 0..1000000 lets 0 be chosen.
     */
    public static final ForgeConfigSpec.IntValue HEMISPHERE_SCALE;

    // === Snow Texture ===
    public static final ForgeConfigSpec.BooleanValue SNOW_TEXTURE_SIMPLE_MODE;
    /**
     * When false, ES draws its overlay instead of swapping the model, and the entry text warns
     * that this can double the textures.
     */
    public static final ForgeConfigSpec.BooleanValue SNOW_TEXTURE_REPLACE_MODE;

    /**
     * Defaults to false, which forces ConnectedGrassBlock connections off so the snow model shows;
     * true keeps the connections but those blocks get no snow.
     */
    public static final ForgeConfigSpec.BooleanValue TFC_CONNECTED_TEXTURE;

    // === Server Sync ===
    public static final ForgeConfigSpec.IntValue BIOME_SYNC_INTERVAL_TICKS;

    /**
     * Entries may be a path prefix ending in "/", a full namespaced id, or a pattern after
     * "regex:". The three list entries below accept the same three forms.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SNOW_TFC_BLOCK_PREFIXES;

    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SNOW_TFC_SIMPLE_SNOW_BLOCKS;

    /**
     * Limits where the matching lists apply. Only block ids in these namespaces are considered,
     * and a namespace with no loaded blocks simply matches nothing.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SNOW_BLOCK_NAMESPACES;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SNOW_TFC_LEAVES_BLOCKS;
    /**
     * Assigned once, as the last step of the static block. Every handle above reads its value from
     * whichever loaded file this spec is attached to.
     */
    public static final ForgeConfigSpec SPEC;

    static {
        // Everything defined before the pop below is stored under this section, including the
        // rainfall and DH/voxy entries. Moving an entry across a push/pop pair changes its path in
        // the file, so a value saved under the old path would no longer be read.
        BUILDER.push("Snow Temperature");
        BUILDER.comment(
            "\u63a7\u5236 TFC \u6e29\u5ea6\u5982\u4f55\u6620\u5c04\u4e3a\u8986\u96ea\u6df1\u5ea6 (0-100)\u3002",
            "Controls how TFC temperature maps to snow depth (0-100)."
        );

        // Defined with default 0.0 and bounds -273.0..500.0; Forge keeps the value as a Double,
        // and updateConfig narrows it to float.
        SNOW_APPEARANCE_TEMP = BUILDER
            .comment(
                "\u5f00\u59cb\u51fa\u73b0\u96ea\u7684\u6e29\u5ea6 (\u00b0C)\uff1a\u9ad8\u4e8e\u6b64\u6e29\u5ea6\u4e0d\u4f1a\u6309\u6c14\u5019\u751f\u6210\u96ea\u3002",
                "\u7528\u4e8e\u672a\u521d\u59cb\u5316\u7fa4\u7cfb\u7684\u6c14\u5019\u79cd\u5b50\uff1b\u521d\u59cb\u5316\u540e\u8986\u96ea\u7387 = \u7d2f\u79ef\u96ea\u6df1 \u00d7 \u964d\u6c34\u7cfb\u6570\u3002",
                "Snow appearance temperature (\u00b0C): above this the temperature ramp is 0.",
                "The ramp seeds uninitialized biomes; after seeding,",
                "coverage = accumulated snow depth * rainfall factor.",
                "\u9ed8\u8ba4/Default: 0.0"
            )
            .defineInRange("snowAppearanceTemp", 0.0, -273.0, 500.0);

        // The entry text asks that this stay equal to snowAppearanceTemp (both default to 0 °C),
        // but nothing in the spec enforces that.
        SNOW_MELT_TEMP = BUILDER
            .comment(
                "\u5f00\u59cb\u878d\u96ea\u7684\u6e29\u5ea6 (\u00b0C)\uff1a\u9ad8\u4e8e\u6b64\u6e29\u5ea6\u79ef\u96ea\u6d88\u878d\uff1b\u4f4e\u4e8e\u6b64\u6e29\u5ea6\u6309\u7d2f\u79ef\u96ea\u6df1\u663e\u793a\u8986\u96ea\u3002",
                "\u5efa\u8bae\u4e0e\u5f00\u59cb\u51fa\u73b0\u96ea\u7684\u6e29\u5ea6\u4fdd\u6301\u4e00\u81f4\uff08\u9ed8\u8ba4\u5747\u4e3a 0\u00b0C\uff09\u3002",
                "Snow melt temperature (\u00b0C): above this snow melts; below this coverage",
                "follows accumulated snow depth. Should match snowAppearanceTemp.",
                "\u9ed8\u8ba4/Default: 0.0"
            )
            .defineInRange("snowMeltTemp", 0.0, -273.0, 500.0);

        // Below this temperature, uninitialized biomes seed at 100%. The gap to snowAppearanceTemp
        // sets the ramp width: 0 minus -4 gives 4 °C.
        SNOW_FULL_COVERAGE_TEMP = BUILDER
            .comment(
                "\u6ee1\u96ea\u8986\u76d6\u7684\u6e29\u5ea6 (\u00b0C)\uff1a\u4f4e\u4e8e\u6b64\u6e29\u5ea6\uff0c\u6c14\u5019\u79cd\u5b50\u8fbe\u5230 100%\u3002",
                "\u5b9e\u9645\u8986\u96ea\u7387 = \u7d2f\u79ef\u96ea\u6df1 \u00d7 \u964d\u6c34\u7cfb\u6570\uff1b\u6e29\u5ea6\u659c\u5761\u53ea\u7528\u4e8e\u672a\u521d\u59cb\u5316\u7fa4\u7cfb\u3002",
                "\u4e0e\u5f00\u59cb\u51fa\u73b0\u96ea\u7684\u6e29\u5ea6\u7684\u5dee\u503c\u51b3\u5b9a\u8fc7\u6e21\u5e26\u5bbd\u5ea6\uff08\u9ed8\u8ba4 0~-4\u00b0C\uff09\u3002",
                "Full temperature ramp (\u00b0C): below this the ramp / climate seed is 100%.",
                "Actual coverage = accumulated snow depth * rainfall factor.",
                "The ramp is only used for uninitialized biomes.",
                "\u9ed8\u8ba4/Default: -4.0"
            )
            .defineInRange("snowFullCoverageTemp", -4.0, -273.0, 500.0);

        // Values are annual rainfall in mm, limited to 0..500. At or below 80 by default, the
        // entry text says no snow forms.
        SNOW_RAINFALL_NO_SNOW = BUILDER
            .comment(
                "\u65e0\u96ea\u964d\u6c34\u91cf\u9608\u503c\uff08mm/\u5e74\uff0cTFC \u5e74\u5747\u964d\u6c34\u91cf\uff09\uff1a\u4f4e\u4e8e\u6b64\u503c \u2192 \u5b8c\u5168\u6ca1\u6709\u96ea\u3002",
                "Rainfall below this \u2192 no snow at all (mm/year).",
                "\u9ed8\u8ba4/Default: 80"
            )
            .defineInRange("snowRainfallNoSnow", 80, 0, 500);

        // Above this value, rainfall no longer reduces coverage. This bound is checked only
        // against 0..500, not against snowRainfallNoSnow.
        SNOW_RAINFALL_FULL_SNOW = BUILDER
            .comment(
                "\u6ee1\u96ea\u964d\u6c34\u91cf\u9608\u503c\uff08mm/\u5e74\uff09\uff1a\u9ad8\u4e8e\u6b64\u503c \u2192 \u8986\u96ea\u7387\u4e0d\u53d7\u964d\u6c34\u5f71\u54cd\u3002",
                "\u4e24\u9608\u503c\u4e4b\u95f4\u8986\u96ea\u7387\u7ebf\u6027\u8fc7\u6e21\uff08\u5982 115mm \u2192 50%\uff09\u3002",
                "Rainfall above this \u2192 snow not reduced by rainfall; between the two",
                "thresholds coverage ramps linearly (e.g. 115mm \u2192 50%).",
                "\u9ed8\u8ba4/Default: 150"
            )
            .defineInRange("snowRainfallFullSnow", 150, 0, 500);

        // The radius is in blocks. At the default 8192 and a 128-block grid step, it reaches
        // 8192/128 = 64 grid steps from the player in each direction. The bounds 128..16384
        // guarantee at least one full step.
        DH_TEMP_PREFETCH_RADIUS = BUILDER
            .comment(
                "[DH/voxy] \u533a\u57df\u6c14\u5019\u70b9\uff08128 \u683c\u7f51\u683c\uff09\u9884\u53d6\u534a\u5f84\uff08\u683c\uff09\u3002\u670d\u52a1\u7aef\u6309 128 \u683c\u7f51\u683c\u70b9",
                "\u786e\u5b9a\u6027\u751f\u6210 avgSeaLevelTemp \u4e0e\u8868\u9762\u9ad8\u5ea6\uff08\u7eaf\u79cd\u5b50\u51fd\u6570\u3001\u65f6\u4e0d\u53d8\uff09\u5e76\u540c\u6b65\u5ba2\u6237\u7aef\uff1b",
                "\u6b64\u534a\u5f84\u51b3\u5b9a\u73a9\u5bb6\u5468\u56f4\u9884\u53d6\u7684\u7f51\u683c\u8303\u56f4\u3002\u8fdc\u666f\u8986\u96ea\u6e29\u5ea6 = avgSeaLevelTemp + \u6708\u6e29",
                "\u00b1 \u533a\u57df\u6d77\u62d4\u3002",
                "[DH/voxy] Prefetch radius of region climate points (128-block grid, blocks).",
                "Region points are generated server-side deterministically from the world seed",
                "and synced to the client; this radius bounds the prefetch area around the player.",
                "\u9ed8\u8ba4/Default: 8192"
            )
            .defineInRange("dhTempPrefetchRadius", 8192, 128, 16384);

        DH_TEMP_REQUESTS_PER_TICK = BUILDER
            .comment(
                "[DH/voxy] \u5ba2\u6237\u7aef\u6bcf tick \u53d1\u9001\u7684\u533a\u57df\u70b9\u8bf7\u6c42\u4e0a\u9650\u3002",
                "[DH/voxy] Max region-point requests sent per tick (client).",
                "\u9ed8\u8ba4/Default: 512"
            )
            .defineInRange("dhTempRequestsPerTick", 512, 1, 2048);

        DH_TEMP_SERVER_THREADS = BUILDER
            .comment(
                "[DH/voxy] \u670d\u52a1\u7aef\u533a\u57df\u6c14\u5019\u70b9\u8ba1\u7b97\u7ebf\u7a0b\u6570\uff08\u5f02\u6b65\uff09\u3002",
                "[DH/voxy] Server worker threads for region climate point computation (async).",
                "\u9ed8\u8ba4/Default: 24"
            )
            .defineInRange("dhTempServerThreads", 24, 1, 64);

        DH_TEMP_SERVER_SUBMIT_PER_TICK = BUILDER
            .comment(
                "[DH/voxy] \u6bcf tick \u63d0\u4ea4\u7ed9\u670d\u52a1\u7aef\u8ba1\u7b97\u7ebf\u7a0b\u6c60\u7684\u533a\u57df\u70b9\u4e0a\u9650\u3002",
                "[DH/voxy] Per-tick submit budget to the server computation pool.",
                "\u9ed8\u8ba4/Default: 1024"
            )
            .defineInRange("dhTempServerSubmitPerTick", 1024, 1, 4096);

        // Closes "Snow Temperature". Each push needs a matching pop before the next section opens,
        // or the next section would nest inside this one.
        BUILDER.pop();

        // === TFC Physical Snow ===
        BUILDER.push("Physical Snow");
        BUILDER.comment(
            "\u662f\u5426\u5141\u8bb8 TFC \u653e\u7f6e\u539f\u7248\u7269\u7406\u96ea\u5c42\uff08\u96ea\u5806 / \u96ea\u5757 / \u51b0 / \u51b0\u67f1\uff09\u3002",
            "\u5173\u95ed\u65f6\u8986\u96ea\u5b8c\u5168\u7531 ES \u89c6\u89c9\u7cfb\u7edf\u8868\u73b0\uff1b\u5f00\u542f\u540e\u6062\u590d TFC \u7684\u539f\u7248\u79ef\u96ea\u884c\u4e3a\uff0c",
            "\u7269\u7406\u96ea\u4f1a\u4e0e ES \u89c6\u89c9\u96ea\u540c\u65f6\u5b58\u5728\u3002",
            "1.20.1 \u6b64\u5f00\u5173\u540c\u65f6\u63a7\u5236\u4e16\u754c\u751f\u6210\u9636\u6bb5\u7684\u7269\u7406\u96ea\uff08Climate.onChunkLoad\u3001",
            "minecraft:freeze_top_layer\uff09\u4ee5\u53ca TFE \u7684\u7269\u7406\u96ea\u3002",
            "Allow TFC's original physical snow (snow piles, snow layers, ice, icicles).",
            "Disabled: snow is visual-only via ES. Enabled: TFC behavior returns and",
            "physical snow coexists with ES visual snow.",
            "On 1.20.1 this also gates worldgen physical snow (Climate.onChunkLoad,",
            "minecraft:freeze_top_layer) and TFE's physical snow.",
            "\u9ed8\u8ba4/Default: false"
        );
        // A plain boolean with no range; it gates TFC's physical snow, which per the entry text
        // includes worldgen snow and TFE's snow.
        TFC_PHYSICAL_SNOW = BUILDER.define("tfcPhysicalSnow", false);

        // Still inside the "Physical Snow" section, so debugLogs is stored under that section's
        // path in the file.
        DEBUG_LOGS = BUILDER
            .comment(
                "\u8f93\u51fa Voxy/\u533a\u57df\u6c14\u5019\u7b49\u8bca\u65ad\u65e5\u5fd7\u3002\u6b63\u5e38\u6e38\u73a9\u5efa\u8bae\u5173\u95ed\u3002",
                "Enable diagnostic logs (Voxy snow, region climate). Keep off for normal play.",
                "\u9ed8\u8ba4/Default: false"
            )
            .define("debugLogs", false);
        BUILDER.pop();

        // === Climate Calculation ===
        BUILDER.push("Climate Calculation");
        BUILDER.comment("积雪/融雪速率由 tickChunkIntervalTicks 统一控制。");

        // Defaults to 20000 blocks from pole to pole along z.
        HEMISPHERE_SCALE = BUILDER
            .comment(
                "\u534a\u7403\u5c3a\u5ea6\uff08\u683c\uff09\uff1az \u65b9\u5411\u4ece\u4e00\u6781\u5230\u53e6\u4e00\u6781\u7684\u8ddd\u79bb\u3002",
                "\u5357\u534a\u7403\u4f1a\u7ffb\u8f6c\u5b63\u8282\u4e0e\u8282\u6c14\u30021.20.1 \u7684 TFC \u65e0\u6b64\u6982\u5ff5\uff0c\u6b64\u5904\u81ea\u884c\u63d0\u4f9b\u3002",
                "Hemisphere scale in blocks (pole-to-pole distance along z).",
                "0 = \u5173\u95ed\u534a\u7403\u7ffb\u8f6c\u3002",
                "\u9ed8\u8ba4/Default: 20000"
            )
            .defineInRange("hemisphereScale", 20000, 0, 1000000);

        // Each interval advances biome depth by one step. With the default N = 2, 100 steps take
        // 100 × 2 = 200 ticks, or 10 seconds at 20 ticks per second. The range is 1..200, so the
        // interval is never zero.
        TICK_CHUNK_INTERVAL_TICKS = BUILDER
            .comment(
                "tickChunk + biomeDepth \u5904\u7406\u95f4\u9694\uff08tick\uff09\u3002\u540c\u65f6\u63a7\u5236\u79ef\u96ea/\u878d\u96ea\u901f\u5ea6\u548c\u6027\u80fd\u3002",
                "\u6bcf N tick\uff1atickChunk\u5904\u7406 + biomeDepth \u00b11\uff08100\u6b65=100\u00d7N tick\uff09\u3002",
                "Interval for both tickChunk and depth step. Controls speed and performance.",
                "\u9ed8\u8ba4/Default: 2"
            )
            .defineInRange("tickChunkIntervalTicks", 2, 1, 200);

        // The range 20..1200 ticks is 1 to 60 seconds at 20 ticks per second; the default 100 is 5
        // seconds.
        BIOME_SYNC_INTERVAL_TICKS = BUILDER
            .comment(
                "Biome \u96ea\u6df1\u540c\u6b65\u5230\u5ba2\u6237\u7aef\u7684\u95f4\u9694\uff08tick\uff09\u3002",
                "Interval in ticks for syncing biome snow depth to clients.",
                "\u9ed8\u8ba4/Default: 100 (5 \u79d2)"
            )
            .defineInRange("biomeSyncIntervalTicks", 100, 20, 1200);

        BUILDER.pop();

        // === Snow Texture ===
        BUILDER.push("Snow Texture");
        BUILDER.comment(
            "\u63a7\u5236 TFC \u65b9\u5757\u8986\u96ea\u8d34\u56fe\u7684\u6e32\u67d3\u65b9\u5f0f\u3002",
            "Controls how snow textures are applied to TFC blocks."
        );

        // When true, every TFC block uses the single estfc:block/snow texture instead of per-block
        // textures.
        SNOW_TEXTURE_SIMPLE_MODE = BUILDER
            .comment(
                "\u7b80\u5355\u96ea\u6a21\u5f0f\uff1a\u5bf9\u6240\u6709 TFC \u65b9\u5757\u7edf\u4e00\u4f7f\u7528 estfc:block/snow \u8d34\u56fe\u3002",
                "Simple snow mode: use estfc:block/snow for all TFC blocks.",
                "\u9ed8\u8ba4/Default: false"
            )
            .define("snowTextureSimpleMode", false);

        // Defaults to true, so ES swaps in the snow model instead of drawing it over the original
        // block.
        SNOW_TEXTURE_REPLACE_MODE = BUILDER
            .comment(
                "\u66ff\u6362\u6e32\u67d3\u6a21\u5f0f\uff1aES \u7528\u672c\u6a21\u578b\u66ff\u6362\u539f\u65b9\u5757\u6a21\u578b\uff08\u800c\u975e\u53e0\u52a0\u6e32\u67d3\uff09\u3002",
                "\u5173\u95ed\u540e\u4f1a\u4f7f\u7528 ES \u7684\u53e0\u52a0\u6a21\u5f0f\uff08\u53ef\u80fd\u5bfc\u81f4\u53cc\u5c42\u8d34\u56fe\uff09\u3002",
                "Replacement mode: ES replaces the original block model with our snow model.",
                "Disabling uses ES's overlay mode (may cause double textures).",
                "\u9ed8\u8ba4/Default: true"
            )
            .define("snowTextureReplaceMode", true);

        BUILDER.pop();

        // === TFC Connected Texture ===
        BUILDER.push("TFC Connected Texture");
        BUILDER.comment(
            "\u542f\u7528 TFC \u8fde\u63a5\u7eb9\u7406\u3002",
            "\u5f53\u542f\u7528\u65f6\uff0cConnectedGrassBlock \u7684\u8fde\u63a5\u7eb9\u7406\u6b63\u5e38\u663e\u793a\uff0c\u4f46\u8fd9\u4e9b\u65b9\u5757\u4e0d\u4f1a\u8986\u96ea\u3002",
            "\u5f53\u7981\u7528\u65f6\uff0cConnectedGrassBlock \u7684\u8fde\u63a5\u88ab\u5f3a\u5236\u65ad\u5f00\u4ee5\u6b63\u786e\u663e\u793a\u8986\u96ea\u6a21\u578b\u3002",
            "Enable TFC connected textures.",
            "When enabled, ConnectedGrassBlock connected textures display normally,",
            "but these blocks will not have snow.",
            "When disabled, ConnectedGrassBlock connections are forced off",
            "to correctly display the snow model."
        );
        // Its only extra comment is the default. The behaviour is described on the section comment
        // just above.
        TFC_CONNECTED_TEXTURE = BUILDER
            .comment("\u9ed8\u8ba4/Default: false\uff08\u7981\u7528\u8fde\u63a5\u7eb9\u7406\u4ee5\u4fdd\u8bc1\u8986\u96ea\u6b63\u5e38\uff09")
            .define("tfcConnectedTexture", false);
        BUILDER.pop();

        // === TFC Block Snow Prefixes ===
        BUILDER.push("TFC Block Snow Prefixes");
        BUILDER.comment(
            "\u63a7\u5236\u54ea\u4e9b TFC \u65b9\u5757\u8def\u5f84\u524d\u7f00\u4f1a\u88ab\u8986\u96ea\u6a21\u578b\u66ff\u6362\u3002",
            "Controls which TFC block path prefixes get snow model replacement."
        );
        // The key is given as a one-element path list. The default comes from a supplier, and the
        // validator accepts every element, so any strings and an empty list pass. In the wood
        // pattern, "\\/" in Java source becomes "\/" in the regex and matches "/", so
        // "wood/twig/oak" or "wood/fallen_leaves/birch" fit that form.
        SNOW_TFC_BLOCK_PREFIXES = BUILDER
            .comment(
                "TFC \u65b9\u5757\u5339\u914d\u5217\u8868 \u2014 \u8fd9\u4e9b\u65b9\u5757\u7684\u6a21\u578b\u4f1a\u88ab SnowTextureSwapModel \u66ff\u6362\u3002",
                "\u652f\u6301\u4e09\u79cd\u683c\u5f0f\uff1a",
                "  - \u8def\u5f84\u524d\u7f00\uff1aplant/\uff08\u5339\u914d\u6240\u6709\u4ee5\u6b64\u5f00\u5934\u7684\u8def\u5f84\uff09",
                "  - \u5b8c\u6574\u65b9\u5757 ID\uff1atfc:plant/plum_leaves",
                "  - \u6b63\u5219\u8868\u8fbe\u5f0f\uff1aregex:plant/.*_leaves",
                "List of TFC block patterns for snow model replacement.",
                "Supports three formats:",
                "  - Path prefix (ends with /): plant/ (matches all paths starting with this)",
                "  - Full block ID: tfc:plant/plum_leaves",
                "  - Regex: regex:plant/.*_leaves"
            )
            .defineListAllowEmpty(
                List.of("tfcSnowBlockPrefixes"),
                () ->
                    List.of(
                        "plant/",
                        "crop/",
                        "groundcover/",
                        "wild_crop/",
                        "regex:wood\\/(?:fallen_leaves|twig)\\/\\w+",
                        "regex:rock\\/(?:mossy_)?loose\\/\\w+"
                    ),
                o -> true
            );

        // The negative lookahead rejects groundcover paths whose next part begins with seaweed,
        // driftwood or stick. So "groundcover/stick" is excluded, while other single-word
        // groundcover paths fit. The loose-rock pattern also appears in tfcSnowBlockPrefixes.
        SNOW_TFC_SIMPLE_SNOW_BLOCKS = BUILDER
            .comment(
                "TFC 方块列表 — 这些方块使用 simple snow 模式（所有面统一用 snow.png）。",
                "支持三种格式：路径前缀、完整 ID、正则表达式（同 tfcSnowBlockPrefixes）。",
                "List of TFC blocks that use simple snow mode (all quads → snow.png).",
                "Supports three formats: path prefix, full ID, regex (same as tfcSnowBlockPrefixes)."
            )
            .defineListAllowEmpty(
                List.of("tfcSimpleSnowBlocks"),
                () ->
                    List.of(
                        "regex:groundcover\\/(?!seaweed|driftwood|stick)\\w+",
                        "regex:rock\\/(?:mossy_)?loose\\/\\w+"
                    ),
                o -> true
            );

        // Defaults to tfc and tfe. The validator accepts any string, so a namespace that is
        // misspelled still passes validation.
        SNOW_BLOCK_NAMESPACES = BUILDER
            .comment(
                "参与覆雪的方块命名空间。上面的匹配规则只在这些命名空间内生效。",
                "tfc = 群峦本体；tfe = TerraFirmaCraft 内容向下移植模组（TerraFirmaEarth）。",
                "Block namespaces that participate in snow coverage.",
                "命名空间不存在时无副作用。",
                "默认/Default: [tfc, tfe]"
            )
            .defineListAllowEmpty(
                List.of("blockNamespaces"),
                () -> List.of("tfc", "tfe"),
                o -> true
            );

        BUILDER.pop();

        // === TFC Leaves Snow ===
        BUILDER.push("TFC Leaves Snow");
        BUILDER.comment(
            "TFC 树叶方块覆雪列表。这些方块会通过 SnowTextureSwapModel 替换贴图。",
            "注意：TFC wood/leaves/* 树树叶已由 Ecliptic Seasons 原生系统处理（flag 1101 双层雪），",
            "不需要在此重复添加。此列表适用于未被 ES 覆盖的树叶类方块。",
            "TFC leaf blocks that get snow via SnowTextureSwapModel.",
            "Note: TFC wood/leaves/* tree leaves are already handled by ES natively",
            "(flag 1101 dual-layer snow) — do not duplicate here.",
            "This list is for leaf-like blocks not covered by ES snow definitions."
        );
        // Per the entry text, blocks listed here bypass SnowTextureSwapModel and are left to ES's
        // own dual-layer snow. The default pattern "plant/.*_leaves" targets fruit tree leaves
        // such as plant/plum_leaves.
        SNOW_TFC_LEAVES_BLOCKS = BUILDER
            .comment(
                "树叶覆雪方块列表，使用 ES 原生 flag 1101 双层雪（顶雪 + 内部斑点），",
                "而非 SnowTextureSwapModel。方块在列表中 → Mixin 跳过 → ES 原生处理。",
                "默认匹配 TFC 果树树叶（plum_leaves, cherry_leaves 等）。",
                "支持三种格式：路径前缀、完整 ID、正则表达式。",
                "Leaf blocks using ES native flag 1101 dual-layer snow",
                "(top snow + internal spots) instead of SnowTextureSwapModel.",
                "Blocks in this list → Mixin skips → ES handles natively.",
                "Default: TFC fruit tree leaves. Supports path prefix, full ID, regex."
            )
            .defineListAllowEmpty(
                List.of("tfcLeavesSnowBlocks"),
                () -> List.of("regex:plant/.*_leaves"),
                o -> true
            );
        // Closes the last section; build must follow only after every push has been popped.
        BUILDER.pop();

        // No entry can be added after build. The handles above only return file values once Forge
        // has loaded a config attached to this spec.
        SPEC = BUILDER.build();
    }

    /**
     * From here down, each cached field holds the value the getters return. The initializers apply
     * until updateConfig first runs for SPEC, and each event replaces them.
     */
    private static boolean cachedTfcPhysicalSnow = false;
    private static boolean cachedDebugLogs = false;
    private static float cachedSnowAppearanceTemp = 0.0f;
    private static float cachedSnowFullCoverageTemp = -4.0f;
    private static float cachedSnowMeltTemp = 0.0f;
    private static int cachedSnowRainfallNoSnow = 80;
    private static int cachedSnowRainfallFullSnow = 150;
    private static int cachedDhTempPrefetchRadius = 8192;
    private static int cachedDhTempRequestsPerTick = 512;
    /**
     * The initial values of this field and the next one are what the getters return until a load
     * event arrives.
     */
    private static int cachedDhTempServerThreads = 4;
    private static int cachedDhTempServerSubmitPerTick = 64;
    private static int cachedTickChunkIntervalTicks = 2;
    private static int cachedBiomeSyncIntervalTicks = 100;
    private static int cachedHemisphereScale = 20000;
    private static boolean cachedSnowTextureSimpleMode = false;
    private static boolean cachedSnowTextureReplaceMode = true;
    /**
     * This set and the simple-snow and leaves sets start empty, so they match nothing before the
     * first load even though their spec defaults are non-empty.
     */
    private static Set<String> cachedTfcBlockPrefixes = Collections.emptySet();
    private static Set<String> cachedTfcSimpleSnowBlocks = Collections.emptySet();
    private static boolean cachedTfcConnectedTexture = false;
    private static Set<String> cachedTfcLeavesSnowBlocks = Collections.emptySet();
    /**
     * Starts as the immutable pair tfc and tfe; updateConfig replaces it with a LinkedHashSet
     * built from the file.
     */
    private static Set<String> cachedBlockNamespaces = Set.of("tfc", "tfe");

    /**
     * Like every getter below, this reads a cached field instead of calling the ConfigValue. It
     * can therefore be called before the config loads and returns the field initializer in that
     * case.
     */
    public static boolean tfcPhysicalSnow() {
        return cachedTfcPhysicalSnow;
    }

    public static boolean debugLogs() {
        return cachedDebugLogs;
    }

    public static float snowAppearanceTemp() {
        return cachedSnowAppearanceTemp;
    }

    public static float snowFullCoverageTemp() {
        return cachedSnowFullCoverageTemp;
    }

    public static float snowMeltTemp() {
        return cachedSnowMeltTemp;
    }

    public static int snowRainfallNoSnow() {
        return cachedSnowRainfallNoSnow;
    }

    public static int snowRainfallFullSnow() {
        return cachedSnowRainfallFullSnow;
    }

    public static int dhTempPrefetchRadius() {
        return cachedDhTempPrefetchRadius;
    }

    public static int dhTempRequestsPerTick() {
        return cachedDhTempRequestsPerTick;
    }

    public static int dhTempServerThreads() {
        return cachedDhTempServerThreads;
    }

    public static int dhTempServerSubmitPerTick() {
        return cachedDhTempServerSubmitPerTick;
    }

    public static int tickChunkIntervalTicks() {
        return cachedTickChunkIntervalTicks;
    }

    public static int biomeSyncIntervalTicks() {
        return cachedBiomeSyncIntervalTicks;
    }

    public static int hemisphereScale() {
        return cachedHemisphereScale;
    }

    public static boolean snowTextureSimpleMode() {
        return cachedSnowTextureSimpleMode;
    }

    public static boolean snowTextureReplaceMode() {
        return cachedSnowTextureReplaceMode;
    }

    /**
     * Returns the cached set instance itself, not a copy. After a reload it is a new
     * LinkedHashSet, so a reference held from an earlier call keeps the old contents.
     */
    public static Set<String> tfcBlockPrefixes() {
        return cachedTfcBlockPrefixes;
    }

    public static Set<String> tfcSimpleSnowBlocks() {
        return cachedTfcSimpleSnowBlocks;
    }

    public static boolean tfcConnectedTexture() {
        return cachedTfcConnectedTexture;
    }

    public static Set<String> tfcLeavesSnowBlocks() {
        return cachedTfcLeavesSnowBlocks;
    }

    public static Set<String> blockNamespaces() {
        return cachedBlockNamespaces;
    }

    /**
     * Intended to receive ModConfigEvent instances. It refreshes every cached field from the spec
     * on any event for SPEC that is not an unload.
     */
    public static void updateConfig(ModConfigEvent event) {
        // Unload events are ignored, so the caches keep the last values read instead of being read
        // from a config that is going away.
        if (event instanceof ModConfigEvent.Unloading) return;
        // Events for a config built from another spec are ignored, so only changes to this file
        // refresh the cache.
        if (event.getConfig().getSpec() != SPEC) return;
        cachedTfcPhysicalSnow = TFC_PHYSICAL_SNOW.get();
        cachedDebugLogs = DEBUG_LOGS.get();
        // The DoubleValue is narrowed to float here. Values within -273..500 fit easily, at the
        // cost of float precision.
        cachedSnowAppearanceTemp = SNOW_APPEARANCE_TEMP.get().floatValue();
        cachedSnowFullCoverageTemp = SNOW_FULL_COVERAGE_TEMP.get().floatValue();
        cachedSnowMeltTemp = SNOW_MELT_TEMP.get().floatValue();
        cachedSnowRainfallNoSnow = SNOW_RAINFALL_NO_SNOW.get();
        cachedSnowRainfallFullSnow = SNOW_RAINFALL_FULL_SNOW.get();
        cachedDhTempPrefetchRadius = DH_TEMP_PREFETCH_RADIUS.get();
        cachedDhTempRequestsPerTick = DH_TEMP_REQUESTS_PER_TICK.get();
        cachedDhTempServerThreads = DH_TEMP_SERVER_THREADS.get();
        cachedDhTempServerSubmitPerTick = DH_TEMP_SERVER_SUBMIT_PER_TICK.get();
        cachedTickChunkIntervalTicks = TICK_CHUNK_INTERVAL_TICKS.get();
        cachedBiomeSyncIntervalTicks = BIOME_SYNC_INTERVAL_TICKS.get();
        cachedHemisphereScale = HEMISPHERE_SCALE.get();
        cachedSnowTextureSimpleMode = SNOW_TEXTURE_SIMPLE_MODE.get();
        cachedSnowTextureReplaceMode = SNOW_TEXTURE_REPLACE_MODE.get();
        // Copying into a LinkedHashSet keeps the file's order but drops duplicate strings. For
        // example, ["plant/", "crop/", "plant/"] becomes {plant/, crop/}.
        cachedTfcBlockPrefixes = new LinkedHashSet<>(SNOW_TFC_BLOCK_PREFIXES.get());
        cachedTfcSimpleSnowBlocks = new LinkedHashSet<>(SNOW_TFC_SIMPLE_SNOW_BLOCKS.get());
        cachedTfcConnectedTexture = TFC_CONNECTED_TEXTURE.get();
        cachedTfcLeavesSnowBlocks = new LinkedHashSet<>(SNOW_TFC_LEAVES_BLOCKS.get());
        // The namespaces are updated last. Each field is assigned separately, so the caches change
        // one by one while this method runs.
        cachedBlockNamespaces = new LinkedHashSet<>(SNOW_BLOCK_NAMESPACES.get());
    }
}
