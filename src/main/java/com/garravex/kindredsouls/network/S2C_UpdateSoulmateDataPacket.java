/*
 * Two public constructors pick online or offline data, and both lead into one private constructor
 * that decode also uses, so every packet carries all seven fields. The client handler passes them
 * unchanged to ClientSoulbindData.setSoulmateData.
 */
package com.garravex.kindredsouls.network;

import com.garravex.kindredsouls.client.ClientSoulbindData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server sends the soulmate tracker line's data: name, dimension and position of an online
 * soulmate, or only the name for an offline one. An empty name with UNASSIGNED clears the line.
 */
public class S2C_UpdateSoulmateDataPacket {
    private final boolean online;
    private final String name;
    private final String dimension;
    private final int x;
    private final int y;
    private final int z;
    private final String role;

    public S2C_UpdateSoulmateDataPacket(String name, String dimension, int x, int y, int z, String role) {
        this(true, name, dimension, x, y, z, role);
    }

    /**
     * Offline form: online is false, dimension is an empty string and the coordinates are 0, so
     * the fields still exist for encoding even though they carry no location.
     */
    public S2C_UpdateSoulmateDataPacket(String name, String role) {
        this(false, name, "", 0, 0, 0, role);
    }

    /**
     * Shared by both public constructors and by decode, which reads the online flag from the
     * buffer instead of inferring it.
     */
    private S2C_UpdateSoulmateDataPacket(boolean online, String name, String dimension, int x, int y, int z, String role) {
        this.online = online;
        this.name = name;
        this.dimension = dimension;
        this.x = x;
        this.y = y;
        this.z = z;
        this.role = role;
    }

    public static void encode(S2C_UpdateSoulmateDataPacket msg, FriendlyByteBuf buf) {
        // Every field is written, even for an offline soulmate, so the layout never changes;
        // decode reads a boolean, two strings, three ints and a string in this exact order.
        buf.writeBoolean(msg.online);
        buf.m_130070_(msg.name);
        buf.m_130070_(msg.dimension);
        buf.writeInt(msg.x);
        buf.writeInt(msg.y);
        buf.writeInt(msg.z);
        buf.m_130070_(msg.role);
    }

    public static S2C_UpdateSoulmateDataPacket decode(FriendlyByteBuf buf) {
        return new S2C_UpdateSoulmateDataPacket(buf.readBoolean(), buf.m_130277_(), buf.m_130277_(), buf.readInt(), buf.readInt(), buf.readInt(), buf.m_130277_());
    }

    public static void handle(S2C_UpdateSoulmateDataPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientSoulbindData.setSoulmateData(msg.online, msg.name, msg.dimension, msg.x, msg.y, msg.z, msg.role)));
        ctx.get().setPacketHandled(true);
    }
}
