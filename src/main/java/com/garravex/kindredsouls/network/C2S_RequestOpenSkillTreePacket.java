/*
 * Carries nothing across the wire; its handler queues a call to
 * SoulbindManager.openSkillTreeScreen for the sending player on the server's main thread.
 */
package com.garravex.kindredsouls.network;

import com.garravex.kindredsouls.soulbind.SoulbindManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client asks for its skill tree (the N key). The packet carries no data.
 */
public class C2S_RequestOpenSkillTreePacket {

    public static void encode(C2S_RequestOpenSkillTreePacket msg, FriendlyByteBuf buf) {}

    public static C2S_RequestOpenSkillTreePacket decode(FriendlyByteBuf buf) { return new C2S_RequestOpenSkillTreePacket(); }

    public static void handle(C2S_RequestOpenSkillTreePacket msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork moves the call off the network thread, where game state must not be touched.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // With no sender there is nobody to show a tree to, so the work does nothing.
            if (player != null) {
                SoulbindManager.openSkillTreeScreen(player);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
