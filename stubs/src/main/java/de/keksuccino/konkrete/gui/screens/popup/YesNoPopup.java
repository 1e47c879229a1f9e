// Stand-in for Konkrete's YesNoPopup: text lines with Yes and No buttons; either closes it and answers the callback.
package de.keksuccino.konkrete.gui.screens.popup;

import de.keksuccino.konkrete.gui.content.AdvancedButton;
import java.awt.Color;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class YesNoPopup extends Popup {
    private final int width;
    private final Color color;
    private final String[] text;
    private final AdvancedButton yes;
    private final AdvancedButton no;

    public YesNoPopup(int width, Color color, int backgroundAlpha, Consumer<Boolean> callback, String... text) {
        super(backgroundAlpha);
        this.width = width;
        this.color = color == null ? new Color(26, 26, 26) : color;
        this.text = text == null ? new String[0] : text;
        this.yes = new AdvancedButton(0, 0, 80, 20, "Yes", true, b -> answer(callback, true));
        this.no = new AdvancedButton(0, 0, 80, 20, "No", true, b -> answer(callback, false));
    }

    private void answer(Consumer<Boolean> callback, boolean value) {
        setDisplayed(false);
        if (PopupHandler.getCurrentPopup() == this) PopupHandler.closePopup();
        if (callback != null) callback.accept(value);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, Screen renderIn) {
        super.render(graphics, mouseX, mouseY, renderIn);
        if (!isDisplayed()) return;
        int lineHeight = Minecraft.m_91087_().font.f_92710_ + 1;
        int h = 20 + text.length * lineHeight + 30;
        int x = (renderIn.f_96543_ - width) / 2;
        int y = (renderIn.f_96544_ - h) / 2;
        graphics.m_280509_(x, y, x + width, y + h, color.getRGB());
        int ty = y + 10;
        for (String line : text) {
            graphics.m_280653_(null, Component.m_237113_(line), renderIn.f_96543_ / 2, ty, 0xFFFFFF);
            ty += lineHeight;
        }
        int by = y + h - 30;
        yes.m_252865_(renderIn.f_96543_ / 2 - 85);
        yes.m_253211_(by);
        no.m_252865_(renderIn.f_96543_ / 2 + 5);
        no.m_253211_(by);
        yes.m_88315_(graphics, mouseX, mouseY, 0.0F);
        no.m_88315_(graphics, mouseX, mouseY, 0.0F);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!isDisplayed()) return false;
        if (!yes.m_6375_(mouseX, mouseY, button)) no.m_6375_(mouseX, mouseY, button);
        return true;
    }

    @Override
    public String describe() {
        return "YesNoPopup: " + String.join(" | ", text);
    }
}
