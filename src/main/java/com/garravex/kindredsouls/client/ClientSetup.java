/*
 * Handles the end of each client tick in two steps. First, when the OPEN_ROLE_REQUEST_KEY check
 * passes and the randomSelection config is off, it sends a C2S_RequestOpenGuiPacket to the server.
 * Then, if a soulmate role is cached in ClientSoulbindData, it builds a coloured status message
 * from that cached data and shows it on the player's action bar.
 */
package com.garravex.kindredsouls.client;

import com.garravex.kindredsouls.config.KindredSoulsConfig;
import com.garravex.kindredsouls.network.C2S_RequestOpenGuiPacket;
import com.garravex.kindredsouls.network.PacketRegistry;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge event bus for the client dist only, so the static handler is found
 * without manual registration.
 */
@Mod.EventBusSubscriber(modid = "kindred_souls", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both START and END phases, so filtering to END keeps the work
        // to once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();

        // --- Role Request Keybind Logic ---
        if (mc.f_91073_ != null && mc.f_91080_ == null && KeybindRegistry.OPEN_ROLE_REQUEST_KEY.m_90859_()) {
            if (!KindredSoulsConfig.COMMON.randomSelection.get()) { // Only open if choice is enabled
                PacketRegistry.sendToServer(new C2S_RequestOpenGuiPacket());
            }
        }

        // --- Soulbond Tracker Logic ---
        if (mc.f_91073_ == null || mc.f_91074_ == null || mc.m_91104_()) {
            return; // Don't run if not in a world or game is paused
        }

        String soulmateRole = ClientSoulbindData.getSoulmateRole();
        // A null role or the "UNASSIGNED" value means no bond, so no message is shown.
        if (soulmateRole != null && !soulmateRole.equals("UNASSIGNED")) {
            Component message;
            if (ClientSoulbindData.isSoulmateOnline()) {
                String soulmateName = ClientSoulbindData.getSoulmateName();
                String soulmateDim = ClientSoulbindData.getSoulmateDimension();
                int x = ClientSoulbindData.getSoulmateX();
                int y = ClientSoulbindData.getSoulmateY();
                int z = ClientSoulbindData.getSoulmateZ();

                // With coordinates 10, 64, -5 the bracketed part reads "[10, 64, -5]", followed by
                // " in " and the cached dimension string.
                message = Component.m_237113_(soulmateRole + " ").m_130940_(ChatFormatting.GOLD)
                        .m_7220_(Component.m_237113_(soulmateName).m_130940_(ChatFormatting.AQUA))
                        .m_7220_(Component.m_237113_(" is at ").m_130940_(ChatFormatting.GOLD))
                        .m_7220_(Component.m_237113_("[" + x + ", " + y + ", " + z + "]").m_130940_(ChatFormatting.LIGHT_PURPLE))
                        .m_7220_(Component.m_237113_(" in ").m_130940_(ChatFormatting.GOLD))
                        .m_7220_(Component.m_237113_(soulmateDim).m_130940_(ChatFormatting.GREEN));
            } else {
                String soulmateName = ClientSoulbindData.getSoulmateName();
                message = Component.m_237113_(soulmateRole + " ").m_130940_(ChatFormatting.GOLD)
                        .m_7220_(Component.m_237113_(soulmateName).m_130940_(ChatFormatting.AQUA))
                        .m_7220_(Component.m_237113_(" (Offline)").m_130940_(ChatFormatting.GRAY));
            }
            // The message is rebuilt and resent every tick, which keeps the displayed position
            // current.
            mc.f_91074_.m_5661_(message, true); // true for action bar
        }
    }
}
