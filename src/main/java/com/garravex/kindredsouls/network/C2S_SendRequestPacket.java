/*
 * Carries a request from one player to another from client to server, naming the target by UUID
 * and sending a role string with it. On the server thread the handler checks for a sender and a
 * target who is online and not the sender, then passes both players and the role to
 * SoulbindManager.
 */
package com.garravex.kindredsouls.network;

import com.garravex.kindredsouls.soulbind.SoulbindManager;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2S_SendRequestPacket {
    private final UUID targetUUID;
    private final String role;

    public C2S_SendRequestPacket(UUID targetUUID, String role) {
        this.targetUUID = targetUUID;
        this.role = role;
    }

    /**
     * Writes the UUID first and the role second, and decode reads them back in that same order.
     */
    public static void encode(C2S_SendRequestPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.targetUUID);
        buf.m_130070_(msg.role);
    }

    public static C2S_SendRequestPacket decode(FriendlyByteBuf buf) {
        return new C2S_SendRequestPacket(buf.m_130259_(), buf.m_130277_());
    }

    public static void handle(C2S_SendRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            // A missing sender or server ends the task with no message to anyone.
            if (sender == null || sender.m_20194_() == null) return;

            // Find the player for whom the request is intended.
            ServerPlayer target = sender.m_20194_().m_6846_().m_11259_(msg.targetUUID);
            // The lookup runs before the self test, so a sender who names its own UUID is found
            // online and gets the second message instead.
            if (target == null) {
                sender.m_213846_(Component.m_237113_("§cThat player is no longer online."));
                return;
            }

            // Prevent players from sending a request to themselves.
            if (sender.m_20148_().equals(msg.targetUUID)) {
                sender.m_213846_(Component.m_237113_("§cYou cannot send a request to yourself."));
                return;
            }

            // Proceed with the main request logic in the manager.
            SoulbindManager.handleSoulbindRequest(sender, target, msg.role);
        });
        // Marked handled at once, outside the queued task, without waiting for the checks to run.
        ctx.get().setPacketHandled(true);
    }
}
