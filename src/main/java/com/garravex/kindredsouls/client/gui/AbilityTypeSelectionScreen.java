/*
 * Shows the offered ability types one per page, with a page counter, an optional 64x64 icon, a
 * name and a scrolling description and lore, and sends the chosen type's id to the server. m_7856_
 * builds the three footer buttons, the scroll area and a KonkreteScreenHandler over it, then fills
 * the area. The prev and next buttons change currentPage and refill the area, which also
 * re-enables or disables the buttons. m_88315_ draws the fixed parts straight from
 * availableTypes.get(currentPage) on every call, while the scroll area holds entries built only
 * when the page changes.
 */
package com.garravex.kindredsouls.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.garravex.kindredsouls.api.client.AbilityLoreRegistry;
import com.garravex.kindredsouls.network.C2S_SetAbilityTypePacket;
import com.garravex.kindredsouls.network.PacketRegistry;
import com.garravex.kindredsouls.network.S2C_OpenAbilityTypeScreenPacket;

import de.keksuccino.konkrete.gui.content.AdvancedButton;
import de.keksuccino.konkrete.gui.content.scrollarea.ScrollArea;
import de.keksuccino.konkrete.gui.content.scrollarea.ScrollAreaEntry;
import de.keksuccino.konkrete.gui.screens.popup.PopupHandler;

