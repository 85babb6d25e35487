// Stand-in for Forge's ServerStoppedEvent.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppedEvent {
    /**
     * The server is dropped; Forge's getServer keeps it.
     */
    public ServerStoppedEvent(MinecraftServer server) {
    }
}
