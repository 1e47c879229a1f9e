/*
 * Client-only setup, subscribed on the mod bus for the client dist alone, that hands
 * AbilityLoreRegistry two lines of text under ExampleMod.MENDER, so the lore and the type
 * registered in common setup share one key.
 */
package com.example.kindredsoulsexample;

import com.garravex.kindredsouls.api.client.AbilityLoreRegistry;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * The example's client side: the lore the ability type selection screen shows for its type.
 */
@Mod.EventBusSubscriber(modid = ExampleMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ExampleClient {
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the registration from the parallel setup worker to the main thread.
        event.enqueueWork(() -> AbilityLoreRegistry.register(ExampleMod.MENDER,
                "A Ward who tends the bond.", "Born of a healer's oath, the Mender keeps two lives whole."));
    }
}
