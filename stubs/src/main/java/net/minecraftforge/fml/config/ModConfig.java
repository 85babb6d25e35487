// Stand-in for Forge's ModConfig.
package net.minecraftforge.fml.config;

import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModContainer;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    /**
     * Forge's ModConfig exposes this through getType; here only the file name shows it.
     */
    private final Type type;
    private final ForgeConfigSpec spec;
    private final ModContainer container;

    public ModConfig(Type type, ForgeConfigSpec spec, ModContainer container) {
        this.type = type;
        this.spec = spec;
        this.container = container;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public ModContainer getContainer() {
        return container;
    }

    public String getModId() {
        return container.getModId();
    }

    // <modid>-<type>.toml, inside the game folder's config/.
    public String getFileName() {
        return getModId() + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }
}
