package com.garravex.kindredsouls.config;

import com.garravex.kindredsouls.api.AbilityRole;
import com.garravex.kindredsouls.api.IAbilityType;
import com.garravex.kindredsouls.api.IKindredSoulsAPI;

import de.keksuccino.konkrete.config.Config;
import de.keksuccino.konkrete.config.exceptions.InvalidValueException;

import java.io.File;
import java.util.Collection;

import net.minecraft.resources.ResourceLocation;
import net.garravex.kindredsouls.KindredSoulsMod;

/**
 * Per-ability on/off switches kept in their own config file. Each entry is keyed by the ability
 * type's id string.
 */
public class AbilityConfig {

    /**
     * Null until init() runs. registerAllAbilities() recovers by initializing it;
     * isAbilityEnabled() instead treats every ability as enabled.
     */
    private static Config config;
    // We point to the config file directly
    private static final String FILE_PATH = "config" + File.separator + "kindredsouls-abilities.cfg";

    /**
     * Initializes the Config object for the specific abilities file.
     * This must be called before registerAllAbilities() or isAbilityEnabled().
     */
    public static void init() {
        config = new Config(FILE_PATH);
        config.setConfigName("Kindred Souls Ability Toggles");
    }

    /**
     * Adds a config entry for every registered guardian and ward ability type
     * that is not yet in the config file.
     */
    public static void registerAllAbilities() {
        if (config == null) {
            // init() should have been called first; fall back to initializing now
            KindredSoulsMod.LOGGER.error("AbilityConfig.init() was not called before registerAllAbilities()");
            init();
        }

        KindredSoulsMod.LOGGER.info("Checking for and registering ability types in config...");
        // Guardian and ward types are gathered into one collection so both roles get entries in a
        // single pass.
        Collection<IAbilityType> allTypes = IKindredSoulsAPI.getInstance().getAbilityRegistry().getTypesForRole(AbilityRole.GUARDIAN);
        allTypes.addAll(IKindredSoulsAPI.getInstance().getAbilityRegistry().getTypesForRole(AbilityRole.WARD));

        boolean needsSync = false;
        for (IAbilityType type : allTypes) {
            // The key is ResourceLocation.toString(). isAbilityEnabled() looks up the same form,
            // so both places must keep using it.
            String id = type.getId().toString();
            // The role's enum name becomes the entry's category, e.g. GUARDIAN or WARD.
            String category = type.getRole().name();
            String description = "Set to false to hide this ability in the selection screen. (" + type.getDisplayName().getString() + ")";

            // Existing entries are left untouched, so values a user changed survive restarts. Only
            // new ids get the default of true.
            if (!config.valueExists(id)) {
                try {
                    config.registerValue(id, true, category, description);
                    KindredSoulsMod.LOGGER.info("Registered new ability in config: {}", id);
                    needsSync = true;
                } catch (InvalidValueException e) {
                    // A failed entry is logged and skipped. The remaining abilities are still
                    // registered, and the failure alone does not trigger a sync.
                    KindredSoulsMod.LOGGER.error("Failed to register ability config entry: " + id, e);
                }
            }
        }

        // The file is synced only when at least one entry was added in this pass.
        if (needsSync) {
            config.syncConfig();
            KindredSoulsMod.LOGGER.info("Ability config synced with new entries.");
        } else {
            KindredSoulsMod.LOGGER.info("No new abilities found to register.");
        }
    }

    /**
     * Checks if a specific ability is enabled in the config file.
     * @param id The ResourceLocation of the ability type.
     * @return true if enabled or if not found in config, false if explicitly disabled.
     */
    public static boolean isAbilityEnabled(ResourceLocation id) {
        if (config == null) {
            KindredSoulsMod.LOGGER.error("AbilityConfig is null! Returning true by default.");
            return true;
        }

        String idString = id.toString();
        // A missing key counts as enabled rather than hidden.
        if (!config.valueExists(idString)) {
            // If a new ability was somehow added during the same session but not registered yet,
            // default to true. It will be caught on the next launch by registerAllAbilities().
            KindredSoulsMod.LOGGER.warn("Ability config missing for {}. Defaulting to enabled. It will be added to the config on the next launch.", idString);
            return true;
        }

        try {
            // The fallback and the catch below both give true, so false comes only from a stored
            // false value.
            return config.getOrDefault(idString, true);
        } catch (Exception e) {
            KindredSoulsMod.LOGGER.error("Failed to read ability config for: " + idString + ". Defaulting to true.", e);
            return true;
        }
    }
}
