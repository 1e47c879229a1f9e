// Stand-in for Konkrete's ScrollArea: lays its entries out top to bottom, clips and scrolls them, tracks hover.
package de.keksuccino.konkrete.gui.content.scrollarea;

import de.keksuccino.konkrete.input.MouseInput;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;

public class ScrollArea implements GuiEventListener {
    public static final int SCROLL_STEP = 20;

    public int x;
    public int y;
    public int width;
    public int height;
    public Color backgroundColor = new Color(0, 0, 0, 240);
    public int grabberwidth = 5;
    private final List<ScrollAreaEntry> entries = new ArrayList<>();
    private int scroll;

    public ScrollArea(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public List<ScrollAreaEntry> getEntries() {
        return entries;
    }

    public void addEntry(ScrollAreaEntry entry) {
        entries.add(entry);
    }

    public int getTotalEntryHeight() {
        int total = 0;
        for (ScrollAreaEntry e : entries) total += e.getHeight();
        return total;
    }

    public void setScroll(int scroll) {
        this.scroll = Math.max(0, Math.min(scroll, Math.max(0, getTotalEntryHeight() - height)));
    }

    public void render(GuiGraphics graphics) {
        graphics.addFrameListener(this);
        if (backgroundColor != null) graphics.m_280509_(x, y, x + width, y + height, backgroundColor.getRGB());
        setScroll(scroll);
        int mouseY = MouseInput.getMouseY();
        boolean areaHovered = isAreaHovered();
        graphics.m_280588_(x, y, x + width, y + height);
        int top = y - scroll;
        for (ScrollAreaEntry e : List.copyOf(entries)) {
            int h = e.getHeight();
            e.x = x;
            e.y = top;
            e.visible = top + h > y && top < y + height;
            e.hovered = e.visible && areaHovered && mouseY >= top && mouseY < top + h;
            e.renderEntry(graphics);
            top += h;
        }
        graphics.m_280618_();
        int[] grabber = grabber();
        if (grabber != null) {
            graphics.m_280509_(grabber[0], grabber[1], grabber[0] + grabberwidth, grabber[1] + grabber[2], 0xFFA0A0A0);
        }
    }

    public boolean isAreaHovered() {
        int mx = MouseInput.getMouseX(), my = MouseInput.getMouseY();
        return mx >= x && mx < x + width && my >= y && my < y + height;
    }

    public boolean isGrabberHovered() {
        int[] g = grabber();
        int mx = MouseInput.getMouseX(), my = MouseInput.getMouseY();
        return g != null && mx >= g[0] && mx < g[0] + grabberwidth && my >= g[1] && my < g[1] + g[2];
    }

    /** Wheel over the area scrolls it by SCROLL_STEP pixels per notch. */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (mouseX < x || mouseX >= x + width || mouseY < y || mouseY >= y + height) return false;
        setScroll(scroll - (int) Math.round(delta * SCROLL_STEP));
        return true;
    }

    /** x, y and height of the grabber, or null while everything fits. */
    private int[] grabber() {
        int total = getTotalEntryHeight();
        if (total <= height || height <= 0) return null;
        int h = Math.max(10, height * height / total);
        int gy = y + (height - h) * scroll / (total - height);
        return new int[] {x + width - grabberwidth, gy, h};
    }
}
