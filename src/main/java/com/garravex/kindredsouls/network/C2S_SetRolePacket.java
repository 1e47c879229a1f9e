/*
 * Sends a role choice as a plain string from client to server, where SoulbindManager.setPlayerRole
 * receives it for the sending player.
 */
package com.garravex.kindredsouls.network;

import com.garravex.kindredsouls.soulbind.SoulbindManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2S_SetRolePacket {
    private final String role;

    public C2S_SetRolePacket(String role) { this.role = role; }

    public static void encode(C2S_SetRolePacket msg, FriendlyByteBuf buf) { buf.m_130070_(msg.role); }
    public static C2S_SetRolePacket decode(FriendlyByteBuf buf) { return new C2S_SetRolePacket(buf.m_130277_()); }

    /**
     * The string goes on exactly as the client wrote it, with no parsing here, and nothing happens
     * when there is no sending player.
     */
    public static void handle(C2S_SetRolePacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                SoulbindManager.setPlayerRole(player, msg.role);
            }
        });
        context.setPacketHandled(true);
    }
}
