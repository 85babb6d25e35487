// Stand-in for Forge's NetworkEvent.
package net.minecraftforge.network;


import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        // The sending player on the server; null on the client.
        public ServerPlayer getSender() {
            return sender;
        }

        // Nothing waits on it here: every message is delivered in memory.
        public void setPacketHandled(boolean handled) {
        }
    }
}
