/*
 * Shows a centred scrollable list of two role entries, GUARDIAN and WARD. Clicking one sends
 * C2S_SetRolePacket with that literal and passes null to f_96541_.m_91152_. m_7856_ builds the
 * list and wraps it in KonkreteScreenHandler, and m_88315_ paints the background, header, footer,
 * list, widgets and any popup in that order. Each RoleEntry owns a button that is fitted to its
 * row every frame, with the role's name and description drawn centred on it.
 */
package com.garravex.kindredsouls.client.gui;

import com.garravex.kindredsouls.network.C2S_SetRolePacket;
import com.garravex.kindredsouls.network.PacketRegistry;

import de.keksuccino.konkrete.gui.content.AdvancedButton;
import de.keksuccino.konkrete.gui.content.scrollarea.ScrollArea;
import de.keksuccino.konkrete.gui.content.scrollarea.ScrollAreaEntry;
import de.keksuccino.konkrete.gui.screens.popup.PopupHandler;
import de.keksuccino.konkrete.input.MouseInput;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class RoleSelectionScreen extends Screen {

    private static final Component TITLE = Component.m_237115_("gui.kindred_souls.roleselect.title");
    private static final Component GUARDIAN_NAME = Component.m_237115_("gui.kindred_souls.roleselect.guardian");
    private static final Component GUARDIAN_DESC = Component.m_237115_("gui.kindred_souls.roleselect.guardian.desc");
    private static final Component WARD_NAME = Component.m_237115_("gui.kindred_souls.roleselect.ward");
    private static final Component WARD_DESC = Component.m_237115_("gui.kindred_souls.roleselect.ward.desc");

    /**
     * Null until m_7856_ runs, which is why m_88315_ checks it.
     */
    private ScrollArea scrollArea;

    protected static final Color SCREEN_BACKGROUND_COLOR = new Color(54, 54, 54);
    protected static final Color ENTRY_BACKGROUND_COLOR = new Color(92, 92, 92);
    protected static final Color HEADER_FOOTER_COLOR = new Color(33, 33, 33);

    public RoleSelectionScreen() {
        super(TITLE);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        if (this.f_96541_ == null) return;

        int scrollWidth = 250;
        int scrollHeight = this.f_96544_ - 100;
        // Centres the 250-wide list: a width of 400 gives x = 200 - 125 = 75. The list runs from y
        // 50 to 50 pixels above the bottom.
        int scrollX = this.f_96543_ / 2 - scrollWidth / 2;
        int scrollY = 50;

        this.scrollArea = new ScrollArea(scrollX, scrollY, scrollWidth, scrollHeight);
        this.scrollArea.backgroundColor = ENTRY_BACKGROUND_COLOR;

        // Each callback fixes its own role string; RoleEntry knows nothing about roles and only
        // runs the Runnable it is given.
        this.scrollArea.addEntry(new RoleEntry(scrollArea, GUARDIAN_NAME, GUARDIAN_DESC, () -> {
            PacketRegistry.sendToServer(new C2S_SetRolePacket("GUARDIAN"));
            if (this.f_96541_ != null) this.f_96541_.m_91152_(null);
        }));

        this.scrollArea.addEntry(new RoleEntry(scrollArea, WARD_NAME, WARD_DESC, () -> {
            PacketRegistry.sendToServer(new C2S_SetRolePacket("WARD"));
            if (this.f_96541_ != null) this.f_96541_.m_91152_(null);
        }));

        m_142416_(new KonkreteScreenHandler(this.scrollArea));
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        guiGraphics.m_280509_(0, 0, f_96543_, f_96544_, SCREEN_BACKGROUND_COLOR.getRGB());

        // Header
        guiGraphics.m_280509_(0, 0, f_96543_, 40, HEADER_FOOTER_COLOR.getRGB());
        guiGraphics.m_280653_(this.f_96547_, TITLE, this.f_96543_ / 2, 15, Color.WHITE.getRGB());

        // Footer
        guiGraphics.m_280509_(0, this.f_96544_ - 40, this.f_96543_, this.f_96544_, HEADER_FOOTER_COLOR.getRGB());

        // Render scroll area
        if (this.scrollArea != null) {
            this.scrollArea.render(guiGraphics);
        }

        // Widgets are drawn after the scroll area
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);

        if (PopupHandler.isPopupActive()) {
            PopupHandler.getCurrentPopup().render(guiGraphics, mouseX, mouseY, this);
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    public class RoleEntry extends ScrollAreaEntry {
        public final AdvancedButton button;
        private final Component name;
        private final Component description;

        public RoleEntry(ScrollArea parent, Component name, Component description, Runnable onClick) {
            super(parent);
            this.name = name;
            this.description = description;

            // The label is empty because renderEntry draws the name and description itself on two
            // lines. The width set here is replaced every frame.
            this.button = new AdvancedButton(0, 0, parent.width - 10, 40, "", true, (btn) -> onClick.run());

            this.button.setBackgroundColor(
                    new Color(100, 100, 100),
                    new Color(130, 130, 130),
                    new Color(180, 180, 180),
                    new Color(199, 199, 199),
                    1
            );
        }

        @Override
        public void renderEntry(GuiGraphics guiGraphics) {
            if (!this.isVisible()) return;

            // 1. Set Bounds
            this.button.m_252865_(this.x + 1);
            this.button.m_253211_(this.y + 1);
            // The width follows the entry minus the grabber and a 1-pixel inset on each side,
            // replacing the width given in the constructor.
            this.button.m_93674_(this.getWidth() - 2 - this.parent.grabberwidth);
            this.button.setHeight(this.getHeight() - 2);

            // 2. Draw the Button
            this.button.m_88315_(guiGraphics, MouseInput.getMouseX(), MouseInput.getMouseY(), Minecraft.m_91087_().getPartialTick());

            // 3. Draw Text ON TOP of the button

            int textColor = Color.WHITE.getRGB();
            int descColor = Color.LIGHT_GRAY.getRGB();

            // Centered horizontally on the entry
            guiGraphics.m_280653_(RoleSelectionScreen.this.f_96547_, this.name, this.x + this.getWidth() / 2, this.y + 8, textColor);
            guiGraphics.m_280653_(RoleSelectionScreen.this.f_96547_, this.description, this.x + this.getWidth() / 2, this.y + 22, descColor);
        }

        @Override
        public int getHeight() {
            // 42 leaves a 1-pixel margin above and below the 40-pixel button that renderEntry
            // sizes from this height.
            return 42;
        }
    }
}
