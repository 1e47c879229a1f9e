package com.garravex.kindredsouls.api;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Defines the contract for an Ability Type, which is the core identity of an ability.
 * This interface should be implemented by other mods to register new ability types.
 * It contains no mechanical logic, only metadata.
 */
public interface IAbilityType {
    /**
     * @return The unique ID of this ability type (e.g., "kindred_souls:guardian").
     */
    ResourceLocation getId();

    /**
     * @return The role (GUARDIAN or WARD) this ability type is for.
     */
    AbilityRole getRole();

    /**
     * @return The display name of the ability (e.g., "Guardian").
     */
    Component getDisplayName();

    /**
     * @return The primary description of the ability.
     */
    Component getDescription();

    /**
     * @return Optional lore or flavor text.
     */
    Component getLore();

    /**
     * @return The texture used for the ability icon in the wheel and skill tree.
     */
    ResourceLocation getIconTexture();

    /**
     * @return The background texture for the ability's skill tree tab.
     */
    ResourceLocation getTabBackgroundTexture();
}
