// Stand-in for Forge's SimpleChannel: each packet is encoded, decoded again and handled, as over a real connection.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import standin.Host;
import standin.Out;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Registered<?>> packets = new HashMap<>();
    private final Map<Integer, Class<?>> ids = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    private record Registered<M>(int id, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                                 Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(type, id, direction);
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        MessageBuilder(Class<M> type, int id, NetworkDirection direction) {
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) { this.handler = handler; return this; }

        public void add() {
            if (ids.putIfAbsent(id, type) != null) throw new IllegalStateException("Packet id " + id + " is taken on channel " + name);
            packets.put(type, new Registered<>(id, direction, encoder, decoder, handler));
        }
    }

    /**
     * A stub-only count, not part of Forge's SimpleChannel.
     */
    public int packetCount() { return packets.size(); }

    public <M> void sendToServer(M msg) {
        ServerPlayer sender = Host.get().clientServerPlayer();
        if (sender == null) throw new IllegalStateException("No connection to a server");
        deliver(msg, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        ServerPlayer client = Host.get().clientServerPlayer();
        for (ServerPlayer player : target.players().apply(Host.get().server())) {
            // Only the player the client plays as receives the packet; Forge sends to each
            // target's own connection, while here the others' copies are dropped with a log line.
            if (player == client) deliver(msg, NetworkDirection.PLAY_TO_CLIENT, null);
            else Out.println("[network] " + msg.getClass().getSimpleName() + " for " + player.m_36316_().getName() + " dropped (no client)");
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M msg, NetworkDirection direction, ServerPlayer sender) {
        Registered<M> packet = (Registered<M>) packets.get(msg.getClass());
        if (packet == null || packet.direction() != direction) {
            throw new IllegalStateException(msg.getClass().getName() + " is not registered on " + name + " for " + direction);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeVarInt(packet.id());
        packet.encoder().accept(msg, buf);
        // Decoding and the handler both run later, when the host drains its queue on its own
        // thread, whereas Forge decodes on the network thread and then queues the handler.
        Host.get().queue(() -> {
            Registered<M> received = (Registered<M>) packets.get(ids.get(buf.readVarInt()));
            M decoded = received.decoder().apply(buf);
            if (buf.readableBytes() > 0) throw new IllegalStateException(msg.getClass().getSimpleName() + " left " + buf.readableBytes() + " bytes unread");
            NetworkEvent.Context context = new NetworkEvent.Context(sender);
            received.handler().accept(decoded, () -> context);
        });
    }
}
