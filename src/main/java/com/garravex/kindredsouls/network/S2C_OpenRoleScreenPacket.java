/*
 * An empty server-to-client signal; on receipt the client runs
 * ClientPacketHandler.handleOpenRoleScreen on its main thread, and only on the client dist.
 */
package com.garravex.kindredsouls.network;

import com.garravex.kindredsouls.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server tells the client to open the role selection screen. The packet carries no data.
 */
public class S2C_OpenRoleScreenPacket {

    public static void encode(S2C_OpenRoleScreenPacket msg, FriendlyByteBuf buf) {}

    public static S2C_OpenRoleScreenPacket decode(FriendlyByteBuf buf) { return new S2C_OpenRoleScreenPacket(); }

    public static void handle(S2C_OpenRoleScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor guards the client-only handler, so its class is never touched on a
        // dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleOpenRoleScreen(msg)));
        ctx.get().setPacketHandled(true);
    }
}
