// Stand-in for the game and Forge's loader: plays singleplayer (integrated server and one client in one JVM) and
// starts the mod the way Forge would.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.newterraearth.tfe.world.NTEWeatherHelpers;
import com.teamtea.eclipticseasons.api.data.season.SnowDefinition;
import com.teamtea.eclipticseasons.api.util.EclipticUtil;
import com.teamtea.eclipticseasons.client.core.ExtraModelManager;
import com.teamtea.eclipticseasons.client.model.IESReplaceModel;
import com.teamtea.eclipticseasons.client.util.ClientCon;
import com.teamtea.eclipticseasons.client.util.ClientRef;
import com.teamtea.eclipticseasons.common.core.biome.WeatherManager;
import com.teamtea.eclipticseasons.common.core.snow.SnowChecker;
import com.teamtea.eclipticseasons.common.core.snow.SnowyMapChecker;
import com.teamtea.eclipticseasons.compat.distanthorizons.DHTool;
import com.seibel.distanthorizons.core.render.LodBuilder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.dries007.tfc.util.climate.Climate;
import net.dries007.tfc.util.tracker.WeatherHelpers;
import net.dries007.tfc.world.TFCChunkGenerator;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.simple.SimpleChannel;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class Game {
    public static final int RADIUS = 6;
    public final ModContainer mod;
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level;
    public final ClientLevel client;
    public final ServerPlayer player;
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final RandomSource random = RandomSource.m_216335_(0);
    private Biome.Precipitation precip = Biome.Precipitation.NONE;

    // What one drawn frame shows.
    public record Frame(long tick, int blocks, int snowyStatus, int drawnSnowy, int swapped, int quads,
                        int snowQuads, int lodColumns, int lodSnow, String season, String term, Biome.Precipitation precip,
                        boolean refresh) {
    }

    private Game(Path dir, int x, int z) throws Exception {
        // Marks these mod ids as loaded without loading them; Forge's mod list holds only mods it
        // found and loaded.
        ModList.setLoaded("minecraft", "forge", "estfc", "tfc", "tfe", "eclipticseasons", "distanthorizons");
        String[] found = findMod();
        // The side is fixed to the client here, whereas Forge sets it from how the game was
        // launched.
        FMLEnvironment.dist = Dist.CLIENT;
        mod = ModLoadingContext.setActive(found[0]);
        Class.forName(found[1]).getConstructor().newInstance();
        ModLoadingContext.loadConfigs(dir);
        Map<Long, LevelChunk> chunks = new ConcurrentHashMap<>();
        TFCChunkGenerator generator = new TFCChunkGenerator();
        level = new ServerLevel(Level.f_46428_, chunks, generator);
        server.setOverworld(level);
        client = new ClientLevel(Level.f_46428_, chunks, generator);
        // The same UUID on every run; the game takes it from the player's login profile.
        UUID id = UUID.nameUUIDFromBytes(new byte[]{1});
        player = new ServerPlayer(id, level);
        server.m_6846_().add(player);
        level.m_6907_().add(player);
        Minecraft.m_91087_().f_91073_ = client;
        Minecraft.m_91087_().f_91074_ = new LocalPlayer(id);
        SimpleChannel.setServer(server);
        SimpleChannel.setLocalPlayer(() -> player);
        mod.getEventBus().post(new FMLCommonSetupEvent());
        DHTool.register();
        mod.getEventBus().post(new FMLClientSetupEvent());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        SnowChecker.resetUpdate(new RegistryAccess(), true);
        ExtraModelManager.clearForRebaked(Map.of());
        moveTo(x, z);
        WeatherHelpers.tickCatchUp(level);
    }

    // Forge finds the mod class by its @Mod annotation, in the roots that hold a mods.toml.
    private static String[] findMod() throws Exception {
        Enumeration<URL> tomls = Game.class.getClassLoader().getResources("META-INF/mods.toml");
        while (tomls.hasMoreElements()) {
            String url = tomls.nextElement().toString();
            List<String> classes;
            if (url.startsWith("jar:")) {
                try (JarFile jar = new JarFile(Path.of(new java.net.URI(url.substring(4, url.indexOf("!/")))).toFile())) {
                    classes = jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).toList();
                }
            } else {
                Path root = Path.of(new java.net.URI(url)).getParent().getParent();
                try (Stream<Path> walk = Files.walk(root)) {
                    classes = walk.map(p -> root.relativize(p).toString().replace('\\', '/')).filter(n -> n.endsWith(".class")).toList();
                }
            }
            for (String c : classes) {
                String[] modId = new String[1];
                try (var in = Game.class.getClassLoader().getResourceAsStream(c)) {
                    new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                            if (!desc.equals("Lnet/minecraftforge/fml/common/Mod;")) return null;
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String name, Object value) { modId[0] = (String) value; }
                            };
                        }
                    }, ClassReader.SKIP_CODE);
                }
                // Stops at the first @Mod class found, so only one mod is constructed; Forge
                // constructs every mod it finds.
                if (modId[0] != null) return new String[]{modId[0], c.substring(0, c.length() - 6).replace('/', '.')};
            }
        }
        throw new IllegalStateException("No @Mod class found");
    }

    private static Game shared;

    // One game a JVM, as Forge loads a mod once.
    public static synchronized Game start(Path dir, int x, int z) throws Exception {
        if (shared == null) shared = new Game(dir, x, z);
        else shared.moveTo(x, z);
        return shared;
    }

    // Places the player on the surface at (x, z) and loads the chunks around.
    public void moveTo(int x, int z) {
        int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
        player.setPos(x + 0.5, y, z + 0.5);
        Minecraft.m_91087_().f_91074_.setPos(x + 0.5, y, z + 0.5);
        // A fixed square of 13 by 13 chunks; the game sizes the loaded area from its view
        // distance.
        for (int cx = (x >> 4) - RADIUS; cx <= (x >> 4) + RADIUS; cx++) {
            for (int cz = (z >> 4) - RADIUS; cz <= (z >> 4) + RADIUS; cz++) level.m_6325_(cx, cz);
        }
    }

    public void tick() {
        // Server and client both step here on the calling thread; in the game the integrated
        // server ticks on its own thread.
        server.runTasks();
        level.tick();
        WeatherHelpers.advanceWeatherCycle(level);
        for (ChunkHolder holder : level.m_7726_().f_8325_.m_140416_()) {
            WeatherHelpers.onTickChunk(level, holder.m_140085_());
            NTEWeatherHelpers.onTickChunk(level, holder.m_140085_());
        }
        WeatherManager.agentAdvanceWeatherCycle(level, random);
        // Only the END phase is posted; Forge posts a START phase before the tick as well.
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        client.setGameTime(level.m_46467_());
        SimpleChannel.runClientTasks();
        ClientCon.tick(client);
        // ES's weather where the player stands: none where the biome has none or nothing falls, else rain or snow.
        BlockPos at = Minecraft.m_91087_().f_91074_.m_20183_();
        Biome biome = client.m_204166_(at).m_203334_();
        precip = WeatherManager.hasNonePrecipitation(biome) || WeatherManager.getPrecipitationAt(biome, at) == Biome.Precipitation.NONE
                ? Biome.Precipitation.NONE : WeatherManager.getRainOrSnow(client, biome, at);
    }

    // Runs a console line as the player; returns the command's result, or -1 with the dispatcher's error.
    public int command(String line, Consumer<String> out) {
        CommandSourceStack source = new CommandSourceStack(level, player, player.position(), c -> out.accept(c.getString()));
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
            return -1;
        }
    }

    // Draws the surface blocks of the chunks around the player as Ecliptic Seasons' mesher would, and the LODs.
    public Frame frame() {
        BlockPos at = player.m_20183_();
        int blocks = 0, status = 0, drawn = 0, swapped = 0, quads = 0, snowQuads = 0;
        ResourceLocation snow = new ResourceLocation("minecraft", "block/snow");
        // Only the top block of each column in a fixed 96 by 96 square is drawn, not the game's
        // render distance.
        for (int x = at.m_123341_() - 48; x < at.m_123341_() + 48; x++) {
            for (int z = at.m_123343_() - 48; z < at.m_123343_() + 48; z++) {
                BlockPos pos = new BlockPos(x, client.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z) - 1, z);
                BlockState state = client.m_8055_(pos);
                blocks++;
                // ES trusts the snowy status only while snowy blocks interact.
                if (EclipticUtil.canSnowyBlockInteract() && SnowyMapChecker.getSnowyStatusKeeper(client.m_6325_(x >> 4, z >> 4)).isSnowyBlock(pos)) status++;
                if (!ExtraModelManager.maySnowyAt(client, null, state, pos, random, state.m_60726_(pos))) continue;
                drawn++;
                SnowDefinition def = ClientRef.snowClientDef.getOrDefault(state.m_60734_(), SnowChecker.SNOW_DEFINITION_MAP.get(state.m_60734_()));
                BakedModel model = ExtraModelManager.getSnowyModel(state, Blocks.SNOW.m_49966_(),
                        def == null ? 0 : def.info().flag(), def == null ? 0 : def.info().offset());
                if (model instanceof IESReplaceModel r && r.isReplace()) swapped++;
                for (BakedQuad quad : model.getQuads(state, null, random, ModelData.EMPTY, null)) {
                    quads++;
                    if (quad.m_173410_().m_245424_().m_246162_().equals(snow)) snowQuads++;
                }
            }
        }
        int[] lod = ModList.get().isLoaded("distanthorizons") ? LodBuilder.build(client, at.m_123341_(), at.m_123343_()) : new int[2];
        return new Frame(client.m_46467_(), blocks, status, drawn, swapped, quads, snowQuads, lod[0], lod[1],
                ClientCon.nowSeason.name(), ClientCon.nowSolarTerm.name(), precip, ClientCon.getAgent().takeSnowChange());
    }

    public void stop() {
        // Only the stopped event is posted; Forge posts ServerStoppingEvent before it and the game
        // saves the world first.
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }

    // Forge's runData: the mod's data providers write into the folder.
    public static void dataRun(Path out) {
        // Unlike Forge's runData, which starts no world, this runs after the game, world and
        // player are set up.
        DataGenerator generator = new DataGenerator(new PackOutput(out));
        ModLoadingContext.get().getActiveContainer().getEventBus().post(new GatherDataEvent(generator, new ExistingFileHelper(),
                CompletableFuture.completedFuture(new RegistryAccess()), true));
        generator.run();
    }

    // Options: --dir <game folder> --x <x> --z <z> --ticks <ticks before the console is read> --data <output folder>
    public static void main(String[] args) throws Exception {
        Map<String, String> opt = new java.util.HashMap<>(Map.of("--dir", "run", "--x", "0", "--z", "-12000", "--ticks", "2000"));
        for (int i = 0; i + 1 < args.length; i += 2) opt.put(args[i], args[i + 1]);
        Path dir = Path.of(opt.get("--dir"));
        Files.createDirectories(dir);
        Game game = start(dir, Integer.parseInt(opt.get("--x")), Integer.parseInt(opt.get("--z")));
        if (opt.containsKey("--data")) {
            dataRun(Path.of(opt.get("--data")));
            System.out.println("[data] written to " + opt.get("--data"));
            return;
        }
        int ticks = Integer.parseInt(opt.get("--ticks"));
        for (int t = 1; t <= ticks; t++) {
            game.tick();
            if (t % 500 == 0 || t == ticks) System.out.println("[frame] " + game.frame());
        }
        System.out.println("[console] ready");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (line.isBlank()) continue;
            game.tick();
            game.command(line.trim(), System.out::println);
        }
        game.stop();
        System.out.println("[console] stopped");
        System.exit(0);
    }
}
