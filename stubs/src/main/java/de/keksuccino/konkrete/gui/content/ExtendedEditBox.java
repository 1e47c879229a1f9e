// Stand-in for Konkrete's ExtendedEditBox: an EditBox as the callers build it.
package de.keksuccino.konkrete.gui.content;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class ExtendedEditBox extends EditBox {
    public ExtendedEditBox(Font font, int x, int y, int width, int height, Component message, boolean handleSelf) {
        super(font, x, y, width, height, message);
    }
}
