/*
 * Registers the server command /estfc diag, which reads one block column and prints a chat report
 * of the climate, rainfall and snow-depth values the mod derives there. Without arguments it uses
 * the command source's position, and with x z it uses that column. It returns 0 when no position
 * can be taken; otherwise it sends the report and returns 1.
 */
package me.xuan.estfc.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.teamtea.eclipticseasons.common.core.biome.WeatherManager;
import com.teamtea.eclipticseasons.common.core.snow.SnowyMapChecker;

import javax.annotation.Nullable;

import me.xuan.estfc.weather.BiomeCoverageCache;
import me.xuan.estfc.weather.BiomeSampleCache;
import me.xuan.estfc.weather.BiomeSnowSeed;
import me.xuan.estfc.weather.ClimateQuery;
import me.xuan.estfc.weather.SnowDepthRules;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.RegisterCommandsEvent;

public final class EstfcDiagnosticsCommand {
    private EstfcDiagnosticsCommand() {
    }

    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // Bare diag passes null so diag() resolves the position itself; diag x z builds a BlockPos
        // with y = 0, which diag() replaces by the surface height.
        dispatcher.register(Commands.m_82127_("estfc")
                .then(Commands.m_82127_("diag")
                        .executes(ctx -> diag(ctx.getSource(), null))
                        .then(Commands.m_82129_("x", IntegerArgumentType.integer())
                                .then(Commands.m_82129_("z", IntegerArgumentType.integer())
                                        .executes(ctx -> diag(ctx.getSource(), new BlockPos(
                                                IntegerArgumentType.getInteger(ctx, "x"),
                                                0,
                                                IntegerArgumentType.getInteger(ctx, "z")))))))
        );
    }

    private static int diag(CommandSourceStack source, @Nullable BlockPos input) {
        ServerLevel level = source.m_81372_();
        BlockPos base = input;
        if (base == null) {
            // Without coordinates the command needs m_81373_ to be non-null; otherwise it ends
            // with result 0 and prints nothing.
            if (source.m_81373_() == null) {
                return 0;
            }
            base = BlockPos.m_274446_(source.m_81371_());
        }

        // The WORLD_SURFACE heightmap supplies y, so any input y is ignored and all readings use
        // the top surface of the column.
        int surface = level.m_6924_(Heightmap.Types.WORLD_SURFACE, base.m_123341_(), base.m_123343_());
        BlockPos pos = new BlockPos(base.m_123341_(), surface, base.m_123343_());
        // These calls run before every reading and their return values are discarded, so only
        // their side effects are used.
        ChunkAccess chunk = level.m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        level.m_8055_(pos);
        SnowyMapChecker.getSnowyStatusKeeper(chunk);
        Biome biome = level.m_204166_(pos).m_203334_();
        BiomeSnowSeed.ensureSeeded(level, biome, pos);

        float temp = ClimateQuery.instantTemperature(level, pos);
        float rainfall = ClimateQuery.averageRainfall(level, pos);
        int biomeDepth = ClimateQuery.getBiomeDepth(level, biome);
        Float cache = BiomeCoverageCache.get(level, biome);
        BlockPos sample = BiomeSampleCache.get(level, biome);
        WeatherManager.BiomeWeather weather = WeatherManager.getBiomeWeather(level, biome);
        // With no cached sample position both sample readings become NaN instead of failing.
        float sampleTemp = sample == null ? Float.NaN : ClimateQuery.instantTemperature(level, sample);
        float sampleRain = sample == null ? Float.NaN : ClimateQuery.averageRainfall(level, sample);
        // Depth is derived from this position's temperature and rainfall plus the biome depth, not
        // from the coverage cache or the sample position.
        int depth = SnowDepthRules.depthFromCoverage(temp, biomeDepth, rainfall);

        // weatherDepth masks the stored snow depth with 0xff, so it prints in the range 0 to 255,
        // and a missing biome weather prints null.
        source.m_288197_(() -> Component.m_237113_(
                "[estfc] dim=" + level.m_46472_().m_135782_()
                        + " pos=" + pos
                        + " biome=" + biome
                        + "\n  temp=" + temp
                        + " rain=" + rainfall
                        + " factor=" + SnowDepthRules.rainfallFactor(rainfall)
                        + " precip=" + ClimateQuery.isPrecipitating(level, pos)
                        + "\n  biomeDepth=" + biomeDepth
                        + " cache=" + cache
                        + " climateOnly=" + BiomeCoverageCache.isClimateOnly(level, biome)
                        + " depthFromCoverage=" + depth
                        + "\n  sample=" + sample
                        + " sampleTemp=" + sampleTemp
                        + " sampleRain=" + sampleRain
                        + " weatherDepth=" + (weather == null ? "null" : weather.getSnowDepth() & 0xff)
        ), false);
        return 1;
    }
}
