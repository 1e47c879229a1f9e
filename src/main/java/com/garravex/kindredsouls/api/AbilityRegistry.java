package com.garravex.kindredsouls.api;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.garravex.kindredsouls.KindredSoulsMod;

/**
 * A registry for all available {@link IAbilityType} instances in the mod. This provides a
 * central point for other mods to register {@link IAbilityType} objects.
 */
public class AbilityRegistry {

    /**
     * The defaults are static, so getDefaultTypeForRole works even if registerDefaults was never
     * called.
     */
    public static final IAbilityType DEFAULT_GUARDIAN = new AbilityType(
            new ResourceLocation("kindred_souls", "default_guardian"), AbilityRole.GUARDIAN,
            Component.m_237115_("ability.kindred_souls.default_guardian.name"),
            Component.m_237115_("ability.kindred_souls.default_guardian.desc"),
            Component.m_237119_(),
            new ResourceLocation("minecraft", "textures/item/totem_of_undying.png"),
            new ResourceLocation("minecraft", "textures/gui/advancements/backgrounds/stone.png")
    );

    public static final IAbilityType DEFAULT_WARD = new AbilityType(
            new ResourceLocation("kindred_souls", "default_ward"), AbilityRole.WARD,
            Component.m_237115_("ability.kindred_souls.default_ward.name"),
            Component.m_237115_("ability.kindred_souls.default_ward.desc"),
            Component.m_237119_(), // lore
            new ResourceLocation("minecraft", "textures/item/shield.png"),
            new ResourceLocation("minecraft", "textures/gui/advancements/backgrounds/stone.png")
    );

    /**
     * LinkedHashMap keeps registration order. After registerDefaults, getTypesForRole lists the
     * default for that role first, then others in the order they were added. It is not thread-safe,
     * so every access below is synchronized: mods may register during parallel setup.
     */
    private final Map<ResourceLocation, IAbilityType> registry = new LinkedHashMap<>();

    public void registerDefaults() {
        register(DEFAULT_GUARDIAN);
        register(DEFAULT_WARD);
    }

    /**
     * Registers a new ability type. This should be called by other mods during initialization.
     * @param type The ability type instance to register.
     */
    public synchronized void register(IAbilityType type) {
        // On a duplicate ID the first registration wins. Later ones are dropped with only a
        // warning.
        if (registry.containsKey(type.getId())) {
            KindredSoulsMod.LOGGER.warn("Duplicate ability type registration: {}", type.getId());
        } else {
            registry.put(type.getId(), type);
            KindredSoulsMod.LOGGER.info("Registered ability type: {}", type.getId());
        }
    }

    /**
     * Returns null for an unknown ID.
     */
    public synchronized IAbilityType getType(ResourceLocation id) {
        return registry.get(id);
    }

    public synchronized Collection<IAbilityType> getTypesForRole(AbilityRole role) {
        // Builds a new list each call. The list is empty when no type has that role.
        return registry.values().stream().filter(type -> type.getRole() == role).collect(Collectors.toList());
    }

    public IAbilityType getDefaultTypeForRole(AbilityRole role) {
        // Any role other than GUARDIAN, including null, yields DEFAULT_WARD.
        return role == AbilityRole.GUARDIAN ? DEFAULT_GUARDIAN : DEFAULT_WARD;
    }
}
