package com.garravex.kindredsouls.api;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Defines the contract for a Skill, which represents a single node in an ability's skill tree.
 * Instances of this should be created by other mods to define new passive or active abilities.
 */
public interface ISkill {
    /**
     * Registry key. If two skills share an ID, SkillRegistry keeps the first.
     */
    ResourceLocation getId();

    /**
     * @return The ID of the IAbilityType this skill belongs to (e.g., "kindred_souls:guardian").
     */
    ResourceLocation getParentAbilityType();

    Component getDisplayName();

    Component getDescription();

    ResourceLocation getIconTexture();

    int getX();

    int getY();

    /**
     * These are skill IDs, resolved through SkillRegistry.getSkill.
     */
    List<ResourceLocation> getDependencies();
}
