// Stand-in for Konkrete's Popup: a modal box drawn over a screen that takes the clicks while displayed.
package de.keksuccino.konkrete.gui.screens.popup;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import standin.Out;

public abstract class Popup {
    private final int backgroundAlpha;
    private boolean displayed;

    protected Popup(int backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
    }

    public boolean isDisplayed() {
        return displayed;
    }

    public void setDisplayed(boolean displayed) {
        if (this.displayed && !displayed) Out.println("[popup] closed " + getClass().getSimpleName());
        this.displayed = displayed;
    }

    /** Marks the popup in the frame and darkens the screen behind it; subclasses draw their content after. */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, Screen renderIn) {
        graphics.popup(describe());
        if (displayed) graphics.m_280509_(0, 0, renderIn.f_96543_, renderIn.f_96544_, (backgroundAlpha & 0xFF) << 24);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return displayed;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return displayed;
    }

    /** How the host names this popup when it opens and in a printed frame. */
    public String describe() {
        return getClass().getSimpleName();
    }
}
