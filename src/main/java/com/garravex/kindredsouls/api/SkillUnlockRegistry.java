/*
 * Maps skill ids to the condition that decides whether, and at what cost, a player may unlock that
 * skill; a skill with no entry falls back to a shared free condition.
 */
package com.garravex.kindredsouls.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.garravex.kindredsouls.KindredSoulsMod;

public class SkillUnlockRegistry {

    /**
     * Always allows, charges nothing and describes its cost as Free; get returns it for any
     * unregistered id.
     */
    public static final ISkillUnlockCondition DEFAULT_CONDITION = new ISkillUnlockCondition() {
        @Override public boolean canUnlock(ServerPlayer player, ISkill skill) { return true; }
        @Override public void applyCost(ServerPlayer player, ISkill skill) { /* Free */ }
        @Override public Component getCostDescription(ServerPlayer player, ISkill skill) { return Component.m_237113_("Free"); }
    };

    private final Map<ResourceLocation, ISkillUnlockCondition> registry = new ConcurrentHashMap<>();

    public void register(ResourceLocation skillId, ISkillUnlockCondition condition) {
        // putIfAbsent lets the first registration win atomically; a later one for the same id is
        // logged and discarded.
        if (registry.putIfAbsent(skillId, condition) != null) {
            KindredSoulsMod.LOGGER.warn("Duplicate skill unlock condition registration: {}", skillId);
        } else {
            KindredSoulsMod.LOGGER.info("Registered unlock condition for skill: {}", skillId);
        }
    }

    public ISkillUnlockCondition get(ResourceLocation skillId) {
        return registry.getOrDefault(skillId, DEFAULT_CONDITION);
    }
}
