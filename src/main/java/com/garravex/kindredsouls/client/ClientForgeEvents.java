/*
 * Reacts to client events on the Forge bus. Key presses go straight to ClientKeybindHandler. At
 * the end of a client tick, the soulmate data cached in ClientSoulbindData is built into a colored
 * status message, but only when a role is assigned.
 */
package com.garravex.kindredsouls.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles Forge Client-side events like key input and client ticks.
 */
@Mod.EventBusSubscriber(modid = "kindred_souls", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientForgeEvents {

    /**
     * Forward key input to the given keybind handler.
     */
    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        ClientKeybindHandler.handleKeyInput(event);
    }

    /**
     * Handles actionbar display of soulmate location, etc., once per second.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase continues, so the work runs once per tick rather than once per phase.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // Returns when f_91074_ is null. Otherwise it continues only when f_19797_ is a multiple
        // of 20, so 40 passes and 41 returns.
        if (mc.f_91074_ == null || mc.f_91074_.f_19797_ % 20 != 0) return;

        String soulmateRole = ClientSoulbindData.getSoulmateRole();
        if (soulmateRole.equals("UNASSIGNED")) return;

        // Any role other than GUARDIAN is shown as Ward, including an unrecognised string.
        String displayRole = soulmateRole.equals("GUARDIAN") ? "Guardian" : "Ward";
        boolean isOnline = ClientSoulbindData.isSoulmateOnline();

        MutableComponent message;

        if (isOnline) {
            String dim = ClientSoulbindData.getSoulmateDimension();
            int x = ClientSoulbindData.getSoulmateX();
            int y = ClientSoulbindData.getSoulmateY();
            int z = ClientSoulbindData.getSoulmateZ();

            // For example, an online Guardian at 10, 64, -5 in minecraft:overworld reads "Guardian
            // is at 10, 64, -5 in minecraft:overworld", with the coordinates in white and the rest
            // in green.
            message = Component.m_237113_(displayRole + " is at ").m_130940_(ChatFormatting.GREEN)
                    .m_7220_(Component.m_237113_(x + ", " + y + ", " + z).m_130940_(ChatFormatting.WHITE))
                    .m_7220_(Component.m_237113_(" in " + dim).m_130940_(ChatFormatting.GREEN));
        } else {
            // The offline text carries no position, for example a red "Ward is " followed by a
            // gray "[Offline]".
            message = Component.m_237113_(displayRole + " is ").m_130940_(ChatFormatting.RED)
                    .m_7220_(Component.m_237113_("[Offline]").m_130940_(ChatFormatting.GRAY));
        }

        mc.f_91074_.m_5661_(message, true);
    }
}
