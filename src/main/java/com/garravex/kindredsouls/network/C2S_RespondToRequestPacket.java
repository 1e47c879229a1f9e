/*
 * Carries the requester's UUID and an accept flag from the responding client; on the server the
 * sender counts as the responder, and SoulbindManager.handleRequestResponse settles the request on
 * the main thread.
 */
package com.garravex.kindredsouls.network;

import com.garravex.kindredsouls.soulbind.SoulbindManager;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client accepts or denies the request that the given player sent it.
 */
public class C2S_RespondToRequestPacket {
    private final UUID requesterUUID;
    private final boolean accepted;

    public C2S_RespondToRequestPacket(UUID requesterUUID, boolean accepted) {
        this.requesterUUID = requesterUUID;
        this.accepted = accepted;
    }

    public static void encode(C2S_RespondToRequestPacket msg, FriendlyByteBuf buf) {
        // UUID first, then the flag; decode reads in this same order, so changing one side alone
        // would misread the bytes that follow.
        buf.m_130077_(msg.requesterUUID);
        buf.writeBoolean(msg.accepted);
    }

    public static C2S_RespondToRequestPacket decode(FriendlyByteBuf buf) {
        return new C2S_RespondToRequestPacket(buf.m_130259_(), buf.readBoolean());
    }

    public static void handle(C2S_RespondToRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                // The responder comes from the connection rather than the packet; only the
                // requester's id travels in it, and an unknown id is left to
                // handleRequestResponse.
                SoulbindManager.handleRequestResponse(player, msg.requesterUUID, msg.accepted);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
