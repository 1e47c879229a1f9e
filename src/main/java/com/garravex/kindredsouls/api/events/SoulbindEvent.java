package com.garravex.kindredsouls.api.events;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

/**
 * Base of the events posted on the Forge bus for a bound player: the player, its role and its
 * soulmate.
 */
public class SoulbindEvent extends Event {
    private final ServerPlayer player;
    private final String role;
    private final ServerPlayer soulmate;

    public SoulbindEvent(ServerPlayer player, String role, ServerPlayer soulmate) {
        this.player = player;
        this.role = role;
        this.soulmate = soulmate;
    }

    public ServerPlayer getPlayer() { return player; }
    public String getRole() { return role; }
    /** Null when the soulmate is offline. */
    public ServerPlayer getSoulmate() { return soulmate; }
}
