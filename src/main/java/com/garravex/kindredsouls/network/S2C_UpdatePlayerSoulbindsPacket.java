/*
 * Sends the server's map from each bound player's UUID to their soulmate's UUID to a client.
 * encode writes a count followed by UUID pairs, and decode reads them back into a new HashMap.
 * handle queues the client-only hand-off to ClientSoulbindData on the game's work queue.
 */
package com.garravex.kindredsouls.network;

import com.garravex.kindredsouls.client.ClientSoulbindData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2C_UpdatePlayerSoulbindsPacket {

    /**
     * The map passed to the constructor is kept as given, so later changes to it show up if the
     * packet is encoded after them.
     */
    private final Map<UUID, UUID> boundPlayers;

    public S2C_UpdatePlayerSoulbindsPacket(final Map<UUID, UUID> boundPlayers) {
        this.boundPlayers = boundPlayers;
    }

    public static void encode(final S2C_UpdatePlayerSoulbindsPacket msg, final FriendlyByteBuf buf) {
        // The count goes first so decode knows how many pairs follow; an empty map writes only a
        // zero.
        buf.writeInt(msg.boundPlayers.size());
        msg.boundPlayers.forEach((player, soulmate) -> {
            buf.m_130077_(player);
            buf.m_130077_(soulmate);
        });
    }

    public static S2C_UpdatePlayerSoulbindsPacket decode(final FriendlyByteBuf buf) {
        final int size = buf.readInt();
        final Map<UUID, UUID> boundPlayers = new HashMap<>(size);
        // Pairs come back in the order written, player before soulmate; a repeated player key
        // keeps the later soulmate.
        for (int i = 0; i < size; i++) {
            final UUID player = buf.m_130259_();
            final UUID soulmate = buf.m_130259_();
            boundPlayers.put(player, soulmate);
        }

        return new S2C_UpdatePlayerSoulbindsPacket(boundPlayers);
    }

    public static void handle(final S2C_UpdatePlayerSoulbindsPacket msg,
                              final Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT, () -> () -> ClientSoulbindData.setSoulbindMap(msg.boundPlayers)));
        ctx.get().setPacketHandled(true);
    }
}
