// Stand-in for Minecraft's BlockState: a block with one value per property.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(values);
    }

    public Block m_60734_() { return block; }

    public long m_60726_(BlockPos pos) { return Mth.m_14130_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()); }

    /**
     * Any value is accepted and each call builds a new state, unlike Minecraft, which throws for a
     * disallowed value and returns cached states.
     */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property.m_61708_() + " on " + block);
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return new BlockState(block, copy);
    }

    /**
     * A property the block lacks gives null here, unlike Minecraft, which throws.
     */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) { return (T) values.get(property); }

    public boolean m_61138_(Property<?> property) { return values.containsKey(property); }

    public Collection<Property<?>> m_61147_() { return values.keySet(); }

    public boolean m_204336_(TagKey<Block> tag) { return tag.contains(BuiltInRegistries.f_256975_.m_7981_(block)); }

    // Solid for snow purposes.
    public boolean m_280555_() { return block.isSolid(); }

    public boolean isAir() { return block == Blocks.AIR; }

    @Override
    public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }

    @Override
    public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }

    @Override
    public String toString() { return BuiltInRegistries.f_256975_.m_7981_(block) + (values.isEmpty() ? "" : values.toString()); }
}
