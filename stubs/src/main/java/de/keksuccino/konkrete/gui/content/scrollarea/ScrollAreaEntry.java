// Stand-in for Konkrete's ScrollAreaEntry: one row of a ScrollArea, placed and hover-tracked by the area.
package de.keksuccino.konkrete.gui.content.scrollarea;

import net.minecraft.client.gui.GuiGraphics;

public abstract class ScrollAreaEntry {
    public ScrollArea parent;
    public int x;
    public int y;
    boolean visible;
    boolean hovered;

    public ScrollAreaEntry(ScrollArea parent) {
        this.parent = parent;
    }

    public int getWidth() {
        return parent.width;
    }

    public abstract int getHeight();

    public abstract void renderEntry(GuiGraphics graphics);

    public boolean isVisible() {
        return visible;
    }

    public boolean isHovered() {
        return hovered;
    }
}
