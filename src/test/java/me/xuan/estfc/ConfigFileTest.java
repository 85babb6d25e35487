/*
 * Checks the common config against a real TOML file in a temporary folder. loadConfigs writes the
 * defaults and comments, edits to the file reach Config's getters, and a value set in code is
 * saved back to the file. A second test posts ModConfigEvent events on the mod bus, and only a
 * Reloading event for Config.SPEC refreshes the cached values.
 */
package me.xuan.estfc;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigFileTest {
    @TempDir
    Path dir;

    @AfterEach
    void restore() throws Exception {
        // Runs even when an assertion fails, so edited values such as the interval or the melt
        // temperature do not carry into other tests in the same JVM.
        TestGame.defaults();
    }

    // The file is written with defaults and comments; edited values reach the getters on load (out of
    // range: the nearer bound) and on reload.
    @Test
    void fileLoadAndReload() throws Exception {
        TestGame.get();
        ModLoadingContext.loadConfigs(dir);
        Path file = dir.resolve("config/estfc-common.toml");
        String toml = Files.readString(file);
        assertTrue(toml.contains("tickChunkIntervalTicks = 2"), toml);
        assertTrue(toml.contains("#When disabled, ConnectedGrassBlock connections are forced off"), toml);
        assertTrue(toml.contains("#Range: 1 ~ 200"), toml);
        // The interval 2 becomes 7, the namespace list becomes ["foo"], and the full-snow rainfall
        // 150 becomes 900, which is above its range and so reads back as 500, the upper bound.
        Files.writeString(file, toml.replace("Ticks = 2", "Ticks = 7").replace("[\"tfc\", \"tfe\"]", "[\"foo\"]")
                .replace("FullSnow = 150", "FullSnow = 900"));
        ModLoadingContext.loadConfigs(dir);
        assertEquals(7, Config.tickChunkIntervalTicks());
        assertEquals(500, Config.snowRainfallFullSnow());
        assertEquals(Set.of("foo"), Config.blockNamespaces());
        Config.SNOW_MELT_TEMP.set(-2.5);
        // set changes only the value in memory; save writes it, so the file then holds -2.5.
        Config.SPEC.save();
        assertEquals(-2.5f, Config.snowMeltTemp());
        assertTrue(Files.readString(file).contains("snowMeltTemp = -2.5"));
    }

    // Config.updateConfig: events of other specs and Unloading events are ignored.
    @Test
    void updateConfigIgnoresOtherSpecsAndUnloading() throws Exception {
        var bus = TestGame.get().mod.getEventBus();
        ModLoadingContext.loadConfigs(dir);
        var own = new ModConfig(ModConfig.Type.COMMON, Config.SPEC, null);
        // After this set, the getter still returns the cached 20000 until a Reloading event for
        // this mod's own spec arrives.
        Config.HEMISPHERE_SCALE.set(5000);
        bus.post(new ModConfigEvent.Reloading(new ModConfig(ModConfig.Type.COMMON, new ForgeConfigSpec.Builder().build(), null)));
        bus.post(new ModConfigEvent.Unloading(own));
        assertEquals(20000, Config.hemisphereScale());
        bus.post(new ModConfigEvent.Reloading(own));
        assertEquals(5000, Config.hemisphereScale());
    }
}
