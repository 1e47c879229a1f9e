package com.garravex.kindredsouls.network;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;

/**
 * One pending request as the request screen shows it. For an incoming request the id is the
 * requester's UUID, for an outgoing one the target's; the role is the one the requester asked
 * for.
 */
public class RequestData {
    private final UUID requestId;
    private final String otherPlayerName;
    private final String requestedRole;
    private final boolean outgoing;

    public RequestData(UUID requestId, String otherPlayerName, String requestedRole, boolean outgoing) {
        this.requestId = requestId;
        this.otherPlayerName = otherPlayerName;
        this.requestedRole = requestedRole;
        this.outgoing = outgoing;
    }

    public UUID getRequestId() { return requestId; }
    public String getOtherPlayerName() { return otherPlayerName; }
    public String getRequestedRole() { return requestedRole; }
    public boolean isOutgoing() { return outgoing; }

    /**
     * Fields are written in this order, and fromBuffer() reads them back in the same order.
     */
    public void toBuffer(FriendlyByteBuf buf) {
        buf.m_130077_(requestId);
        buf.m_130070_(otherPlayerName);
        buf.m_130070_(requestedRole);
        buf.writeBoolean(outgoing);
    }

    public static RequestData fromBuffer(FriendlyByteBuf buf) {
        return new RequestData(buf.m_130259_(), buf.m_130277_(), buf.m_130277_(), buf.readBoolean());
    }
}
