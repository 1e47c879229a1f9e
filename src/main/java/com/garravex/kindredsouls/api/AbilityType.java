/*
 * Immutable holder of one ability type's metadata: the constructor stores its seven arguments in
 * final fields and each getter returns its field unchanged, with no checks, so a null argument
 * comes back as null. Instances are meant to be handed to AbilityRegistry.register.
 */
package com.garravex.kindredsouls.api;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * A utility data class used to hold the information for an ability type.
 * Instances of this class should be created and passed to the {@link AbilityRegistry} to be registered.
 */
public class AbilityType implements IAbilityType {
    /**
     * Registry key: AbilityRegistry keeps the first type with a given id and only logs later ones.
     */
    private final ResourceLocation id;
    /**
     * Decides whether getTypesForRole returns this type for GUARDIAN or for WARD.
     */
    private final AbilityRole role;
    private final Component displayName;
    private final Component description;
    private final Component lore;
    private final ResourceLocation iconTexture;
    private final ResourceLocation tabBackgroundTexture;

    public AbilityType(ResourceLocation id, AbilityRole role, Component displayName, Component description, Component lore, ResourceLocation iconTexture, ResourceLocation tabBackgroundTexture) {
        this.id = id;
        this.role = role;
        this.displayName = displayName;
        this.description = description;
        this.lore = lore;
        this.iconTexture = iconTexture;
        this.tabBackgroundTexture = tabBackgroundTexture;
    }

    @Override
    public ResourceLocation getId() { return id; }

    @Override
    public AbilityRole getRole() { return role; }

    @Override
    public Component getDisplayName() { return displayName; }

    @Override
    public Component getDescription() { return description; }

    @Override
    public Component getLore() { return lore; }

    @Override
    public ResourceLocation getIconTexture() { return iconTexture; }

    @Override
    public ResourceLocation getTabBackgroundTexture() { return tabBackgroundTexture; }
}
