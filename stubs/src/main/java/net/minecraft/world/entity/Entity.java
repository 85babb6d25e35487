// Stand-in for Minecraft's Entity: a position in a level and a UUID.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final UUID uuid;
    private Vec3 position = new Vec3(0, 0, 0);

    public Entity(UUID uuid) { this.uuid = uuid; }

    public UUID m_20148_() { return uuid; }

    public BlockPos m_20183_() { return BlockPos.m_274446_(position); }

    public Vec3 position() { return position; }

    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
}
