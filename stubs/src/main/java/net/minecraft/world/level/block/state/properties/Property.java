// Stand-in for Minecraft's Property: a name and its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    /**
     * Minecraft's Property is abstract with no such factory; named values there use EnumProperty.
     */
    public static Property<String> ofNames(String name, String... values) { return new Property<>(name, List.of(values)); }

    public String m_61708_() { return name; }

    public Collection<T> m_6908_() { return values; }

    public Optional<T> m_6215_(String text) {
        return values.stream().filter(v -> v.toString().equals(text)).findFirst();
    }

    @Override
    public String toString() { return name; }
}
