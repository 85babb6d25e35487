// Stand-in for Forge's ModList.
package net.minecraftforge.fml;

import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private static volatile Set<String> loaded = Set.of();

    public static ModList get() {
        return INSTANCE;
    }

    // Stand-in loader API: the ids of the mods present.
    public static void setLoaded(String... modIds) {
        loaded = Set.of(modIds);
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }
}
