// Stand-in for Minecraft's EditBox: a text field that takes typed characters while focused.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private String suggestion;
    private Consumer<String> responder;
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public String m_94155_() {
        return value;
    }

    public void m_94167_(String suggestion) {
        this.suggestion = suggestion;
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        if (responder != null) responder.accept(this.value);
    }

    public void setMaxLength(int maxLength) {
        // Unlike Minecraft's EditBox, a value already longer than the new limit is not cut here
        // and the responder is not called.
        this.maxLength = maxLength;
    }

    /** Types one character ('\b' deletes the last one); only a visible, active, focused box takes it. */
    public boolean typeChar(char c) {
        // Checks active where Minecraft's EditBox checks its editable flag.
        if (!f_93624_ || !active || !isFocused()) return false;
        if (c == '\b') {
            if (value.isEmpty()) return true;
            setValue(value.substring(0, value.length() - 1));
        } else if (c >= ' ' && c != 127 && value.length() < maxLength) {
            setValue(value + c);
        }
        return true;
    }

    @Override
    public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_();
        graphics.m_280509_(x - 1, y - 1, x + f_93618_ + 1, y + f_93619_ + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF000000);
        boolean hint = value.isEmpty() && suggestion != null;
        String note = value.isEmpty() ? "(empty)" : null;
        if (isFocused()) note = note == null ? "(focused)" : "(empty, focused)";
        graphics.label(GuiGraphics.Kind.EDIT, this, hint ? suggestion : value, x + 4, y + (f_93619_ - 8) / 2,
                hint ? 0x808080 : 0xE0E0E0, note, GuiGraphics.Rect.of(x, y, f_93618_, f_93619_));
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {}
}
