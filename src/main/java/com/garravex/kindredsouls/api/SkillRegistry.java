package com.garravex.kindredsouls.api;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.garravex.kindredsouls.KindredSoulsMod;

/**
 * Registry for all available Skills.
 * Holds the core Skill definitions (ISkill).
 */
public class SkillRegistry {
    /**
     * Iteration order of this map is unspecified. Both getAllSkills and getSkillsForAbilityType
     * return skills in no fixed order.
     */
    private final Map<ResourceLocation, ISkill> registry = new ConcurrentHashMap<>();

    public void register(ISkill skill) {
        // On a duplicate ID the first registration wins. Later ones only log a warning.
        if (registry.putIfAbsent(skill.getId(), skill) != null) {
            KindredSoulsMod.LOGGER.warn("Duplicate skill registration: {}", skill.getId());
        } else {
            KindredSoulsMod.LOGGER.info("Registered skill: {} for Ability Type: {}", skill.getId(), skill.getParentAbilityType());
        }
    }

    public ISkill getSkill(ResourceLocation id) { return registry.get(id); }
    
    /**
     * Gets all skills that belong to a specific AbilityType.
     * @param abilityTypeId The ID of the AbilityType (e.g., "kindred_souls:guardian").
     */
    public Collection<ISkill> getSkillsForAbilityType(ResourceLocation abilityTypeId) {
        // Builds a new list each call. The list is empty when no skill has that parent.
        return registry.values().stream().filter(s -> s.getParentAbilityType().equals(abilityTypeId)).collect(Collectors.toList());
    }

    /**
     * Returns the map's live view, not a copy. Later registrations appear in it, and removals
     * through it change the registry.
     */
    public Collection<ISkill> getAllSkills() { return registry.values(); }
}
