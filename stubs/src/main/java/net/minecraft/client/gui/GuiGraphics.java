// Stand-in for Minecraft's GuiGraphics: records each frame's text, fills, blits and tooltips instead of rendering.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    public enum Kind { TEXT, BUTTON, EDIT, WIDGET, TOOLTIP, POPUP, FILL, BLIT }

    public record Rect(int x1, int y1, int x2, int y2) {
        public static Rect of(int x, int y, int w, int h) {
            return new Rect(x, y, x + w, y + h);
        }

        public boolean isEmpty() {
            return x2 <= x1 || y2 <= y1;
        }

        public Rect intersect(Rect o) {
            return new Rect(Math.max(x1, o.x1), Math.max(y1, o.y1), Math.min(x2, o.x2), Math.min(y2, o.y2));
        }

        public int centerX() {
            return (x1 + x2) / 2;
        }

        public int centerY() {
            return (y1 + y2) / 2;
        }
    }

    /** One thing drawn, in draw order. bounds is where it was drawn, area the part left visible by scissors (null if none). */
    public record Drawn(Kind kind, String text, int x, int y, int color, Rect bounds, Rect area, String note, Object source) {
        public boolean isClickable() {
            return area != null && !text.isEmpty() && (kind == Kind.TEXT || kind == Kind.BUTTON || kind == Kind.EDIT || kind == Kind.WIDGET);
        }

        public String describe() {
            if (kind == Kind.POPUP) return "[popup] " + text;
            String tag = kind == Kind.TEXT ? "" : "[" + kind.name().toLowerCase() + "] ";
            String s = "(" + x + "," + y + ") " + tag + text;
            return note == null ? s.stripTrailing() : s.stripTrailing() + " " + note;
        }
    }

    private final int guiWidth;
    private final int guiHeight;
    private final List<Drawn> drawn = new ArrayList<>();
    private final Deque<Rect> scissors = new ArrayDeque<>();
    private final List<GuiEventListener> frameListeners = new ArrayList<>();
    private final Set<Object> labelled = Collections.newSetFromMap(new IdentityHashMap<>());
    private int popupStart = -1;

    public GuiGraphics(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    // --- drawing, as the mod calls it ---

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        // The texture width and height are ignored, and only the integer parts of u and v are
        // kept.
        blit(texture, x, y, w, h, u, v);
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int w, int h) {
        blit(texture, x, y, w, h, u, v);
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uW, int vH, int texW, int texH) {
        // The region size and texture size are ignored, so only the drawn size and the integer
        // parts of u and v are recorded.
        blit(texture, x, y, w, h, u, v);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280614_(font, text, x, y, color, true);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        // The font and shadow flag are ignored, and the returned end x counts 6 px per code point
        // rather than Minecraft's glyph widths.
        String s = text == null ? "" : text.getString();
        text(s, x, y, color);
        return x + width(s);
    }

    public void m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) {
        String s = Font.plain(text);
        text(s, x - width(s) / 2, y, color);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        String s = text == null ? "" : text.getString();
        text(s, x - width(s) / 2, y, color);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        Rect bounds = new Rect(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
        add(Kind.FILL, "", bounds.x1(), bounds.y1(), color, bounds, null, null);
    }

    public void m_280557_(Font font, Component text, int x, int y) {
        m_280666_(font, List.of(text), x, y);
    }

    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        int w = 0;
        for (Component line : lines) w = Math.max(w, width(line.getString()));
        int tx = x + 12 + w > guiWidth ? Math.max(4, x - 16 - w) : x + 12;
        int ty = Math.max(4, Math.min(y - 12, guiHeight - lines.size() * 10 - 6));
        for (Component line : lines) {
            String s = line.getString();
            if (!s.isEmpty()) add(Kind.TOOLTIP, s, tx, ty, 0xFFFFFF, Rect.of(tx, ty, width(s), 9), null, null);
            ty += 10;
        }
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
        Rect r = new Rect(x1, y1, x2, y2);
        Rect outer = scissors.peek();
        scissors.push(outer == null ? r : outer.intersect(r));
    }

    public void m_280618_() {
        // Popping an empty scissor stack does nothing here, whereas Minecraft's GuiGraphics throws
        // on a scissor stack underflow.
        scissors.poll();
    }

    // --- recording, for widgets and the host ---

    /** Records a widget's label; the area is where a click on the label lands. */
    public void label(Kind kind, Object source, String text, int x, int y, int color, String note, Rect area) {
        if (source != null) labelled.add(source);
        if (text == null || (text.isEmpty() && kind != Kind.EDIT)) return;
        add(kind, text, x, y, color, area, note, source);
    }

    /** Marks where a popup starts drawing. */
    public void popup(String name) {
        if (popupStart < 0) popupStart = drawn.size();
        add(Kind.POPUP, name, 0, 0, 0, Rect.of(0, 0, guiWidth, guiHeight), null, null);
    }

    public void addFrameListener(GuiEventListener listener) {
        if (!frameListeners.contains(listener)) frameListeners.add(listener);
    }

    public List<GuiEventListener> frameListeners() {
        return Collections.unmodifiableList(frameListeners);
    }

    public List<Drawn> drawn() {
        return Collections.unmodifiableList(drawn);
    }

    public boolean isLabelled(Object source) {
        return labelled.contains(source);
    }

    /** Index of the first thing a popup drew, or -1 when no popup was drawn. */
    public int popupStart() {
        return popupStart;
    }

    public void insert(int index, Drawn d) {
        drawn.add(index, d);
        if (popupStart >= index) popupStart++;
    }

    private void blit(ResourceLocation texture, int x, int y, int w, int h, float u, float v) {
        add(Kind.BLIT, String.valueOf(texture), x, y, 0xFFFFFFFF, Rect.of(x, y, w, h), "uv " + (int) u + "," + (int) v, null);
    }

    private void text(String s, int x, int y, int color) {
        if (!s.isEmpty()) add(Kind.TEXT, s, x, y, color, Rect.of(x, y, width(s), 9), null, null);
    }

    private void add(Kind kind, String text, int x, int y, int color, Rect bounds, String note, Object source) {
        Rect scissor = scissors.peek();
        Rect area = scissor == null ? bounds : bounds.intersect(scissor);
        if (area.isEmpty()) {
            if (kind == Kind.FILL || kind == Kind.BLIT) area = null;
            else return;
        }
        drawn.add(new Drawn(kind, text, x, y, color, bounds, area, note, source));
    }

    private static int width(String s) {
        return s.codePointCount(0, s.length()) * Font.CHAR_WIDTH;
    }
}
