package com.garravex.kindredsouls.api.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-side registry mapping ability IDs to their description
 * and lore Component text.
 */
@OnlyIn(Dist.CLIENT)
public class AbilityLoreRegistry {

    /**
     * Simple container for ability description + lore Component text.
     */
    public record LoreEntry(Component description, Component lore) {}

    /** Backing map from ability ID to LoreEntry. */
    private static final Map<ResourceLocation, LoreEntry> REGISTRY = new HashMap<>();

    /**
     * Registers a new ability's lore.
     *
     * @param id          ResourceLocation ID.
     * @param description Description Component.
     * @param lore        Lore Component.
     */
    public static void register(ResourceLocation id, Component description, Component lore) {
        // A second registration for the same id replaces the earlier entry, so the last call wins.
        REGISTRY.put(id, new LoreEntry(description, lore));
    }

    /**
     * Registers with plain-text lore (auto converts to a Component).
     *
     * @param id          Ability ID.
     * @param description Description Component.
     * @param lore        Plain text lore.
     */
    public static void register(ResourceLocation id, Component description, String lore) {
        register(id, description, Component.m_237113_(lore));
    }

    /**
     * Registers with plain-text wrapper (auto converts to Components).
     *
     * @param id          Ability ID.
     * @param description Plain text description.
     * @param lore        Plain text lore.
     */
    public static void register(ResourceLocation id, String description, String lore) {
        register(id, Component.m_237113_(description), Component.m_237113_(lore));
    }

    /**
     * Registers with plain-text wrapper (auto converts to Components).
     * Lore will be auto blank.
     *
     * @param id          Ability ID.
     * @param description Plain text description.
     */
    public static void register(ResourceLocation id, String description) {
        // The lore here is the same empty Component that get uses for its fallback entry.
        register(id, Component.m_237113_(description), Component.m_237119_());
    }


    /**
     * Checks if a lore entry exists.
     */
    public static boolean has(ResourceLocation id) {
        return REGISTRY.containsKey(id);
    }

    /**
     * Gets the lore entry for an ability ID.
     * Falls back to a localized default if no entry is found.
     */
    public static LoreEntry get(ResourceLocation id) {
        // This never returns null for an unknown id. Each miss builds a new entry from
        // DEFAULT_DESC, and nothing is stored. DEFAULT_DESC is declared below, but it is set
        // during class initialization, before any caller can reach this method. Use has to tell a
        // real entry from the fallback.
        return REGISTRY.getOrDefault(id, new LoreEntry(DEFAULT_DESC, Component.m_237119_()));
    }

    /**
     * Clears the registry.
     */
    public static void clear() {
        // This also drops the Guardian and Ward entries added in client setup, and nothing in this
        // class adds them back.
        REGISTRY.clear();
    }

    // Decorated default description.
    private static final Component DEFAULT_DESC = Component
            .m_237115_("gui.kindred_souls.abilityselect.default_desc")
            .m_130940_(ChatFormatting.GRAY);
}
