package com.garravex.kindredsouls.api;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * The main API interface for Kindred Souls. This provides a safe way for other
 * mods to query the internal state of the mod, such as player roles and soulbinds.
 * Accessed via {@link IKindredSoulsAPI#getInstance()}.
 * <p>
 * This API is for access to core data and to the registries.
 * It should not be implemented by other mods.
 */
public interface IKindredSoulsAPI {

    /**
     * These strings match the AbilityRole constant names, plus a value for players without a role.
     */
    String ROLE_GUARDIAN = "GUARDIAN";
    String ROLE_WARD = "WARD";
    String ROLE_UNASSIGNED = "UNASSIGNED";

    /**
     * Gets the singleton API instance.
     * @return The instance of the Kindred Souls API.
     */
    static IKindredSoulsAPI getInstance() {
        // Throws instead of returning null, so a caller that runs before ModSetup publishes the
        // instance fails immediately.
        IKindredSoulsAPI instance = Holder.INSTANCE;
        if (instance == null) {
            throw new NullPointerException("Kindred Souls API (IKindredSoulsAPI) instance is null. Was it not initialized by the main mod?");
        }
        return instance;
    }

    String getPlayerRole(ServerPlayer player);

    @Nullable UUID getSoulmate(ServerPlayer player);

    AbilityRegistry getAbilityRegistry();

    SkillRegistry getSkillRegistry();

    SkillUnlockRegistry getSkillUnlockRegistry();

    @Nullable
    ResourceLocation getPlayerAbilityType(ServerPlayer player);

    void setPlayerAbilityType(ServerPlayer player, ResourceLocation typeId);

    boolean isSkillUnlocked(ServerPlayer player, ResourceLocation skillId);

    /**
     * A static holder class to safely store the API instance.
     */
    class Holder {
        private static IKindredSoulsAPI INSTANCE = null;

        /**
         * Accepts exactly one instance. A second call throws and leaves the first one in place.
         */
        public static void setInstance(IKindredSoulsAPI instance) {
            if (INSTANCE != null) {
                throw new IllegalStateException("Kindred Souls API instance has already been set!");
            }
            INSTANCE = instance;
        }
    }
}
