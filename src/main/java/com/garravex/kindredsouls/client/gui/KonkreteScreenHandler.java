/*
 * Turns a Konkrete ScrollArea into a widget the screen can hold, so mouse events over the area
 * reach its entries. A press over the area's grabber sets wasClickingScrollbar, which the release
 * and drag handlers then report as consumed until the next release clears it. A press over a
 * hovered, visible entry triggers that entry's button for the role, player and request entry types
 * it knows. Any other press inside the area is consumed with no action, and the widget draws and
 * narrates nothing itself.
 */
package com.garravex.kindredsouls.client.gui;

import de.keksuccino.konkrete.gui.content.scrollarea.ScrollArea;
import de.keksuccino.konkrete.gui.content.scrollarea.ScrollAreaEntry;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class KonkreteScreenHandler extends AbstractWidget {

    private final ScrollArea scrollArea;
    /**
     * Set by a press on the grabber and cleared by the next release.
     */
    private boolean wasClickingScrollbar = false;

    public KonkreteScreenHandler(ScrollArea scrollArea) {
        // The bounds are copied from the scroll area once, here, and are not updated if the area
        // changes later.
        super(scrollArea.x, scrollArea.y, scrollArea.width, scrollArea.height, Component.m_237119_());
        this.scrollArea = scrollArea;
        this.f_93624_ = true;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Scroll-wheel input is never consumed here.
        return false;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only handles presses while f_93624_ is set and the scroll area reports itself hovered;
        // the grabber is tested before any entry.
        if (this.f_93624_ && this.scrollArea.isAreaHovered()) {
            if (this.scrollArea.isGrabberHovered()) {
                this.wasClickingScrollbar = true;
                return true;
            }

            // The first hovered, visible entry of a known type whose button is hit wins; other
            // types, such as plain text or spacer entries, are skipped.
            for (ScrollAreaEntry entry : this.scrollArea.getEntries()) {
                if (entry.isHovered() && entry.isVisible()) {
                    if (entry instanceof RoleSelectionScreen.RoleEntry roleEntry) {
                        roleEntry.button.m_5691_();
                        return true;
                    }
                    if (entry instanceof RequestScreen.PlayerEntryComponent playerEntry) {
                        playerEntry.button.m_5691_();
                        return true;
                    }
                    if (entry instanceof RequestScreen.RequestEntryComponent reqEntry) {
                        // The accept button is checked before deny; a null button is skipped, and
                        // if neither is hovered the loop moves on to the next entry.
                        if (reqEntry.acceptButton != null && reqEntry.acceptButton.m_198029_()) {
                            reqEntry.acceptButton.m_5691_();
                            return true;
                        }
                        if (reqEntry.denyButton != null && reqEntry.denyButton.m_198029_()) {
                            reqEntry.denyButton.m_5691_();
                            return true;
                        }
                    }
                }
            }
            // Presses inside the area are consumed even when no button was hit.
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (this.wasClickingScrollbar) {
            this.wasClickingScrollbar = false;
            // Only the release that ends a grabber press is consumed; the flag is cleared so later
            // releases pass through.
            return true;
        }
        return false;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drags are consumed only between a grabber press and its release.
        return this.wasClickingScrollbar;
    }

    @Override
    public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {

    }

    @Override
    public void m_168797_(NarrationElementOutput output) {

    }
}
