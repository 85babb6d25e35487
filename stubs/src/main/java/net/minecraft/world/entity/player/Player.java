// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.Entity;

/**
 * Concrete here, unlike Minecraft's Player, which is abstract.
 */
public class Player extends Entity {
    public Player(UUID uuid) { super(uuid); }
}
