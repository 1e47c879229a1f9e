package com.garravex.kindredsouls.client;

import com.garravex.kindredsouls.client.gui.AbilityTypeSelectionScreen;
import com.garravex.kindredsouls.client.gui.RequestScreen;
import com.garravex.kindredsouls.client.gui.RoleSelectionScreen;
import com.garravex.kindredsouls.client.gui.SkillTreeScreen;
import com.garravex.kindredsouls.network.S2C_OpenAbilityTypeScreenPacket;
import com.garravex.kindredsouls.network.S2C_OpenRequestScreenPacket;
import com.garravex.kindredsouls.network.S2C_OpenRoleScreenPacket;
import com.garravex.kindredsouls.network.S2C_OpenSkillTreeScreenPacket;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Handles incoming packet logic on the client side.
 */
@OnlyIn(Dist.CLIENT)
public class ClientPacketHandler {

    /**
     * Handles packet to open the ability type selection screen.
     */
    public static void handleOpenAbilityTypeScreen(S2C_OpenAbilityTypeScreenPacket msg) {
        // Each handler builds a new screen from its packet's data on every call, and nothing is
        // kept from an earlier screen.
        Minecraft.m_91087_().m_91152_(new AbilityTypeSelectionScreen(msg.getAbilityTypes()));
    }

    /**
     * Handles packet for opening the request screen.
     */
    public static void handleOpenRequestScreen(S2C_OpenRequestScreenPacket msg) {
        Minecraft.m_91087_().m_91152_(new RequestScreen(msg.getRequests(), msg.getBoundPlayers()));
    }

    /**
     * Handles packet to open the role selection screen.
     */
    public static void handleOpenRoleScreen(S2C_OpenRoleScreenPacket msg) {
        // The packet carries nothing this screen uses, so receiving it is enough to open the
        // screen.
        Minecraft.m_91087_().m_91152_(new RoleSelectionScreen());
    }

    /**
     * Handles packet to open the skill tree screen.
     */
    public static void handleOpenSkillTreeScreen(S2C_OpenSkillTreeScreenPacket msg) {
        // The order of the constructor arguments is tab data, skill data, then selected tab id.
        Minecraft.m_91087_().m_91152_(new SkillTreeScreen(
                msg.getTabData(), msg.getSkillData(), msg.getSelectedTabId()));
    }
}
