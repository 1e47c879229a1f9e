package com.garravex.kindredsouls.client;

import com.garravex.kindredsouls.network.C2S_RequestOpenGuiPacket;
import com.garravex.kindredsouls.network.C2S_RequestOpenSkillTreePacket;
import com.garravex.kindredsouls.network.PacketRegistry;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;

/**
 * Handles client-side keybind logic for soul-mate features.
 */
@OnlyIn(Dist.CLIENT)
public class ClientKeybindHandler {

    /**
     * Called on key input to process custom soul-mate keybinds.
     *
     * @param event the input event.
     */
    public static void handleKeyInput(InputEvent.Key event) {
        // The two checks are independent. If both mappings report on one input, both requests are
        // sent, the role request first.
        if (KeybindRegistry.OPEN_ROLE_REQUEST_KEY.m_90859_()) {
            PacketRegistry.sendToServer(new C2S_RequestOpenGuiPacket());
        }
        if (KeybindRegistry.OPEN_SKILL_TREE_KEY.m_90859_()) {
            PacketRegistry.sendToServer(new C2S_RequestOpenSkillTreePacket());
        }
    }
}
