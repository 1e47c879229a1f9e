// Stand-in for Minecraft's AbstractButton: a widget whose left click calls onPress.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void m_5691_();

    @Override
    public void onClick(double mouseX, double mouseY) {
        m_5691_();
    }

    @Override
    public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_();
        // An inactive button still uses v 66 here, or 86 when hovered, whereas Minecraft picks v
        // 46 for inactive buttons.
        graphics.m_280218_(f_93617_, x, y, 0, m_198029_() ? 86 : 66, f_93618_, f_93619_);
        String label = getMessage() == null ? "" : getMessage().getString();
        graphics.label(GuiGraphics.Kind.BUTTON, this, label, x + (f_93618_ - label.length() * 6) / 2, y + (f_93619_ - 8) / 2,
                active ? 0xFFFFFF : 0xA0A0A0, active ? null : "(disabled)", GuiGraphics.Rect.of(x, y, f_93618_, f_93619_));
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {}
}
