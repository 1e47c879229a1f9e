/*
 * Bootstraps the mod during loading. The static block runs once, when the class is initialized: it
 * registers the common config, publishes an API instance that already holds the default abilities,
 * and subscribes this class to the mod event bus. Common setup then queues packet and
 * ability-config setup, and the later inter-mod-process phase registers every ability into the
 * config.
 */
package com.garravex.kindredsouls;

import com.garravex.kindredsouls.api.IKindredSoulsAPI;
import com.garravex.kindredsouls.config.AbilityConfig;
import com.garravex.kindredsouls.config.KindredSoulsConfig;
import com.garravex.kindredsouls.network.PacketRegistry;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModProcessEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.garravex.kindredsouls.KindredSoulsMod;

@Mod.EventBusSubscriber(modid = "kindred_souls", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModSetup {

    static {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, KindredSoulsConfig.COMMON_SPEC);
        // Defaults are registered before the instance is published, so any caller of getInstance
        // sees both default types.
        KindredSoulsAPIImpl apiInstance = new KindredSoulsAPIImpl();

        // --- Register Default Abilities Here ---
        apiInstance.getAbilityRegistry().registerDefaults();
        // --- END ---

        IKindredSoulsAPI.Holder.setInstance(apiInstance);
        KindredSoulsMod.LOGGER.info("Kindred Souls API instance registered via ModSetup.");
        
        // Manually register this class to the MOD event bus.
        final IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.register(ModSetup.class);
        KindredSoulsMod.LOGGER.info("Manually registered ModSetup to the MOD event bus.");
    }

    @SubscribeEvent
    public static void onCommonSetup(final FMLCommonSetupEvent event) {
        // Queued work runs on the main thread after the parallel setup phase, not on a worker
        // thread.
        event.enqueueWork(() -> {
            PacketRegistry.register();
            AbilityConfig.init();
        });
    }

    @SubscribeEvent
    public static void onInterModProcess(final InterModProcessEvent event) {
        KindredSoulsMod.LOGGER.info("Running post-setup task: Registering all abilities to config...");
        // Runs after common setup, so AbilityConfig.init has already run and abilities registered
        // by other mods during setup are included.
        AbilityConfig.registerAllAbilities();
    }
}
