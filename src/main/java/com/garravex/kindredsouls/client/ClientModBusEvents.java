/*
 * Client-only handlers on the mod event bus. Keybind registration hands both mappings from
 * KeybindRegistry to the game, and ClientKeybindHandler polls those same mappings. Client setup
 * then fills AbilityLoreRegistry with entries for the two default abilities.
 */
package com.garravex.kindredsouls.client;

import com.garravex.kindredsouls.api.AbilityRegistry;
import com.garravex.kindredsouls.api.client.AbilityLoreRegistry;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client-side MOD event bus handler for registering custom keybinds
 * and default ability lore.
 */
@Mod.EventBusSubscriber(modid = "kindred_souls", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModBusEvents {

    /**
     * Registers custom keybinds with Minecraft.
     *
     * @param event the keybind registration event.
     */
    @SubscribeEvent
    public static void onRegisterKeybinds(RegisterKeyMappingsEvent event) {
        event.register(KeybindRegistry.OPEN_ROLE_REQUEST_KEY);
        event.register(KeybindRegistry.OPEN_SKILL_TREE_KEY);
    }

    /**
     * The registrations are queued with enqueueWork, so they run as deferred work after the setup
     * event rather than inside the event handler itself.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            // AbilityLoreRegistry stores entries with put, so registering the same ID again
            // replaces its entry instead of adding a second one.
            AbilityLoreRegistry.register(AbilityRegistry.DEFAULT_GUARDIAN.getId(),
                    AbilityRegistry.DEFAULT_GUARDIAN.getDescription(),
                    AbilityRegistry.DEFAULT_GUARDIAN.getLore());

            AbilityLoreRegistry.register(AbilityRegistry.DEFAULT_WARD.getId(),
                    AbilityRegistry.DEFAULT_WARD.getDescription(),
                    AbilityRegistry.DEFAULT_WARD.getLore());
        });
    }

}
