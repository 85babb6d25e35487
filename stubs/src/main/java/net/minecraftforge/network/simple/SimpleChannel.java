// Stand-in for Forge's SimpleChannel.
package net.minecraftforge.network.simple;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

// Messages go in memory between the integrated server and the one client, encoded to bytes and
// decoded again; the handler runs on the receiving side's game thread.
public class SimpleChannel {
    private static final Queue<Runnable> CLIENT_TASKS = new ConcurrentLinkedQueue<>();
    private static volatile MinecraftServer server;
    private static volatile Supplier<ServerPlayer> localPlayer;

    private final Map<Class<?>, MessageBuilder<?>> byType = new ConcurrentHashMap<>();
    private final Map<Integer, MessageBuilder<?>> byId = new ConcurrentHashMap<>();

    // Stand-in loader API: the server whose thread runs messages to the server.
    public static void setServer(MinecraftServer s) {
        server = s;
    }

    // Stand-in loader API: the client's player on the server (sender of sendToServer, target of send).
    public static void setLocalPlayer(Supplier<ServerPlayer> player) {
        localPlayer = player;
    }

    // Stand-in loader API: runs the client's received messages; call on the client thread each tick.
    public static void runClientTasks() {
        for (Runnable task; (task = CLIENT_TASKS.poll()) != null; ) task.run();
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    public <M> void sendToServer(M message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, localPlayer.get(), server::execute);
    }

    // Only the local client exists: a message for any other player goes nowhere.
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.target() == localPlayer.get()) {
            deliver(message, NetworkDirection.PLAY_TO_CLIENT, null, CLIENT_TASKS::add);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender, Consumer<Runnable> thread) {
        MessageBuilder<M> out = (MessageBuilder<M>) byType.get(message.getClass());
        if (out == null || out.direction != direction) {
            throw new IllegalArgumentException(message.getClass() + " is not registered for " + direction);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(out.id);
        out.encoder.accept(message, buf);
        FriendlyByteBuf in = new FriendlyByteBuf(buf.toByteArray());
        MessageBuilder<Object> msg = (MessageBuilder<Object>) byId.get(in.m_130242_());
        Object decoded = msg.decoder.apply(in);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        thread.accept(() -> msg.consumer.accept(decoded, () -> context));
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            channel.byType.put(type, this);
            channel.byId.put(id, this);
        }
    }
}
