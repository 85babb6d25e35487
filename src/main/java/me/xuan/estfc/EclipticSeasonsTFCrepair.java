/*
 * Entry point that wires the mod into Forge. The constructor registers the common config, the
 * client-only config screen, the network payloads, a datagen provider, the diagnostics command and
 * several game-event listeners. Chunk loads on server levels feed ChunkSnowScheduler. At the end
 * of each server level tick, the scheduler, the weather cycle and the chunk ticker run in that
 * order. A server stop clears every static cache so nothing carries into the next world, and
 * Distant Horizons snow colouring starts at client setup only when that mod is present.
 */
package me.xuan.estfc;

import com.teamtea.eclipticseasons.common.core.map.ChunkInfoMap;
import com.teamtea.eclipticseasons.common.core.map.MapChecker;

import me.xuan.estfc.client.DhSnowService;
import me.xuan.estfc.client.gui.EstfcConfigScreen;
import me.xuan.estfc.command.EstfcDiagnosticsCommand;
import me.xuan.estfc.data.TfcSnowDefinitionProvider;
import me.xuan.estfc.net.RegionClimatePayloads;
import me.xuan.estfc.weather.BiomeCoverageCache;
import me.xuan.estfc.weather.BiomeSampleCache;
import me.xuan.estfc.weather.BiomeSnowSeed;
import me.xuan.estfc.weather.ChunkSnowScheduler;
import me.xuan.estfc.weather.ChunkSnowTicker;
import me.xuan.estfc.weather.WeatherCycleService;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(EclipticSeasonsTFCrepair.MODID)
public class EclipticSeasonsTFCrepair
{
    public static final String MODID = "estfc";

    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    public EclipticSeasonsTFCrepair()
    {
        var context = ModLoadingContext.get();
        var modBus = FMLJavaModLoadingContext.get().getModEventBus();

        context.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        modBus.addListener(Config::updateConfig);
        // Client only: the screen classes cannot be loaded on a dedicated server.
        if (FMLEnvironment.dist.isClient())
        {
            EstfcConfigScreen.register(context);
        }

        modBus.addListener((FMLCommonSetupEvent e) -> RegionClimatePayloads.register());
        // The provider is added with includeClient as its run flag, so it generates only when the
        // data run includes client outputs.
        modBus.addListener((GatherDataEvent e) -> e.getGenerator().addProvider(e.includeClient(), new TfcSnowDefinitionProvider(
                e.getGenerator().getPackOutput(), e.getExistingFileHelper(), e.getLookupProvider())));
        MinecraftForge.EVENT_BUS.addListener(RegionClimatePayloads::onServerTick);
        MinecraftForge.EVENT_BUS.addListener(EstfcDiagnosticsCommand::register);
        MinecraftForge.EVENT_BUS.addListener((ChunkEvent.Load e) -> {
            // Client levels and chunks that are not LevelChunk instances are ignored.
            if (e.getLevel() instanceof ServerLevel level && e.getChunk() instanceof LevelChunk chunk)
            {
                ChunkInfoMap map = MapChecker.getChunkInfoMapOrCreate(level, chunk.m_7697_());
                // When MapChecker yields no map for the chunk position, the chunk is not queued.
                if (map != null)
                {
                    ChunkSnowScheduler.enqueue(level, map, chunk.m_7697_(), true);
                }
            }
        });
        // These services keep their state in static fields, which would otherwise outlive the
        // stopped server within the same game session.
        MinecraftForge.EVENT_BUS.addListener((ServerStoppedEvent e) -> {
            RegionClimatePayloads.clearServerCaches();
            ChunkSnowScheduler.clear();
            BiomeCoverageCache.clear();
            BiomeSampleCache.clear();
            BiomeSnowSeed.clear();
            WeatherCycleService.clear();
        });
        MinecraftForge.EVENT_BUS.addListener((TickEvent.LevelTickEvent e) -> {
            // Work runs once per tick, in the END phase, and only for server levels.
            if (e.phase != TickEvent.Phase.END || !(e.level instanceof ServerLevel level))
            {
                return;
            }
            ChunkSnowScheduler.tick(level);
            WeatherCycleService.tickWeatherCycle(level);
            ChunkSnowTicker.tickLevel(level);
        });

        // DhSnowService is built against the Distant Horizons API, so it is only touched when that
        // mod is loaded.
        modBus.addListener((FMLClientSetupEvent e) -> {
            if (ModList.get().isLoaded("distanthorizons"))
            {
                DhSnowService.init();
            }
        });
    }
}
