// Stand-in for Konkrete's AdvancedButton: a coloured button with a text label that can be made unusable.
package de.keksuccino.konkrete.gui.content;

import java.awt.Color;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.network.chat.Component;

public class AdvancedButton extends AbstractButton {
    @FunctionalInterface
    public interface PressAction {
        void onPress(AdvancedButton button);
    }

    private final PressAction press;
    private boolean useable = true;
    private Color idle = new Color(100, 100, 100);
    private Color hover = new Color(130, 130, 130);
    private Color borderIdle = new Color(180, 180, 180);
    private Color borderHover = new Color(200, 200, 200);
    private int borderWidth = 1;

    /** handleClick is kept for the callers; clicks always arrive through the screen or the caller's m_5691_. */
    public AdvancedButton(int x, int y, int width, int height, String label, boolean handleClick, PressAction press) {
        super(x, y, width, height, Component.m_237113_(label == null ? "" : label));
        this.press = press;
    }

    public void setUseable(boolean useable) {
        this.useable = useable;
    }

    public void setBackgroundColor(Color idle, Color hover, Color borderIdle, Color borderHover, int borderWidth) {
        if (idle != null) this.idle = idle;
        if (hover != null) this.hover = hover;
        if (borderIdle != null) this.borderIdle = borderIdle;
        if (borderHover != null) this.borderHover = borderHover;
        this.borderWidth = borderWidth;
    }

    public void setHeight(int height) {
        this.f_93619_ = height;
    }

    @Override
    public void m_5691_() {
        if (useable && press != null) press.onPress(this);
    }

    @Override
    public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_(), w = f_93618_, h = f_93619_;
        boolean lit = useable && m_198029_();
        graphics.m_280509_(x, y, x + w, y + h, (lit ? borderHover : borderIdle).getRGB());
        graphics.m_280509_(x + borderWidth, y + borderWidth, x + w - borderWidth, y + h - borderWidth, (lit ? hover : idle).getRGB());
        String label = getMessage() == null ? "" : getMessage().getString();
        int labelWidth = Minecraft.m_91087_().font.width(label);
        graphics.label(GuiGraphics.Kind.BUTTON, this, label, x + (w - labelWidth) / 2, y + (h - 8) / 2,
                useable ? 0xFFFFFF : 0xA0A0A0, useable ? null : "(disabled)", GuiGraphics.Rect.of(x, y, w, h));
    }
}
