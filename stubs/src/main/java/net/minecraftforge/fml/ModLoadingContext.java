// Stand-in for Forge's ModLoadingContext.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private static final List<ModConfig> CONFIGS = new ArrayList<>();
    private static ModContainer active;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    // Stand-in loader API: makes a new container for modId the active one (before constructing the mod).
    public static ModContainer setActive(String modId) {
        return active = new ModContainer(modId);
    }

    // Stand-in loader API: loads every registered config from <gameDir>/config/<file> and posts
    // ModConfigEvent.Loading on its mod's bus.
    public static void loadConfigs(Path gameDir) {
        for (ModConfig config : CONFIGS) {
            config.getSpec().load(config, gameDir.resolve("config").resolve(config.getFileName()));
            config.getContainer().getEventBus().post(new ModConfigEvent.Loading(config));
        }
    }

    public ModContainer getActiveContainer() {
        return active;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        CONFIGS.add(new ModConfig(type, spec, active));
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        active.extensionPoints.put(point, extension);
    }

    // Stand-in getter: the active mod's extension for point, or null.
    public <T> T getExtensionPoint(Class<T> point) {
        Supplier<?> s = active.extensionPoints.get(point);
        return s == null ? null : point.cast(s.get());
    }
}
