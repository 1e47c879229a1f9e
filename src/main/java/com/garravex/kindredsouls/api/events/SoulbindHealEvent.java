package com.garravex.kindredsouls.api.events;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.eventbus.api.Cancelable;

/**
 * Posted when a bound player is healed, before the heal is shared. Cancelling it skips the link.
 */
@Cancelable
public class SoulbindHealEvent extends SoulbindEvent {
    private final LivingHealEvent healEvent;

    public SoulbindHealEvent(LivingHealEvent healEvent, ServerPlayer player, String role, ServerPlayer soulmate) {
        super(player, role, soulmate);
        this.healEvent = healEvent;
    }

    public LivingHealEvent getHealEvent() { return healEvent; }
}
