/*
 * Shows a second mod filling the Kindred Souls registries during common setup: one ability type
 * under its own namespace, five skills attached to the two built-in types and to the new one, and
 * one unlock condition tied to a single skill. The Skill record turns short arguments into ISkill
 * objects that all share one icon, and BLOOD_PRICE is the only cost registered here.
 */
package com.example.kindredsoulsexample;

import com.garravex.kindredsouls.api.AbilityRegistry;
import com.garravex.kindredsouls.api.AbilityRole;
import com.garravex.kindredsouls.api.AbilityType;
import com.garravex.kindredsouls.api.IKindredSoulsAPI;
import com.garravex.kindredsouls.api.ISkill;
import com.garravex.kindredsouls.api.ISkillUnlockCondition;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * An example of another mod using the Kindred Souls API: one more Ward ability type, a few skills
 * across the ability types, and one unlock condition that charges health.
 */
@Mod(ExampleMod.MOD_ID)
@Mod.EventBusSubscriber(modid = ExampleMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ExampleMod {
    /**
     * Namespace for every id this mod creates; ExampleClient reuses it both for its subscriber
     * and, through MENDER, for the lore key.
     */
    public static final String MOD_ID = "kindred_souls_example";
    /**
     * Id of the new Ward type; the skill registered for it and the client lore must use this same
     * value.
     */
    public static final ResourceLocation MENDER = new ResourceLocation(MOD_ID, "mender");
    private static final ResourceLocation ICON = new ResourceLocation("minecraft", "textures/item/golden_apple.png");

    /**
     * Component names are spelled like getters, so the accessors Java generates for a record are
     * exactly the ISkill methods, with no method bodies written by hand.
     */
    record Skill(ResourceLocation getId, ResourceLocation getParentAbilityType, Component getDisplayName, Component getDescription,
                 ResourceLocation getIconTexture, int getX, int getY, List<ResourceLocation> getDependencies) implements ISkill {
        /**
         * The id gets this mod's namespace, every skill gets ICON, and the dependency ids become
         * an immutable list that is empty when none are given; List.of throws a
         * NullPointerException on a null id.
         */
        Skill(String id, ResourceLocation type, String name, String description, int x, int y, ResourceLocation... dependencies) {
            this(new ResourceLocation(MOD_ID, id), type, Component.m_237113_(name), Component.m_237113_(description), ICON, x, y, List.of(dependencies));
        }
    }

    /** Unlocking costs 6 health, and is refused while the player has 6 or less. */
    static final ISkillUnlockCondition BLOOD_PRICE = new ISkillUnlockCondition() {
        // Example: a reading of 10 passes since 10 > 6, while a reading of exactly 6 is refused.
        @Override public boolean canUnlock(ServerPlayer player, ISkill skill) { return player.m_21223_() > 6; }
        // Subtracts 6 from the m_21223_ reading and passes the result to m_21153_, so a reading of
        // 10 becomes 4.
        @Override public void applyCost(ServerPlayer player, ISkill skill) { player.m_21153_(player.m_21223_() - 6); }
        @Override public Component getCostDescription(ServerPlayer player, ISkill skill) { return Component.m_237113_("6 health"); }
    };

    /**
     * Runs on the mod bus; the type is registered before the skill that names MENDER as its parent
     * type.
     */
    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        IKindredSoulsAPI api = IKindredSoulsAPI.getInstance();
        api.getAbilityRegistry().register(new AbilityType(MENDER, AbilityRole.WARD,
                Component.m_237113_("Mender"), Component.m_237113_("A Ward who tends the bond."), Component.m_237113_("Born of a healer's oath."),
                ICON, new ResourceLocation("minecraft", "textures/gui/advancements/backgrounds/adventure.png")));

        ResourceLocation guardian = AbilityRegistry.DEFAULT_GUARDIAN.getId();
        Skill steadfast = new Skill("steadfast", guardian, "Steadfast", "Stand firm beside your Ward.", 0, 0);
        // Bulwark and Last Stand form a chain after Steadfast: each names the previous skill's id
        // as its only dependency.
        Skill bulwark = new Skill("bulwark", guardian, "Bulwark", "Take the heavier share of every blow.", 1, 0, steadfast.getId());
        Skill lastStand = new Skill("last_stand", guardian, "Last Stand", "Refuse to fall while your Ward lives.", 1, 1, bulwark.getId());
        // Resolve and Soothe sit at 0, 0 on their own types, the built-in Ward and MENDER, with no
        // dependencies.
        Skill resolve = new Skill("resolve", AbilityRegistry.DEFAULT_WARD.getId(), "Resolve", "Hold on until help arrives.", 0, 0);
        Skill soothe = new Skill("soothe", MENDER, "Soothe", "Your healing reaches further.", 0, 0);
        // register is called in list order, so Steadfast goes in before the skills that depend on
        // it.
        for (Skill skill : List.of(steadfast, bulwark, lastStand, resolve, soothe)) api.getSkillRegistry().register(skill);
        // Only Bulwark is charged BLOOD_PRICE, keyed by the skill's id rather than by the Skill
        // object.
        api.getSkillUnlockRegistry().register(bulwark.getId(), BLOOD_PRICE);
    }
}
