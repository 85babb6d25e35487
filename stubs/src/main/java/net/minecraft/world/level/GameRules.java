// Stand-in for Minecraft's GameRules: integer rules with their defaults.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final Key f_46143_ = new Key("randomTickSpeed", 3);
    private final Map<Key, Integer> values = new HashMap<>();

    public record Key(String name, int defaultValue) {
    }

    public int m_46215_(Key key) { return values.getOrDefault(key, key.defaultValue()); }
}
