package com.garravex.kindredsouls;

import com.garravex.kindredsouls.api.AbilityRegistry;
import com.garravex.kindredsouls.api.IKindredSoulsAPI;
import com.garravex.kindredsouls.api.SkillRegistry;
import com.garravex.kindredsouls.api.SkillUnlockRegistry;
import com.garravex.kindredsouls.soulbind.SoulbindManager;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * This is the internal implementation class for the Kindred Souls API. It
 * implements the {@link IKindredSoulsAPI} interface and acts as the bridge
 * between the public API contract and the internal mod logic, such as the
 * {@link SoulbindManager}.
 * <p>
 * This class provides access to core data structures and needs to be
 * registered to the {@link IKindredSoulsAPI.Holder} during mod initialization
 * to make the API available to other mods.
 */
public class KindredSoulsAPIImpl implements IKindredSoulsAPI {

    /**
     * Each instance builds its own registries. Holder accepts only one instance, so these become
     * the registries every caller shares.
     */
    private final AbilityRegistry abilityRegistry;
    private final SkillRegistry skillRegistry;
    private final SkillUnlockRegistry skillUnlockRegistry;

    /**
     * Registries start empty. ModSetup adds the default abilities before publishing this instance.
     */
    public KindredSoulsAPIImpl() {
        this.abilityRegistry = new AbilityRegistry();
        this.skillRegistry = new SkillRegistry();
        this.skillUnlockRegistry = new SkillUnlockRegistry();
    }

    @Override
    public String getPlayerRole(ServerPlayer player) {
        // Per-player state lives in the static SoulbindManager, not in this object. The API
        // instance therefore holds only the registries.
        return SoulbindManager.getPlayerRole(player);
    }

    @Override
    @Nullable
    public UUID getSoulmate(ServerPlayer player) {
        return SoulbindManager.getSoulmate(player);
    }

    @Override
    public AbilityRegistry getAbilityRegistry() {
        return this.abilityRegistry;
    }

    @Override
    public SkillRegistry getSkillRegistry() {
        return this.skillRegistry;
    }

    @Override
    public SkillUnlockRegistry getSkillUnlockRegistry() {
        return this.skillUnlockRegistry;
    }

    @Override
    @Nullable
    public ResourceLocation getPlayerAbilityType(ServerPlayer player) {
        return SoulbindManager.getPlayerAbilityType(player);
    }

    @Override
    public void setPlayerAbilityType(ServerPlayer player, ResourceLocation typeId) {
        SoulbindManager.setPlayerAbilityType(player, typeId);
    }

    @Override
    public boolean isSkillUnlocked(ServerPlayer player, ResourceLocation skillId) {
        return SoulbindManager.isSkillUnlocked(player, skillId);
    }
}
