/*
 * Checks each output line of the estfc diag command against text that expected rebuilds from the
 * same sources: the column's surface position, biome, TFC temperature and rainfall, TFC rain state
 * and Ecliptic Seasons' stored snow depth for that biome. Calls share one list, so each output is
 * checked by its index, and the list is cleared before the error cases.
 */
package me.xuan.estfc.command;

import static org.junit.jupiter.api.Assertions.*;

import com.teamtea.eclipticseasons.common.core.biome.WeatherManager;
import java.util.ArrayList;
import java.util.List;
import me.xuan.estfc.TestGame;
import net.dries007.tfc.util.climate.Climate;
import net.dries007.tfc.util.tracker.WorldTracker;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import org.junit.jupiter.api.Test;
import standin.Game;

class EstfcDiagnosticsCommandTest {
    // /estfc diag [x z] prints the column's climate and snow values; no position/entity: 0; bad input: error.
    @Test
    void diag() throws Exception {
        Game game = TestGame.get();
        // Without coordinates, diag reports the player's column, so the first output must match
        // expected at 3142, -14000.
        game.moveTo(3142, -14000);
        List<String> out = new ArrayList<>();
        assertEquals(1, game.command("estfc diag", out::add));
        assertEquals(1, game.command("estfc diag 3300 -14200", out::add));
        assertTrue(out.get(0).contains(expected(game, 3142, -14000)), out.get(0));
        assertTrue(out.get(1).contains(expected(game, 3300, -14200)), out.get(1));
        out.clear();
        // A raw dispatcher call with a source built from the level, two nulls and a message sink;
        // it must add no message, since the final list holds only the two error texts.
        assertEquals(0, game.dispatcher.execute("estfc diag", new CommandSourceStack(game.level, null, null, c -> out.add(c.getString()))));
        // The non-integer z fails argument parsing, and that parse error's text is what reaches
        // the output.
        assertEquals(-1, game.command("estfc diag 3300 z", out::add));
        // With x alone, parsing ends on a node that has no command, which gives the
        // incomplete-command error quoting the whole line.
        assertEquals(-1, game.command("estfc diag 3300", out::add));
        assertEquals(List.of("Invalid integer 'z'", "Unknown or incomplete command: 'estfc diag 3300'"), out);
    }

    private static String expected(Game game, int x, int z) {
        // The y is the WORLD_SURFACE heightmap value of the column, so the printed pos must use
        // the same heightmap.
        BlockPos pos = new BlockPos(x, game.level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z), z);
        Biome biome = game.level.m_204166_(pos).m_203334_();
        // The factor is always 1.0 in the expected text, whatever the position.
        return "pos=" + pos + " biome=" + biome + "\n  temp=" + Climate.getTemperature(game.level, pos) + " rain=" + Climate.getRainfall(game.level, pos)
                + " factor=1.0 precip=" + WorldTracker.get(game.level).isRaining(game.level, pos) + "\n  biomeDepth=" + WeatherManager.getBiomeWeather(game.level, biome).getSnowDepth();
    }
}
