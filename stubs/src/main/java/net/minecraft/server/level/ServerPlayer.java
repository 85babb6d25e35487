// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.network.Connection;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(new Connection());
    /**
     * Fixed here; Minecraft's player moves between levels.
     */
    private final ServerLevel level;

    public ServerPlayer(UUID uuid, ServerLevel level) {
        super(uuid);
        this.level = level;
    }

    public ServerLevel m_284548_() { return level; }
}
