/*
 * Screen for the client (@OnlyIn(Dist.CLIENT)) that shows ability tabs beside a window holding a
 * grid of skill nodes that can be panned. The nodes and tabs come from the records of
 * S2C_OpenSkillTreeScreenPacket, and confirming a node in a YesNoPopup sends
 * C2S_UnlockSkillPacket. The constructor builds one widget per record. m_7856_ passes them to
 * m_142416_, stacks the tabs and reapplies the selected tab. Selecting a tab resets the pan and
 * sets f_93624_ on only the skills whose parentTabId matches it, and that flag then gates hit
 * tests, connections, drawing and tooltips. Dragging with button 0, when the press started on
 * empty window space, moves panX and panY, which m_88315_ applies to node positions and the
 * background each frame.
 */
package com.garravex.kindredsouls.client.gui;

import com.google.common.collect.Maps;
import com.mojang.blaze3d.systems.RenderSystem;
import com.garravex.kindredsouls.network.C2S_UnlockSkillPacket;
import com.garravex.kindredsouls.network.PacketRegistry;
import com.garravex.kindredsouls.network.S2C_OpenSkillTreeScreenPacket;

import de.keksuccino.konkrete.gui.content.AdvancedButton;
import de.keksuccino.konkrete.gui.screens.popup.PopupHandler;
import de.keksuccino.konkrete.gui.screens.popup.YesNoPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SkillTreeScreen extends Screen {
    private static final ResourceLocation WIDGETS_LOCATION = new ResourceLocation("minecraft:textures/gui/advancements/widgets.png");
    private static final ResourceLocation WINDOW_LOCATION = new ResourceLocation("minecraft:textures/gui/advancements/window.png");

    /**
     * LinkedHashMap keeps the packet's tab order, which sets the stacking order and the fallback
     * tab. A repeated id keeps its first position but holds the last widget.
     */
    private final Map<ResourceLocation, AbilityTabWidget> tabs = Maps.newLinkedHashMap();
    /**
     * HashMap, so drawing, connections and tooltip checks visit nodes in no fixed order. A
     * repeated skill id keeps only the last widget.
     */
    private final Map<ResourceLocation, SkillWidget> skills = Maps.newHashMap();
    private AbilityTabWidget selectedTab;
    /**
     * Pixel offset added to every node and the background. It is reset to 0 on each tab selection
     * and clamped in m_7979_.
     */
    private double panX;
    private double panY;
    /**
     * Set in m_6375_ when button 0 is pressed on empty window space and cleared on button 0 in
     * m_6348_. While it is true, m_7979_ consumes the drag.
     */
    private boolean isPanning;

    private static final int WINDOW_WIDTH = 252;
    private static final int WINDOW_HEIGHT = 140;
    private static final int TAB_WIDTH = 28;
    private static final int TAB_HEIGHT = 32;
    private static final int SKILL_NODE_SIZE = 26;
    /**
     * One grid unit is 38px across or 30px down, so 26px nodes leave 12px gaps horizontally and
     * 4px gaps vertically.
     */
    private static final int SKILL_X_SPACING = 38;
    private static final int SKILL_Y_SPACING = 30;

    /**
     * Each tab's click handler routes to setSelectedTab. If selectedTabId names no tab, the first
     * tab in packet order is chosen. With no tabs, selectedTab stays null, and every method
     * reading it checks for that.
     */
    public SkillTreeScreen(List<S2C_OpenSkillTreeScreenPacket.AbilityTabData> tabData, List<S2C_OpenSkillTreeScreenPacket.SkillData> skillData, ResourceLocation selectedTabId) {
        super(Component.m_237113_("Skill Tree"));
        for (S2C_OpenSkillTreeScreenPacket.SkillData data : skillData) {
            skills.put(data.id(), new SkillWidget(data));
        }
        for (S2C_OpenSkillTreeScreenPacket.AbilityTabData data : tabData) {
            this.tabs.put(data.id(), new AbilityTabWidget(data, tab -> setSelectedTab(tab, true)));
        }
        AbilityTabWidget toSelect = this.tabs.get(selectedTabId);
        if (toSelect == null && !this.tabs.isEmpty()) toSelect = this.tabs.values().iterator().next();
        this.selectedTab = toSelect;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // With f_96541_ null the method stops before any widget is passed to m_142416_ or
        // positioned.
        if (this.f_96541_ == null) return;
        this.m_169413_();
        // Skill widgets are passed in hidden ones included; setSelectedTab sets their flags
        // afterwards.
        this.skills.values().forEach(this::m_142416_);
        // Tabs form a column left of the window. With f_96543_ of 427 the window starts at 87 and
        // the tabs at 87 - 28 + 4 = 63, so each 28px tab overlaps the window edge by 4px.
        int x = (this.f_96543_ - WINDOW_WIDTH) / 2 - TAB_WIDTH + 4;
        int y = (this.f_96544_ - WINDOW_HEIGHT) / 2;
        int i = 0;
        for (AbilityTabWidget tab : this.tabs.values()) {
            tab.m_252865_(x);
            tab.m_253211_(y + TAB_HEIGHT * i);
            this.m_142416_(tab);
            i++;
        }
        // Reapplies the current tab so the newly added skill widgets get their f_93624_ flags.
        // This also puts the pan back to 0.
        this.setSelectedTab(this.selectedTab, false);
    }

    private void setSelectedTab(AbilityTabWidget tab, boolean update) {
        // Clears the old tab's highlight before marking the new one. The pan is reset so the new
        // tree starts at the grid centre, then visibility is recomputed.
        if (tab == null) return;
        if (this.selectedTab != null) this.selectedTab.setSelected(false);
        this.selectedTab = tab;
        this.selectedTab.setSelected(true);
        this.panX = 0;
        this.panY = 0;
        this.updateWidgetVisibility();
    }

    private void updateWidgetVisibility() {
        if (this.selectedTab == null) return;
        ResourceLocation selectedId = this.selectedTab.tabData.id();
        for (SkillWidget widget : this.skills.values()) {
            // Skills of the other tabs are hidden, not removed.
            widget.f_93624_ = widget.skill.parentTabId().equals(selectedId);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            int x = (this.f_96543_ - WINDOW_WIDTH) / 2;
            int y = (this.f_96544_ - WINDOW_HEIGHT) / 2;
            // The bounds are strict, so a point exactly on a window edge coordinate falls through
            // to super.
            if (mouseX > x && mouseX < x + WINDOW_WIDTH && mouseY > y && mouseY < y + WINDOW_HEIGHT) {
                for (SkillWidget widget : this.skills.values()) {
                    // A visible skill under the pointer gets the event through super, so panning
                    // never starts on a node.
                    if (widget.f_93624_ && widget.m_5953_(mouseX, mouseY)) {
                        return super.m_6375_(mouseX, mouseY, button);
                    }
                }
                // Any other button-0 press inside the window starts panning and is consumed here
                // without calling super.
                this.isPanning = true;
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Only button 0 ends panning; releasing another button leaves it on.
            this.isPanning = false;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.isPanning) {
            // The extent starts at 0, so the grid origin is always inside it. For example, visible
            // skills at x 2 to 5 give minX 0 and maxX 5.
            int minX = 0, maxX = 0, minY = 0, maxY = 0;
            boolean hasWidgets = false;
            for (SkillWidget w : this.skills.values()) {
                if (!w.f_93624_) continue;
                minX = Math.min(minX, w.skill.x());
                maxX = Math.max(maxX, w.skill.x());
                minY = Math.min(minY, w.skill.y());
                maxY = Math.max(maxY, w.skill.y());
                hasWidgets = true;
            }

            // With no visible skill the drag is consumed and the pan stays as it was.
            if (!hasWidgets) return true;

            int windowLeft = (this.f_96543_ - WINDOW_WIDTH) / 2;
            int windowTop = (this.f_96544_ - WINDOW_HEIGHT) / 2;
            int windowCenterX = windowLeft + WINDOW_WIDTH / 2;
            int windowCenterY = windowTop + WINDOW_HEIGHT / 2;

            // The window position cancels out, because windowCenterX - windowLeft is always
            // WINDOW_WIDTH / 2. The limits depend only on the grid extent, the node size and the
            // 40px margin. On a tree smaller than the window they cross, and are taken the other
            // way round, so the tree is moved within the margins instead.
            double maxPanX = (maxX * SKILL_X_SPACING + SKILL_NODE_SIZE) - windowCenterX + windowLeft + 40;
            double minPanX = minX * SKILL_X_SPACING - windowCenterX + windowLeft + WINDOW_WIDTH - 40;
            double maxPanY = (maxY * SKILL_Y_SPACING + SKILL_NODE_SIZE) - windowCenterY + windowTop + 40;
            double minPanY = minY * SKILL_Y_SPACING - windowCenterY + windowTop + WINDOW_HEIGHT - 40;

            // Pan stays fractional here, and follows the mouse. Skills are placed with it truncated
            // to int, while the background receives it as a float.
            this.panX = Mth.m_14008_(this.panX + dragX, Math.min(-maxPanX, -minPanX), Math.max(-maxPanX, -minPanX));
            this.panY = Mth.m_14008_(this.panY + dragY, Math.min(-maxPanY, -minPanY), Math.max(-maxPanY, -minPanY));

            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Layers go back to front: m_280273_, then the window with its background, then the tabs,
        // then the connections and nodes between m_280588_ and m_280618_ over the window
        // rectangle, then tooltips and any active popup.
        this.m_280273_(guiGraphics);
        int x = (this.f_96543_ - WINDOW_WIDTH) / 2;
        int y = (this.f_96544_ - WINDOW_HEIGHT) / 2;
        this.renderWindow(guiGraphics, x, y);
        for (AbilityTabWidget tab : this.tabs.values()) {
            tab.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        }
        guiGraphics.m_280588_(x, y, x + WINDOW_WIDTH, y + WINDOW_HEIGHT);
        // Positions are updated first, so connections join this frame's nodes.
        for (SkillWidget widget : this.skills.values()) {
            // Every skill is repositioned, hidden ones too, so the bounds m_6375_ tests match the
            // current pan.
            widget.updatePosition(x, y, (int)this.panX, (int)this.panY);
        }
        renderConnections(guiGraphics, x, y);
        for (SkillWidget widget : this.skills.values()) {
            if (widget.f_93624_) widget.m_87963_(guiGraphics, mouseX, mouseY, partialTicks);
        }
        guiGraphics.m_280618_();
        // Tooltips come after m_280618_, outside the section given the window rectangle.
        renderTooltips(guiGraphics, mouseX, mouseY, x, y);
        if (PopupHandler.isPopupActive()) {
            // Drawn last so the popup lies over everything else.
            PopupHandler.getCurrentPopup().render(guiGraphics, mouseX, mouseY, this);
        }
    }

    private void renderWindow(GuiGraphics guiGraphics, int x, int y) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        if (this.selectedTab != null) {
            // The background texture is offset against the pan, so it moves with the skills, and
            // drawn with a 32x32 texture size.
            guiGraphics.m_280163_(this.selectedTab.tabData.background(), x, y, (float)-this.panX, (float)-this.panY, WINDOW_WIDTH, WINDOW_HEIGHT, 32, 32);
        }
        // The window texture is drawn after the tab background, so it lies on top of it.
        guiGraphics.m_280218_(WINDOW_LOCATION, x, y, 0, 0, WINDOW_WIDTH, WINDOW_HEIGHT);
        if (this.selectedTab != null) {
            guiGraphics.m_280614_(this.f_96547_, this.selectedTab.tabData.name(), x + 8, y + 6, 0x404040, false);
        }
    }

    /**
     * Each visible skill gets one connection per dependency that resolves to a visible skill.
     * Dependencies missing from the map, or on another tab, draw nothing. The texture row follows
     * the child's isUnlocked, not the parent's.
     */
    private void renderConnections(GuiGraphics gui, int x, int y) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, WIDGETS_LOCATION);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        for (SkillWidget widget : this.skills.values()) {
            if (!widget.f_93624_) continue;
            for (ResourceLocation depId : widget.skill.dependencies()) {
                SkillWidget parentWidget = this.skills.get(depId);
                if (parentWidget != null && parentWidget.f_93624_) {
                    drawConnectionLine(gui, widget.m_252754_(), widget.m_252907_(), parentWidget.m_252754_(), parentWidget.m_252907_(), widget.skill.isUnlocked());
                }
            }
        }
    }

    private void drawConnectionLine(GuiGraphics gui, int childX, int childY, int parentX, int parentY, boolean unlocked) {
        // Connections join node centres, 13px in from each node's corner, and are 10px thick
        // around them.
        int x1 = childX + SKILL_NODE_SIZE / 2;
        int y1 = childY + SKILL_NODE_SIZE / 2;
        int x2 = parentX + SKILL_NODE_SIZE / 2;
        int y2 = parentY + SKILL_NODE_SIZE / 2;
        // Unlocked links use texture row v 166 and others v 182; the corner piece uses 176 or 192.
        int vOffset = unlocked ? 0 : 16;

        RenderSystem.enableBlend();
        // dx and dy point from the parent centre to the child centre.
        int dx = x1 - x2;
        int dy = y1 - y2;
        // Runs start at the smaller coordinate, so a child left of or above its parent still gets
        // a positive width and height.
        if (dx == 0) {
            gui.m_280218_(WIDGETS_LOCATION, x1 - 5, Math.min(y1, y2), 0, 166 + vOffset, 10, Math.abs(dy));
        } else if (dy == 0) {
            gui.m_280218_(WIDGETS_LOCATION, Math.min(x1, x2), y1 - 5, 0, 166 + vOffset, Math.abs(dx), 10);
        } else {
            // For a diagonal pair the path is an elbow: a horizontal run on the parent's centre
            // row, a vertical run on the child's centre column, and a 10x10 corner at (x1 - 5, y2
            // - 5). For example, child (200, 120) and parent (124, 60) give a run from x 124 of
            // width 76 at y 55, a run from y 60 of height 60 at x 195, and the corner at (195,
            // 55).
            int xDir = Mth.m_14205_(dx);
            int yDir = Mth.m_14205_(dy);
            gui.m_280218_(WIDGETS_LOCATION, Math.min(x1, x2), y2 - 5, 0, 166 + vOffset, Math.abs(dx), 10);
            gui.m_280218_(WIDGETS_LOCATION, x1 - 5, Math.min(y1, y2), 0, 166 + vOffset, 10, Math.abs(dy));
            // When xDir times yDir is positive the corner uses u 0, otherwise u 10.
            gui.m_280218_(WIDGETS_LOCATION, x1 - 5, y2 - 5, xDir * yDir > 0 ? 0 : 10, 176 + vOffset, 10, 10);
        }
    }

    private void renderTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY, int x, int y) {
        for (AbilityTabWidget tab : this.tabs.values()) {
            // Every tab passing m_5953_ shows its name, selected or not.
            if (tab.m_5953_(mouseX, mouseY)) {
                guiGraphics.m_280557_(this.f_96547_, tab.tabData.name(), mouseX, mouseY);
            }
        }
        // Skill tooltips need the pointer inside the window rectangle, so a part of a node lying
        // outside it gives no tooltip.
        if (mouseX > x && mouseX < x + WINDOW_WIDTH && mouseY > y && mouseY < y + WINDOW_HEIGHT) {
            for (SkillWidget widget : this.skills.values()) {
                if (widget.f_93624_ && widget.m_5953_(mouseX, mouseY)) {
                    widget.renderTooltip(guiGraphics, mouseX, mouseY);
                }
            }
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_7379_() {
        if (this.f_96541_ != null) this.f_96541_.m_91152_(null);
    }

    /**
     * Tab button for one tab record. Its press goes to the onClick consumer from the screen; the
     * handler given to AdvancedButton does nothing.
     */
    class AbilityTabWidget extends AdvancedButton {
        private final S2C_OpenSkillTreeScreenPacket.AbilityTabData tabData;
        private boolean isSelected;
        private final Consumer<AbilityTabWidget> onClick;

        public AbilityTabWidget(S2C_OpenSkillTreeScreenPacket.AbilityTabData tabData, Consumer<AbilityTabWidget> onClick) {
            super(0, 0, TAB_WIDTH, TAB_HEIGHT, tabData.name().getString(), true, btn -> {});
            this.tabData = tabData;
            this.onClick = onClick;
        }

        @Override
        public void m_5691_() {
            this.onClick.accept(this);
        }

        public void setSelected(boolean selected) {
            this.isSelected = selected;
        }

        public void m_87963_(GuiGraphics gui, int mouseX, int mouseY, float partialTicks) {
            // Hover is recomputed on every draw from the widget's bounds, including the left and
            // top edges and excluding the right and bottom ones. Sprite row: v 32 when selected,
            // 64 when hovered but not selected, else 0.
            this.f_93622_ = mouseX >= this.m_252754_() && mouseY >= this.m_252907_() && mouseX < this.m_252754_() + this.f_93618_ && mouseY < this.m_252907_() + this.f_93619_;
            RenderSystem.setShader(GameRenderer::m_172817_);
            RenderSystem.setShaderTexture(0, this.f_93617_);
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            int vOffset = 0;
            if (this.isSelected) vOffset = 32;
            else if (this.f_93622_) vOffset = 64;
            gui.m_280218_(this.f_93617_, this.m_252754_(), this.m_252907_(), 0, vOffset, this.f_93618_, this.f_93619_);
            // The 16px icon at (6, 8) is centred in the 28x32 tab: 6 + 16 + 6 = 28 and 8 + 16 + 8
            // = 32.
            gui.m_280163_(this.tabData.icon(), this.m_252754_() + 6, this.m_252907_() + 8, 0, 0, 16, 16, 16, 16);
        }
    }

    /**
     * Node button for one skill record. It starts hidden until updateWidgetVisibility matches its
     * tab.
     */
    class SkillWidget extends AdvancedButton {
        private final S2C_OpenSkillTreeScreenPacket.SkillData skill;

        public SkillWidget(S2C_OpenSkillTreeScreenPacket.SkillData skill) {
            super(0, 0, SKILL_NODE_SIZE, SKILL_NODE_SIZE, skill.name().getString(), true, btn -> {});
            this.skill = skill;
            this.f_93624_ = false;
        }

        public void updatePosition(int windowX, int windowY, int panX, int panY) {
            // Grid (0,0) is centred in the window, and each step moves the node 38px across or
            // 30px down. For example, windowX 87, skill x 2 and pan 0 give 87 + 126 - 13 + 76 =
            // 276.
            int x = windowX + WINDOW_WIDTH / 2 - SKILL_NODE_SIZE / 2 + skill.x() * SKILL_X_SPACING + panX;
            // For example, windowY 50, skill y 1 and pan 0 give 50 + 70 - 13 + 30 = 137.
            int y = windowY + WINDOW_HEIGHT / 2 - SKILL_NODE_SIZE / 2 + skill.y() * SKILL_Y_SPACING + panY;
            this.m_252865_(x);
            this.m_253211_(y);
        }

        @Override
        public void m_5691_() {
            // Only skills reporting canUnlock open the confirmation; a press on any other node
            // does nothing.
            if (skill.canUnlock() && SkillTreeScreen.this.f_96541_ != null) {

                Component title = Component.m_237113_("Unlock ").m_7220_(this.skill.name()).m_130946_("?");
                // An empty cost text counts as free, so the popup shows a fixed line instead of a
                // blank cost.
                Component cost = this.skill.costDescription().getString().isEmpty() ?
                        Component.m_237113_("This skill is free.") :
                        Component.m_237113_("This will cost: ").m_7220_(this.skill.costDescription());

                PopupHandler.displayPopup(new YesNoPopup(
                        250,
                        null,
                        150,
                        confirmed -> {
                            // The unlock request is sent only on confirmation, but both answers
                            // pass this screen to m_91152_.
                            if (confirmed) {
                                PacketRegistry.sendToServer(new C2S_UnlockSkillPacket(this.skill.id()));
                            }
                            if(SkillTreeScreen.this.f_96541_ != null) {
                                SkillTreeScreen.this.f_96541_.m_91152_(SkillTreeScreen.this);
                            }
                        },
                        new String[]{title.getString(), cost.getString()}
                ));
            }
        }

        public void m_87963_(GuiGraphics gui, int mouseX, int mouseY, float partialTicks) {
            if (!this.f_93624_) return;
            this.f_93622_ = mouseX >= this.m_252754_() && mouseY >= this.m_252907_() && mouseX < this.m_252754_() + this.f_93618_ && mouseY < this.m_252907_() + this.f_93619_;
            RenderSystem.setShader(GameRenderer::m_172817_);
            RenderSystem.setShaderTexture(0, this.f_93617_);
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            int u = 0, v = 128;
            // Sprite column by state, all on row v 128: u 26 when unlocked, 0 when it can be
            // unlocked, 52 otherwise.
            if (skill.isUnlocked()) u = 26;
            else if (skill.canUnlock()) u = 0;
            else u = 52;
            gui.m_280218_(this.f_93617_, this.m_252754_(), this.m_252907_(), u, v, this.f_93618_, this.f_93619_);
            // The 5px inset centres the 16px icon in the 26px node: 5 + 16 + 5 = 26.
            gui.m_280163_(skill.icon(), this.m_252754_() + 5, this.m_252907_() + 5, 0, 0, 16, 16, 16, 16);
        }

        public void renderTooltip(GuiGraphics gui, int mouseX, int mouseY) {
            if (SkillTreeScreen.this.f_96547_ == null) return;
            List<Component> tooltip = new ArrayList<>();
            // The name line is green when the skill is unlocked and white otherwise.
            tooltip.add(skill.name().m_6881_().m_130940_(skill.isUnlocked() ? ChatFormatting.GREEN : ChatFormatting.WHITE));

            // The description goes through m_92923_ with 150, and each resulting line becomes its
            // own tooltip component.
            List<FormattedCharSequence> descLines = SkillTreeScreen.this.f_96547_.m_92923_(skill.description(), 150);
            for(FormattedCharSequence line : descLines) {
                // Collect the wrapped line's characters into plain text
                StringBuilder lineText = new StringBuilder();
                line.m_13731_((index, style, codePoint) -> {
                    lineText.appendCodePoint(codePoint);
                    return true;
                });
                tooltip.add(Component.m_237113_(lineText.toString()));
            }
            // An empty component separates the description from the status lines.
            tooltip.add(Component.m_237113_(""));

            if (skill.isUnlocked()) {
                tooltip.add(Component.m_237113_("UNLOCKED").m_130940_(ChatFormatting.GREEN));
            } else {
                // Only dependencies found in the map and still locked count as unmet, each listed
                // as a red "Req:" line. A dependency id with no widget is skipped and cannot clear
                // depsMet.
                boolean depsMet = true;
                for(ResourceLocation depId : skill.dependencies()) {
                    SkillWidget parent = SkillTreeScreen.this.skills.get(depId);
                    if (parent != null && !parent.skill.isUnlocked()) {
                        depsMet = false;
                        tooltip.add(Component.m_237113_("Req: ").m_130940_(ChatFormatting.RED).m_7220_(parent.skill.name()));
                    }
                }
                // An empty cost shows a green "Free". The cost part is then styled green when
                // canUnlock holds and red otherwise, while the "Cost: " label turns dark gray if
                // any dependency is unmet.
                Component cost = skill.costDescription().getString().isEmpty() ? Component.m_237113_("Free").m_130940_(ChatFormatting.GREEN) : skill.costDescription();
                Style costStyle = skill.canUnlock() ? Style.f_131099_.m_131140_(ChatFormatting.GREEN) : Style.f_131099_.m_131140_(ChatFormatting.RED);
                tooltip.add(Component.m_237113_("Cost: ").m_130940_(depsMet ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY).m_7220_(cost.m_6881_().m_130948_(costStyle)));
                // The hint shows under the same condition that lets m_5691_ open the popup.
                if (skill.canUnlock()) {
                    tooltip.add(Component.m_237113_("Click to unlock").m_130940_(ChatFormatting.YELLOW));
                }
            }
            gui.m_280666_(SkillTreeScreen.this.f_96547_, tooltip, mouseX, mouseY);
        }
    }
}
