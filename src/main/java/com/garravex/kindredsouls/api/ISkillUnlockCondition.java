package com.garravex.kindredsouls.api;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Defines the conditions and costs required for a player to unlock a skill.
 * This allows other mods to create skills that require different resources, such as mana or items.
 */
public interface ISkillUnlockCondition {
    /**
     * A skill with no registered condition uses SkillUnlockRegistry.DEFAULT_CONDITION. That
     * condition always allows the unlock and charges nothing.
     */
    boolean canUnlock(ServerPlayer player, ISkill skill);
    void applyCost(ServerPlayer player, ISkill skill);
    Component getCostDescription(ServerPlayer player, ISkill skill);
}
