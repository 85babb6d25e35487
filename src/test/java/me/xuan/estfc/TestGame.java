package me.xuan.estfc;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.ModLoadingContext;

import standin.Game;

// The one stand-in game of the test JVM, with the player in a cold, wet place.
public final class TestGame {
    // x = 0 gets 250 mm of rain; z = -12000 averages -10 °C and lies in the northern hemisphere.
    public static final int COLD_X = 0;
    public static final int COLD_Z = -12000;

    private TestGame() {
    }

    // The game folder, new for each run.
    public static Path dir;

    public static synchronized Game get() throws Exception {
        if (dir == null) dir = Files.createTempDirectory("estfc-game");
        return Game.start(dir, COLD_X, COLD_Z);
    }

    // Loads the config from a new folder, so every value is at its default.
    public static void defaults() throws Exception {
        ModLoadingContext.loadConfigs(Files.createTempDirectory("estfc-config"));
    }
}
