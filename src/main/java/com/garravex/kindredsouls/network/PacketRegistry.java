/*
 * Owns the mod's single network channel and the table of message types on it. register() binds
 * each packet class to its encoder, decoder and main-thread handler under an id drawn from a
 * shared counter, so the ids follow the order of the calls, and client and server must register
 * the same packets in the same order for the ids to agree. The send helpers wrap the channel for
 * four targets: the server, one player, every player, and the players tracking an entity.
 */
package com.garravex.kindredsouls.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.garravex.kindredsouls.KindredSoulsMod;

public class PacketRegistry {

    /**
     * Both the client check and the server check accept only a peer reporting exactly this string,
     * so a peer with a different value fails them.
     */
    private static final String PROTOCOL_VERSION = "1";
    // Incrementing counter for packet IDs.
    private static int nextId = 0;

    /**
     * Channel id kindred_souls:main; the three lambdas give the version this side reports and the
     * tests applied to the version a client and a server present.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("kindred_souls", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Registers all network packets for the mod.
     */
    public static void register() {
        // Client -> Server
        INSTANCE.messageBuilder(C2S_RequestOpenGuiPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2S_RequestOpenGuiPacket::encode)
                .decoder(C2S_RequestOpenGuiPacket::decode)
                .consumerMainThread(C2S_RequestOpenGuiPacket::handle)
                .add();

        INSTANCE.messageBuilder(C2S_RespondToRequestPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2S_RespondToRequestPacket::encode)
                .decoder(C2S_RespondToRequestPacket::decode)
                .consumerMainThread(C2S_RespondToRequestPacket::handle)
                .add();

        INSTANCE.messageBuilder(C2S_SendRequestPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2S_SendRequestPacket::encode)
                .decoder(C2S_SendRequestPacket::decode)
                .consumerMainThread(C2S_SendRequestPacket::handle)
                .add();

        INSTANCE.messageBuilder(C2S_SetAbilityTypePacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2S_SetAbilityTypePacket::encode)
                .decoder(C2S_SetAbilityTypePacket::decode)
                .consumerMainThread(C2S_SetAbilityTypePacket::handle)
                .add();

        INSTANCE.messageBuilder(C2S_SetRolePacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2S_SetRolePacket::encode)
                .decoder(C2S_SetRolePacket::decode)
                .consumerMainThread(C2S_SetRolePacket::handle)
                .add();

        // Server -> Client
        INSTANCE.messageBuilder(S2C_OpenRequestScreenPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2C_OpenRequestScreenPacket::encode)
                .decoder(S2C_OpenRequestScreenPacket::decode)
                .consumerMainThread(S2C_OpenRequestScreenPacket::handle)
                .add();

        INSTANCE.messageBuilder(S2C_OpenAbilityTypeScreenPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2C_OpenAbilityTypeScreenPacket::encode)
                .decoder(S2C_OpenAbilityTypeScreenPacket::decode)
                .consumerMainThread(S2C_OpenAbilityTypeScreenPacket::handle)
                .add();

        INSTANCE.messageBuilder(S2C_OpenRoleScreenPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2C_OpenRoleScreenPacket::encode)
                .decoder(S2C_OpenRoleScreenPacket::decode)
                .consumerMainThread(S2C_OpenRoleScreenPacket::handle)
                .add();

        INSTANCE.messageBuilder(S2C_UpdatePlayerSoulbindsPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2C_UpdatePlayerSoulbindsPacket::encode)
                .decoder(S2C_UpdatePlayerSoulbindsPacket::decode)
                .consumerMainThread(S2C_UpdatePlayerSoulbindsPacket::handle)
                .add();

        INSTANCE.messageBuilder(S2C_UpdateSoulmateDataPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2C_UpdateSoulmateDataPacket::encode)
                .decoder(S2C_UpdateSoulmateDataPacket::decode)
                .consumerMainThread(S2C_UpdateSoulmateDataPacket::handle)
                .add();

        // Registered after the server-to-client group, so adding a packet anywhere above shifts
        // this id and every id after it on both sides.
        INSTANCE.messageBuilder(C2S_RequestOpenSkillTreePacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2S_RequestOpenSkillTreePacket::encode)
                .decoder(C2S_RequestOpenSkillTreePacket::decode)
                .consumerMainThread(C2S_RequestOpenSkillTreePacket::handle)
                .add();

        INSTANCE.messageBuilder(S2C_OpenSkillTreeScreenPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2C_OpenSkillTreeScreenPacket::encode)
                .decoder(S2C_OpenSkillTreeScreenPacket::decode)
                .consumerMainThread(S2C_OpenSkillTreeScreenPacket::handle)
                .add();

        // C2S: Unlock Skill
        INSTANCE.messageBuilder(C2S_UnlockSkillPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2S_UnlockSkillPacket::encode)
                .decoder(C2S_UnlockSkillPacket::decode)
                .consumerMainThread(C2S_UnlockSkillPacket::handle)
                .add();

        KindredSoulsMod.LOGGER.info("[Kindred Souls] All network packets registered successfully.");
    }


    // --- Helper Methods for Sending Packets ---

    /**
     * Sends a message from the client to the server.
     */
    public static <MSG> void sendToServer(MSG msg) {
        // Sends over this client's connection to the server, so it only makes sense on the client
        // side.
        INSTANCE.sendToServer(msg);
    }

    /**
     * Sends a message from the server to a specific client player.
     */
    public static <MSG> void sendToPlayer(ServerPlayer player, MSG msg) {
        // The supplier picks the one connection of this player when the message is sent.
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }

    /**
     * Sends a message from the server to all connected clients.
     */
    public static <MSG> void sendToAll(MSG msg) {
        // Goes to every player connected to this server.
        INSTANCE.send(PacketDistributor.ALL.noArg(), msg);
    }

    /**
     * Sends a message to all clients tracking a specific entity.
     */
    public static <MSG> void sendToTracking(Entity entity, MSG msg) {
        // TRACKING_ENTITY reaches players whose clients track the entity; in Forge it leaves out
        // the entity itself when that entity is a player.
        INSTANCE.send(PacketDistributor.TRACKING_ENTITY.with(() -> entity), msg);
    }
}