import java.awt.Color;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class AbilityTypeSelectionScreen extends Screen {

    /**
     * One page per element; while the list is non-empty, currentPage stays between 0 and size - 1
     * because the prev and next handlers guard both ends.
     */
    private final List<S2C_OpenAbilityTypeScreenPacket.AbilityTypeData> availableTypes;
    /**
     * Not reset in m_7856_, so rebuilding the widgets keeps the page that was showing.
     */
    private int currentPage = 0;
    private AdvancedButton prevButton;
    private AdvancedButton nextButton;
    private AdvancedButton selectButton;
    private ScrollArea contentScrollArea;
    private KonkreteScreenHandler contentScrollHandler;

    private static final Component TITLE = Component.m_237115_("gui.kindred_souls.abilityselect.title");
    private static final Component LORE_TITLE = Component.m_237115_("gui.kindred_souls.abilityselect.lore").m_130944_(ChatFormatting.GOLD, ChatFormatting.UNDERLINE);
    private static final Component PREV_BUTTON = Component.m_237113_("<");
    private static final Component NEXT_BUTTON = Component.m_237113_(">");
    private static final Component SELECT_BUTTON = Component.m_237115_("gui.kindred_souls.abilityselect.select");
    private static final Component NO_ABILITIES = Component.m_237115_("gui.kindred_souls.abilityselect.none").m_130940_(ChatFormatting.RED);

    protected static final Color SCREEN_BACKGROUND_COLOR = new Color(54, 54, 54);
    protected static final Color ENTRY_BACKGROUND_COLOR = new Color(92, 92, 92);
    protected static final Color HEADER_FOOTER_COLOR = new Color(33, 33, 33);
    protected static final Color BUTTON_COLOR_IDLE = new Color(100, 100, 100);
    protected static final Color BUTTON_COLOR_HOVER = new Color(130, 130, 130);
    protected static final Color BUTTON_COLOR_BORDER = new Color(180, 180, 180);

    public AbilityTypeSelectionScreen(List<S2C_OpenAbilityTypeScreenPacket.AbilityTypeData> availableTypes) {
        super(TITLE);
        this.availableTypes = availableTypes;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Returning here leaves the buttons and scroll area unset, so nothing is built or filled.
        if (this.f_96541_ == null) return;

        int buttonWidth = 100;
        int smallButtonWidth = 40;
        int buttonY = this.f_96544_ - 35;
        int buttonGap = 10;

        // The select button is centred and the small buttons sit 10 apart on each side; with
        // f_96543_ of 400, select is at 150, prev at 100 and next at 260.
        int selectButtonX = this.f_96543_ / 2 - buttonWidth / 2;
        this.selectButton = new AdvancedButton(selectButtonX, buttonY, buttonWidth, 20, SELECT_BUTTON.getString(), true, (btn) -> {
            // The empty check keeps get from throwing; the id sent is that of the page in view,
            // and m_91152_(null) runs only after the packet is sent.
            if (!availableTypes.isEmpty()) {
                S2C_OpenAbilityTypeScreenPacket.AbilityTypeData selected = availableTypes.get(currentPage);
                PacketRegistry.sendToServer(new C2S_SetAbilityTypePacket(selected.getId()));
                if (this.f_96541_ != null) this.f_96541_.m_91152_(null);
            }
        });
        colorizeButton(selectButton);
        this.m_142416_(selectButton);

        int prevButtonX = selectButtonX - smallButtonWidth - buttonGap;
        this.prevButton = new AdvancedButton(prevButtonX, buttonY, smallButtonWidth, 20, PREV_BUTTON.getString(), true, (btn) -> {
            if (currentPage > 0) {
                currentPage--;
                populateContentScrollArea();
            }
        });
        colorizeButton(prevButton);
        this.m_142416_(prevButton);

        int nextButtonX = selectButtonX + buttonWidth + buttonGap;
        this.nextButton = new AdvancedButton(nextButtonX, buttonY, smallButtonWidth, 20, NEXT_BUTTON.getString(), true, (btn) -> {
            if (currentPage < availableTypes.size() - 1) {
                currentPage++;
                populateContentScrollArea();
            }
        });
        colorizeButton(nextButton);
        this.m_142416_(nextButton);

        // The area spans from y 155 down to f_96544_ - 45, stopping 5 above the footer band; with
        // f_96544_ of 300 the height is 100, and x is always 50 since the width is f_96543_ - 100.
        int scrollY = 155;
        int scrollHeight = this.f_96544_ - 40 - scrollY - 5;
        int scrollWidth = this.f_96543_ - 100;
        int scrollX = (this.f_96543_ - scrollWidth) / 2;

        this.contentScrollArea = new ScrollArea(scrollX, scrollY, scrollWidth, scrollHeight);
        this.contentScrollArea.backgroundColor = SCREEN_BACKGROUND_COLOR;

        // The handler covers the same rectangle as the scroll area, so clicks inside it go through
        // the handler's own rules.
        this.contentScrollHandler = new KonkreteScreenHandler(this.contentScrollArea);
        this.m_142416_(this.contentScrollHandler);

        // Must come after the buttons exist, because populateContentScrollArea calls
        // updateButtons, which uses all three.
        populateContentScrollArea();
    }

    private void populateContentScrollArea() {
        if (this.contentScrollArea == null) return;
        ScrollArea sa = this.contentScrollArea;
        // Entries are cleared first so paging replaces the previous type's text instead of
        // appending to it.
        sa.getEntries().clear();

        updateButtons();

        if (!availableTypes.isEmpty()) {
            S2C_OpenAbilityTypeScreenPacket.AbilityTypeData currentType = availableTypes.get(currentPage);
            // Text wraps 10 narrower than the area.
            int wrapWidth = sa.width - 10;

            ResourceLocation id = currentType.getId();
            AbilityLoreRegistry.LoreEntry entry = AbilityLoreRegistry.get(id);

            Component descComp = entry.description();
            Component loreComp = entry.lore();

            // Entries stack in order: grey description, a 10-high gap, the gold underlined lore
            // heading with 12 of padding, the dark grey lore text, and a 5-high gap at the end.
            sa.addEntry(new TextEntry(sa, descComp, wrapWidth, Style.f_131099_.m_131140_(ChatFormatting.GRAY), 0));
            sa.addEntry(new SpacerEntry(sa, 10));
            sa.addEntry(new TextEntry(sa, LORE_TITLE, wrapWidth, Style.f_131099_, 12));
            sa.addEntry(new TextEntry(sa, loreComp, wrapWidth, Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY).m_131155_(true), 0));
            sa.addEntry(new SpacerEntry(sa, 5));
        }
    }

    /**
     * With 3 types on page 2 (the last), prev is usable and next is not; with an empty list all
     * three are disabled, since 0 > 0 and 0 < -1 are both false.
     */
    private void updateButtons() {
        this.prevButton.setUseable(currentPage > 0);
        this.nextButton.setUseable(currentPage < availableTypes.size() - 1);
        this.selectButton.setUseable(!availableTypes.isEmpty());
    }

    private void colorizeButton(AdvancedButton button) {
        button.setBackgroundColor(BUTTON_COLOR_IDLE, BUTTON_COLOR_HOVER, BUTTON_COLOR_BORDER, BUTTON_COLOR_BORDER, 1);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Order matters: the full background, then the 40-high header and footer bands, then the
        // buttons from super, so the buttons draw over the bands.
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, SCREEN_BACKGROUND_COLOR.getRGB());
        guiGraphics.m_280509_(0, 0, this.f_96543_, 40, HEADER_FOOTER_COLOR.getRGB());
        guiGraphics.m_280653_(this.f_96547_, TITLE, this.f_96543_ / 2, 15, Color.WHITE.getRGB());
        guiGraphics.m_280509_(0, this.f_96544_ - 40, this.f_96543_, this.f_96544_, HEADER_FOOTER_COLOR.getRGB());

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);

        // Returns before any get call, so an empty list never indexes past the end.
        if (availableTypes.isEmpty()) {
            guiGraphics.m_280653_(this.f_96547_, NO_ABILITIES, this.f_96543_ / 2, this.f_96544_ / 2, 0xFFFFFF);
            return;
        }

        S2C_OpenAbilityTypeScreenPacket.AbilityTypeData currentType = availableTypes.get(currentPage);

        // Shown one-based, so page index 0 of 3 reads 1/3.
        Component page = Component.m_264642_("gui.kindred_souls.abilityselect.page", "%s/%s", currentPage + 1, availableTypes.size());
        guiGraphics.m_280653_(this.f_96547_, page, this.f_96543_ / 2, 48, 0xAAAAAA);

        ResourceLocation icon = currentType.getIcon();
        // The icon is optional; blending is turned on only for this draw.
        if (icon != null) {
            RenderSystem.enableBlend();
            guiGraphics.m_280163_(icon, this.f_96543_ / 2 - 32, 65, 0.0F, 0.0F, 64, 64, 64, 64);
            RenderSystem.disableBlend();
        }

        // A null name is replaced with m_237119_().
        Component name = currentType.getName() != null ? currentType.getName() : Component.m_237119_();
        guiGraphics.m_280653_(this.f_96547_, name, this.f_96543_ / 2, 140, 0xFFFFFF);

        if (this.contentScrollArea != null) {
            this.contentScrollArea.render(guiGraphics);
        }

        // Drawn last so an active popup sits above everything else.
        if (PopupHandler.isPopupActive()) {
            PopupHandler.getCurrentPopup().render(guiGraphics, mouseX, mouseY, this);
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Not static because it measures and draws with the screen's f_96547_; the lines are wrapped
     * once in the constructor, not on each draw.
     */
    private class TextEntry extends ScrollAreaEntry {
        private final List<FormattedCharSequence> lines;
        private final int height;
        private final int textHeight;

        public TextEntry(ScrollArea parent, Component text, int wrapWidth, Style style, int padding) {
            super(parent);
            Component nonNullText = (text == null) ? Component.m_237119_() : text;
            this.lines = f_96547_.m_92923_(nonNullText.m_6881_().m_6270_(style), wrapWidth);
            // Each line takes f_92710_ + 1; with f_92710_ of 9, three lines give 30, and padding
            // 12 makes the entry 42 high.
            this.textHeight = lines.size() * (f_96547_.f_92710_ + 1);
            this.height = textHeight + padding;
        }

        @Override
        public void renderEntry(GuiGraphics guiGraphics) {
            if (!this.isVisible()) return;
            // The padding is split above and below the text; in the 42-high example the first line
            // starts 6 below the entry top.
            int lineY = this.y + (this.height - this.textHeight) / 2;
            for (FormattedCharSequence line : lines) {
                // x is the midpoint of the entry width minus the grabber width, the same for every
                // line.
                int centeredX = this.x + (this.getWidth() - this.parent.grabberwidth) / 2;
                guiGraphics.m_280648_(f_96547_, line, centeredX, lineY, 0xFFFFFF);
                lineY += f_96547_.f_92710_ + 1;
            }
        }

        @Override
        public int getHeight() { return this.height; }
    }

    /**
     * Draws nothing; it only adds its height to the gaps between text entries.
     */
    private static class SpacerEntry extends ScrollAreaEntry {
        private final int height;
        public SpacerEntry(ScrollArea parent, int height) {
            super(parent);
            this.height = height;
        }
        @Override
        public void renderEntry(GuiGraphics guiGraphics) {}
        @Override
        public int getHeight() { return this.height; }
    }
}
