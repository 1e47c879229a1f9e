/*
 * Sends the ability type id a player chose from client to server, where the handler passes it to
 * SoulbindManager for the sending player on the server thread.
 */
package com.garravex.kindredsouls.network;

import com.garravex.kindredsouls.soulbind.SoulbindManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2S_SetAbilityTypePacket {
    private final ResourceLocation typeId;

    public C2S_SetAbilityTypePacket(ResourceLocation typeId) {
        this.typeId = typeId;
    }

    /**
     * The id is the only field, so the packet on the wire is just this one resource id.
     */
    public static void encode(C2S_SetAbilityTypePacket msg, FriendlyByteBuf buf) {
        buf.m_130085_(msg.typeId);
    }

    public static C2S_SetAbilityTypePacket decode(FriendlyByteBuf buf) {
        return new C2S_SetAbilityTypePacket(buf.m_130281_());
    }

    public static void handle(C2S_SetAbilityTypePacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Without a sending player the packet is dropped with no reply.
            if (player != null) {
                SoulbindManager.setPlayerAbilityType(player, msg.typeId);
            }
        });
        context.setPacketHandled(true);
    }
}
