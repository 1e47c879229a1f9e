/*
 * Carries a list of requests and a map from player UUID to player UUID from server to client, and
 * on the client hands the decoded packet to ClientPacketHandler to open the request screen.
 */
package com.garravex.kindredsouls.network;

import com.garravex.kindredsouls.client.ClientPacketHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2C_OpenRequestScreenPacket {
    private final List<RequestData> requests;
    private final Map<UUID, UUID> boundPlayers;

    public S2C_OpenRequestScreenPacket(List<RequestData> requests, Map<UUID, UUID> boundPlayers) {
        this.requests = requests;
        this.boundPlayers = boundPlayers;
    }

    public List<RequestData> getRequests() { return requests; }
    public Map<UUID, UUID> getBoundPlayers() { return boundPlayers; }

    /**
     * Layout: request count, each request, pair count, then key and value UUID per pair; two
     * requests and one pair give int 2, two records, int 1, two UUIDs, and empty collections write
     * a zero count.
     */
    public static void encode(S2C_OpenRequestScreenPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.requests.size());
        for (RequestData r : msg.requests) { r.toBuffer(buf); }
        buf.writeInt(msg.boundPlayers.size());
        msg.boundPlayers.forEach((key, value) -> {
            buf.m_130077_(key);
            buf.m_130077_(value);
        });
    }

    public static S2C_OpenRequestScreenPacket decode(FriendlyByteBuf buf) {
        int reqSize = buf.readInt();
        List<RequestData> requests = new ArrayList<>();
        for (int i = 0; i < reqSize; i++) { requests.add(RequestData.fromBuffer(buf)); }
        int boundSize = buf.readInt();
        Map<UUID, UUID> bound = new HashMap<>();
        // Java evaluates the put arguments left to right, so the first UUID read becomes the key
        // as in encode; the rebuilt HashMap does not keep the sender's iteration order.
        for (int i = 0; i < boundSize; i++) { bound.put(buf.m_130259_(), buf.m_130259_()); }
        return new S2C_OpenRequestScreenPacket(requests, bound);
    }

    public static void handle(S2C_OpenRequestScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The nested supplier keeps the client-only handler from being loaded on a dedicated
        // server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleOpenRequestScreen(msg)));
        ctx.get().setPacketHandled(true);
    }
}
