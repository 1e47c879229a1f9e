// Stand-in for Konkrete's MouseInput: the host's current mouse position.
package de.keksuccino.konkrete.input;

import net.minecraft.client.Minecraft;

public final class MouseInput {
    private MouseInput() {}

    public static int getMouseX() {
        return Minecraft.m_91087_().getMouseX();
    }

    public static int getMouseY() {
        return Minecraft.m_91087_().getMouseY();
    }
}
