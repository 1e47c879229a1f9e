// Stand-in for Minecraft's client: player, level, screen and keys, plus the host's frame, mouse and keyboard actions.
package net.minecraft.client;

import de.keksuccino.konkrete.gui.screens.popup.Popup;
import de.keksuccino.konkrete.gui.screens.popup.PopupHandler;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Drawn;
import net.minecraft.client.gui.GuiGraphics.Kind;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import standin.Out;

public class Minecraft {
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 360;
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Font font = new Font();
    private int mouseX = -1;
    private int mouseY = -1;

    private Minecraft() {}

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public boolean m_91104_() {
        return f_91080_ != null && f_91080_.m_7043_();
    }

    public void m_91152_(Screen screen) {
        if (screen != null && screen == f_91080_) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
            return;
        }
        Screen old = f_91080_;
        f_91080_ = screen;
        if (old != null) {
            PopupHandler.closePopup();
            Out.println("[screen] closed " + name(old));
        }
        if (screen != null) {
            Out.println("[screen] opened " + name(screen) + ": " + screen.getTitle().getString());
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public ClientPacketListener m_91403_() {
        return f_91074_ == null ? null : f_91074_.f_108617_;
    }

    public float getPartialTick() {
        return 0.0F;
    }

    // --- host side ---

    public int getMouseX() {
        return mouseX;
    }

    public int getMouseY() {
        return mouseY;
    }

    public void moveMouse(int x, int y) {
        mouseX = x;
        mouseY = y;
    }

    /** One client tick: START, the player's tick count, the screen's tick, END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null) f_91074_.f_19797_++;
        if (f_91080_ != null) f_91080_.m_86600_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * A key press: with a screen open, Escape closes it and Backspace edits the focused box. Otherwise
     * (and for any other key) every registered mapping bound to the key whose conflict context is
     * active gets a queued click, then InputEvent.Key is posted.
     */
    public void pressKey(int glfwKey) {
        if (f_91080_ != null && f_91080_.keyPressed(glfwKey)) return;
        for (KeyMapping mapping : KeyMapping.registered()) mapping.press(glfwKey);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(glfwKey, 0, 1, 0));
    }

    /** Draws one frame at the current mouse position and returns what it drew. */
    public GuiGraphics drawFrame() {
        GuiGraphics graphics = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT);
        Screen screen = f_91080_;
        if (screen == null) return graphics;
        screen.m_88315_(graphics, mouseX, mouseY, getPartialTick());
        labelWidgets(screen, graphics);
        Popup popup = PopupHandler.getCurrentPopup();
        if (PopupHandler.isPopupActive() && graphics.popupStart() < 0) popup.render(graphics, mouseX, mouseY, screen);
        return graphics;
    }

    /** The current screen drawn as text: its class and title, then each drawn text with its position, in draw order. */
    public String printScreen() {
        if (f_91080_ == null) return "[screen] none";
        GuiGraphics graphics = drawFrame();
        StringBuilder sb = new StringBuilder("[screen] " + name(f_91080_) + ": " + f_91080_.getTitle().getString());
        for (Drawn d : graphics.drawn()) {
            if (d.kind() != Kind.FILL && d.kind() != Kind.BLIT) sb.append("\n  ").append(d.describe());
        }
        return sb.toString();
    }

    /** Clicks the centre of the last drawn text or label containing the given text (case-insensitive). */
    public boolean clickText(String text) {
        if (f_91080_ == null) return false;
        String wanted = text.toLowerCase();
        List<Drawn> drawn = drawFrame().drawn();
        for (int i = drawn.size() - 1; i >= 0; i--) {
            Drawn d = drawn.get(i);
            if (d.isClickable() && d.text().toLowerCase().contains(wanted)) {
                click(d.area().centerX(), d.area().centerY());
                return true;
            }
        }
        return false;
    }

    /** Moves the mouse, draws a frame, then presses and releases the left button on the popup if one is shown, else on the screen. */
    public void click(int x, int y) {
        moveMouse(x, y);
        if (f_91080_ == null && !PopupHandler.isPopupActive()) return;
        drawFrame();
        if (PopupHandler.isPopupActive()) {
            Popup popup = PopupHandler.getCurrentPopup();
            popup.mouseClicked(x, y, 0);
            popup.mouseReleased(x, y, 0);
            return;
        }
        f_91080_.m_6375_(x, y, 0);
        if (f_91080_ != null) f_91080_.m_6348_(x, y, 0);
    }

    /** Scrolls the wheel at (x, y): the screen first, then any scroll area drawn under the mouse. */
    public void scroll(int x, int y, double delta) {
        moveMouse(x, y);
        if (f_91080_ == null || PopupHandler.isPopupActive()) return;
        GuiGraphics graphics = drawFrame();
        if (f_91080_.m_6050_(x, y, delta)) return;
        for (GuiEventListener listener : graphics.frameListeners()) {
            if (listener.m_6050_(x, y, delta)) return;
        }
    }

    /** Presses the left button at (x1, y1), drags to (x2, y2) in one move and releases it there. */
    public void drag(int x1, int y1, int x2, int y2) {
        moveMouse(x1, y1);
        if (f_91080_ == null || PopupHandler.isPopupActive()) return;
        drawFrame();
        f_91080_.m_6375_(x1, y1, 0);
        moveMouse(x2, y2);
        if (f_91080_ != null) f_91080_.m_7979_(x2, y2, 0, x2 - x1, y2 - y1);
        if (f_91080_ != null) f_91080_.m_6348_(x2, y2, 0);
    }

    /** Draws a frame, then types each character into the focused EditBox; false when no box is focused. */
    public boolean type(String text) {
        if (f_91080_ == null) return false;
        drawFrame();
        if (!(f_91080_.getFocused() instanceof EditBox box) || !box.isFocused()) return false;
        for (char c : text.toCharArray()) box.typeChar(c);
        return true;
    }

    /**
     * Widgets that draw no label of their own (e.g. textured nodes) get their message recorded right
     * after the blit that drew them at their bounds, clipped like it; otherwise before any popup.
     */
    private static void labelWidgets(Screen screen, GuiGraphics graphics) {
        Set<Drawn> claimed = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Renderable r : screen.renderables()) {
            if (!(r instanceof AbstractWidget w) || !w.f_93624_ || graphics.isLabelled(w) || w.getMessage() == null) continue;
            String label = w.getMessage().getString();
            if (label.isEmpty()) continue;
            GuiGraphics.Rect bounds = GuiGraphics.Rect.of(w.m_252754_(), w.m_252907_(), w.getWidth(), w.getHeight());
            List<Drawn> drawn = graphics.drawn();
            int index = -1;
            for (int i = 0; i < drawn.size(); i++) {
                Drawn d = drawn.get(i);
                if (d.kind() == Kind.BLIT && d.bounds().equals(bounds) && !claimed.contains(d)) {
                    index = i;
                    break;
                }
            }
            GuiGraphics.Rect area = bounds;
            if (index >= 0) {
                claimed.add(drawn.get(index));
                area = drawn.get(index).area();
                if (area == null) continue;
                index++;
            } else {
                index = graphics.popupStart() < 0 ? drawn.size() : graphics.popupStart();
            }
            String note = w.active ? null : "(disabled)";
            graphics.insert(index, new Drawn(Kind.WIDGET, label, w.m_252754_(), w.m_252907_(), 0xFFFFFF, bounds, area, note, w));
        }
    }

    private static String name(Object o) {
        String simple = o.getClass().getSimpleName();
        return simple.isEmpty() ? o.getClass().getName() : simple;
    }
}
