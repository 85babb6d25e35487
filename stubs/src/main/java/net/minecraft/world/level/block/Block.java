// Stand-in for Minecraft's Block: a solid flag, a light level and the state properties.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    private final boolean solid;
    private final int lightEmission;
    private final List<Property<?>> properties;
    private BlockState defaultState;

    /**
     * Solidity and light level are fixed constructor arguments here, unlike Minecraft, where they
     * come from BlockBehaviour.Properties.
     */
    public Block(boolean solid, int lightEmission, Property<?>... properties) {
        this.solid = solid;
        this.lightEmission = lightEmission;
        this.properties = List.of(properties);
    }

    public BlockState m_49966_() {
        if (defaultState == null) {
            Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
            for (Property<?> p : properties) values.put(p, p.m_6908_().iterator().next());
            defaultState = new BlockState(this, values);
        }
        return defaultState;
    }

    public List<Property<?>> properties() { return properties; }

    // Called on a block when a neighbour changes; most blocks keep their state.
    public BlockState updateShape(BlockState state, Direction facing, BlockState facingState, LevelAccessor level, BlockPos pos, BlockPos facingPos) {
        return state;
    }

    public boolean isSolid() { return solid; }

    public int lightEmission() { return lightEmission; }

    @Override
    public String toString() { return "Block{" + BuiltInRegistries.f_256975_.m_7981_(this) + "}"; }
}
