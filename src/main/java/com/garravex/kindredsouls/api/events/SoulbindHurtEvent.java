package com.garravex.kindredsouls.api.events;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.Cancelable;

/**
 * Posted when a bound player is hurt, before the damage is shared. Cancelling it skips the link,
 * so the player takes the original amount alone.
 */
@Cancelable
public class SoulbindHurtEvent extends SoulbindEvent {
    private final LivingHurtEvent hurtEvent;

    public SoulbindHurtEvent(LivingHurtEvent hurtEvent, ServerPlayer player, String role, ServerPlayer soulmate) {
        super(player, role, soulmate);
        this.hurtEvent = hurtEvent;
    }

    public LivingHurtEvent getHurtEvent() { return hurtEvent; }
}
