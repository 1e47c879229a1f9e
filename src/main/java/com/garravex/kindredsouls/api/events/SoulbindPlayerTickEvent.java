package com.garravex.kindredsouls.api.events;

import net.minecraft.server.level.ServerPlayer;

/**
 * Posted once a second for every bound player. The soulmate is null when offline or unset.
 */
public class SoulbindPlayerTickEvent extends SoulbindEvent {
    public SoulbindPlayerTickEvent(ServerPlayer player, String role, ServerPlayer soulmate) {
        super(player, role, soulmate);
    }
}
