/*
 * Builds a client screen with two panels. The left panel lists other players from the PlayerInfo
 * collection under f_91074_.f_108617_, filtered by a search box and by a toggle that hides bound
 * players, with two buttons that send a GUARDIAN or WARD request to the selected player. The right
 * panel lists the RequestData handed to the constructor, and each incoming request gets accept and
 * deny buttons. onPlayerSelected sets the shared selection fields, populatePlayerList clears them
 * when that player drops out of the list, and updateSendRequestButtons enables the send buttons
 * from them. Sending or answering a request posts a packet through PacketRegistry.sendToServer,
 * echoes a chat line and then calls m_7379_.
 */
package com.garravex.kindredsouls.client.gui;

import com.garravex.kindredsouls.network.C2S_RespondToRequestPacket;
import com.garravex.kindredsouls.network.C2S_SendRequestPacket;
import com.garravex.kindredsouls.network.PacketRegistry;
import com.garravex.kindredsouls.network.RequestData;

import de.keksuccino.konkrete.gui.content.AdvancedButton;
import de.keksuccino.konkrete.gui.content.ExtendedEditBox;
import de.keksuccino.konkrete.gui.content.scrollarea.ScrollArea;
import de.keksuccino.konkrete.gui.content.scrollarea.ScrollAreaEntry;
import de.keksuccino.konkrete.gui.screens.popup.PopupHandler;
import de.keksuccino.konkrete.input.MouseInput;

import java.awt.Color;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class RequestScreen extends Screen {

    /**
     * The constructor sorts this list in place, so the caller's own list is reordered as well.
     */
    private final List<RequestData> requests;
    /**
     * Only the keys are consulted, through isPlayerBound: a player counts as bound when their UUID
     * is a key, whatever it maps to.
     */
    private final Map<UUID, UUID> boundPlayers;

    private ExtendedEditBox searchPlayerField;
    private AdvancedButton hideBoundCheckbox;

    private AdvancedButton sendGuardianRequestButton;
    private AdvancedButton sendWardRequestButton;
    private AdvancedButton doneButton;
    private ScrollArea playerListArea;
    private ScrollArea requestListArea;

    /**
     * Target of both send buttons; null means no selection, and then updateSendRequestButtons
     * keeps both buttons unusable.
     */
    private UUID selectedTargetPlayerUUID;
    private String selectedTargetPlayerName;
    /**
     * Starts true, so bound players are hidden when the screen first opens; the toggle button
     * flips it.
     */
    private boolean hideBound = true;


    private static final Component TITLE = Component.m_237115_("gui.kindred_souls.request_screen.title");
    private static final Component SEND_TITLE = Component.m_237115_("gui.kindred_souls.request_screen.send_title");
    private static final Component LIST_TITLE = Component.m_237115_("gui.kindred_souls.request_screen.list_title");
    private static final Component SEARCH_PLAYER = Component.m_237115_("gui.kindred_souls.search_player");
    private static final Component HIDE_BOUND = Component.m_237115_("gui.kindred_souls.hide_bound");
    private static final Component REQ_GUARDIAN = Component.m_237115_("gui.kindred_souls.roleselect.guardian");
    private static final Component REQ_WARD = Component.m_237115_("gui.kindred_souls.roleselect.ward");
    private static final Component DONE = Component.m_237115_("gui.done");
    private static final Component ACCEPT = Component.m_237115_("gui.kindred_souls.request.accept");
    private static final Component DENY = Component.m_237115_("gui.kindred_souls.request.deny");

    protected static final Color SCREEN_BACKGROUND_COLOR = new Color(54, 54, 54);
    protected static final Color ENTRY_BACKGROUND_COLOR = new Color(92, 92, 92);
    protected static final Color HEADER_FOOTER_COLOR = new Color(33, 33, 33);
    protected static final Color BUTTON_COLOR_IDLE = new Color(100, 100, 100);
    protected static final Color BUTTON_COLOR_HOVER = new Color(130, 130, 130);
    protected static final Color BUTTON_COLOR_SELECTED = Color.DARK_GRAY;


    public RequestScreen(List<RequestData> requests, Map<UUID, UUID> boundPlayers) {
        super(TITLE);
        this.requests = requests;
        this.boundPlayers = boundPlayers;
        // Boolean false orders before true, so incoming requests come first: [outgoing A, incoming
        // B] becomes [incoming B, outgoing A]. An unmodifiable list makes this throw.
        this.requests.sort(Comparator.comparing(RequestData::isOutgoing));
    }

    public boolean isPlayerBound(UUID playerUUID) {
        return this.boundPlayers.containsKey(playerUUID);
    }


    @Override
    protected void m_7856_() {
        super.m_7856_();
        // If either is null nothing is built and every widget field stays null; m_88315_ still
        // works because it null-checks both scroll areas.
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) return;

        int screenCenterX = this.f_96543_ / 2;
        int currentY = 50;
        int leftPanelWidth = 150;
        // The left panel ends 10 pixels left of centre; a width of 400 gives x = 200 - 150 - 10 =
        // 40.
        int leftPanelX = screenCenterX - leftPanelWidth - 10;

        this.searchPlayerField = new ExtendedEditBox(this.f_96547_, leftPanelX, currentY, leftPanelWidth, 20, Component.m_237119_(), true);
        this.searchPlayerField.m_94167_(SEARCH_PLAYER.getString());
        // Every text change rebuilds the player list, so filtering follows each keystroke.
        this.searchPlayerField.m_94151_(text -> this.populatePlayerList());
        m_142416_(this.searchPlayerField);
        currentY += 24;

        // Hide Bound Checkbox
        this.hideBoundCheckbox = new AdvancedButton(leftPanelX, currentY, leftPanelWidth, 20, "", false, (btn) -> {
            this.hideBound = !this.hideBound;
            this.updateHideBoundButtonText();
            this.populatePlayerList();
        });
        // Sets the first label, because the button is created with an empty one.
        this.updateHideBoundButtonText();
        colorizeButton(this.hideBoundCheckbox);
        m_142416_(this.hideBoundCheckbox);
        currentY += 24;
        // The player list fills the space from below the toggle to 110 pixels above the bottom,
        // which leaves room for the two send buttons. With a height of 300 it runs from y 98 to y
        // 190 (height 92), and the send buttons sit at y 195 and y 219.
        int listBottom = f_96544_ - 110;
        int listHeight = listBottom - currentY;
        this.playerListArea = new ScrollArea(leftPanelX, currentY, leftPanelWidth, listHeight);
        this.playerListArea.backgroundColor = ENTRY_BACKGROUND_COLOR;
        m_142416_(new KonkreteScreenHandler(this.playerListArea));
        currentY = listBottom + 5;

        this.sendGuardianRequestButton = new AdvancedButton(leftPanelX, currentY, leftPanelWidth, 20, REQ_GUARDIAN.getString(), false, btn -> sendRequest("GUARDIAN"));
        colorizeButton(this.sendGuardianRequestButton);
        m_142416_(this.sendGuardianRequestButton);
        currentY += 24;
        this.sendWardRequestButton = new AdvancedButton(leftPanelX, currentY, leftPanelWidth, 20, REQ_WARD.getString(), false, btn -> sendRequest("WARD"));
        colorizeButton(this.sendWardRequestButton);
        m_142416_(this.sendWardRequestButton);

        int rightPanelWidth = 200;
        int rightPanelX = screenCenterX + 10;
        currentY = 50;
        // The request list runs from y 50 to 50 pixels above the bottom, so it ends above the
        // 40-pixel footer.
        int requestListHeight = this.f_96544_ - 100;
        this.requestListArea = new ScrollArea(rightPanelX, currentY, rightPanelWidth, requestListHeight);
        this.requestListArea.backgroundColor = ENTRY_BACKGROUND_COLOR;
        m_142416_(new KonkreteScreenHandler(this.requestListArea));
        populateRequestList();

        this.doneButton = new AdvancedButton((this.f_96543_ - 100) / 2, this.f_96544_ - 35, 100, 20, DONE.getString(), false, (btn) -> m_7379_());
        colorizeButton(this.doneButton);
        m_142416_(this.doneButton);

        // Filled only after both send buttons exist, because populatePlayerList can call
        // updateSendRequestButtons when an earlier selection is still set.
        populatePlayerList();
        updateSendRequestButtons();
    }

    private void updateHideBoundButtonText() {
        // The label is HIDE_BOUND followed by " (ON)" or " (OFF)" for the current hideBound value.
        this.hideBoundCheckbox.m_93666_(Component.m_237113_("").m_7220_(HIDE_BOUND).m_130946_(this.hideBound ? " (ON)" : " (OFF)"));
    }

    private void colorizeButton(AdvancedButton button) {
        button.setBackgroundColor(BUTTON_COLOR_IDLE, BUTTON_COLOR_HOVER, BUTTON_COLOR_HOVER, BUTTON_COLOR_HOVER, 1);
    }

    /**
     * Same as colorizeButton except for the first colour, DARK_GRAY, which renderEntry uses to
     * mark the selected entry.
     */
    private void colorizeButtonSelected(AdvancedButton button) {
        button.setBackgroundColor(BUTTON_COLOR_SELECTED, BUTTON_COLOR_HOVER, BUTTON_COLOR_HOVER, BUTTON_COLOR_HOVER, 1);
    }


    private void populatePlayerList() {
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null || this.playerListArea == null) return;
        // Entries are rebuilt from scratch, so each new entry starts unselected until the loop
        // below marks it.
        this.playerListArea.getEntries().clear();
        // Both sides are lower-cased for a case-insensitive substring match; an empty search
        // matches every name.
        String searchText = this.searchPlayerField.m_94155_().toLowerCase();

        // Drops entries whose m_105312_() or its name is null, drops the local player by UUID,
        // applies the search, and removes bound players only while hideBound is on. The rest are
        // sorted by their raw name, so the order is case-sensitive.
        this.f_96541_.f_91074_.f_108617_.m_105142_().stream()
                .filter(pi -> pi.m_105312_() != null && pi.m_105312_().getName() != null)
                .filter(pi -> !pi.m_105312_().getId().equals(this.f_96541_.f_91074_.m_20148_()))
                .filter(pi -> pi.m_105312_().getName().toLowerCase().contains(searchText))
                .filter(pi -> !this.hideBound || !isPlayerBound(pi.m_105312_().getId()))
                .sorted(Comparator.comparing(pi -> pi.m_105312_().getName()))
                .forEach(pi -> this.playerListArea.addEntry(new PlayerEntryComponent(this.playerListArea, pi)));

        // Marks the selected player again if they are still listed after filtering
        if (this.selectedTargetPlayerUUID != null) {
            // This step keeps a player who was filtered out or hidden from remaining the send
            // target; the buttons are refreshed only when the selection is cleared.
            boolean found = false;
            for (ScrollAreaEntry entry : this.playerListArea.getEntries()) {
                if (entry instanceof PlayerEntryComponent pEntry) {
                    if (pEntry.playerInfo.m_105312_().getId().equals(this.selectedTargetPlayerUUID)) {
                        pEntry.setSelected(this.selectedTargetPlayerUUID);
                        found = true;
                        break;
                    }
                }
            }
            // Deselect if the selected player is no longer listed
            if (!found) {
                this.selectedTargetPlayerUUID = null;
                this.selectedTargetPlayerName = null;
                updateSendRequestButtons();
            }
        }
    }

    private void populateRequestList() {

        // Guards against a call before m_7856_ has created the area.
        if (this.requestListArea == null) return;

        this.requestListArea.getEntries().clear();
        for (RequestData request : this.requests) {
            this.requestListArea.addEntry(new RequestEntryComponent(this.requestListArea, request));
        }
    }


    /**
     * Called from a player entry's button. It stores the name and UUID, then refreshes every
     * listed entry's flag so that only entries with this UUID are highlighted.
     */
    public void onPlayerSelected(PlayerInfo playerInfo) {
        this.selectedTargetPlayerName = playerInfo.m_105312_().getName();
        this.selectedTargetPlayerUUID = playerInfo.m_105312_().getId();

        // Update isSelected on all PlayerEntryComponent instances

        for (ScrollAreaEntry entry : this.playerListArea.getEntries()) {
            if (entry instanceof PlayerEntryComponent pEntry) {
                pEntry.setSelected(playerInfo.m_105312_().getId())  ;
            }
        }
        updateSendRequestButtons();
    }

    private void updateSendRequestButtons() {
        boolean playerSelected = this.selectedTargetPlayerUUID != null;
        // The send buttons are usable only with a selected target that is not bound; selecting an
        // unbound player enables both at once.
        boolean active = playerSelected && !isPlayerBound(this.selectedTargetPlayerUUID);

        this.sendGuardianRequestButton.setUseable(active);
        this.sendWardRequestButton.setUseable(active);

    }

    /**
     * role is the literal "GUARDIAN" or "WARD" given by the two buttons; it is sent unchanged and
     * repeated in the chat confirmation.
     */
    private void sendRequest(String role) {

        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) return;

        // Without a target the method reports in chat and the screen stays open.
        if (this.selectedTargetPlayerUUID == null || this.selectedTargetPlayerName == null) {
            this.f_96541_.f_91074_.m_213846_(Component.m_237113_("Please select a player.").m_130940_(ChatFormatting.RED));
            return;
        }

        // A second check alongside the list filter, which already leaves out the local player.
        if (this.selectedTargetPlayerUUID.equals(this.f_96541_.f_91074_.m_20148_())) {
            this.f_96541_.f_91074_.m_213846_(Component.m_237113_("You cannot send a request to yourself.").m_130940_(ChatFormatting.RED));
            return;
        }

        PacketRegistry.sendToServer(new C2S_SendRequestPacket(this.selectedTargetPlayerUUID, role));
        this.f_96541_.f_91074_.m_213846_(Component.m_237113_("Sent request to " + this.selectedTargetPlayerName + " to be their " + role + ".").m_130940_(ChatFormatting.GREEN));

        // The screen closes right after sending, so its request list never shows the new request.
        m_7379_(); // Close screen
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Draw order matters: background, header bar, titles, footer, both scroll areas, then the
        // widgets drawn by super, and any active popup last so it sits on top.
        guiGraphics.m_280509_(0, 0, f_96543_, f_96544_, SCREEN_BACKGROUND_COLOR.getRGB());
        guiGraphics.m_280509_(0, 0, f_96543_, 40, HEADER_FOOTER_COLOR.getRGB());
        guiGraphics.m_280653_(this.f_96547_, TITLE, this.f_96543_ / 2, 10, Color.WHITE.getRGB());

        // Each title is centred over its panel: the left panel spans centre-160 to centre-10
        // (midpoint centre-85) and the right panel spans centre+10 to centre+210 (midpoint
        // centre+110).
        guiGraphics.m_280653_(this.f_96547_, SEND_TITLE, this.f_96543_ / 2 - 75 - 10, 30, Color.WHITE.getRGB());
        guiGraphics.m_280653_(this.f_96547_, LIST_TITLE, this.f_96543_ / 2 + 100 + 10, 30, Color.WHITE.getRGB());

        guiGraphics.m_280509_(0, this.f_96544_ - 40, this.f_96543_, this.f_96544_, HEADER_FOOTER_COLOR.getRGB());

        if (this.playerListArea != null) this.playerListArea.render(guiGraphics);
        if (this.requestListArea != null) this.requestListArea.render(guiGraphics);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);

        if (PopupHandler.isPopupActive()) {
            PopupHandler.getCurrentPopup().render(guiGraphics, mouseX, mouseY, this);
        }
    }
    @Override
    public boolean m_7043_() {
        return false;
    }


    /**
     * One row for each listed player: a button showing the name, with a 16-pixel image drawn over
     * its left edge, plus the row's own highlight flag set through setSelected.
     */
    public class PlayerEntryComponent extends ScrollAreaEntry {
        private final PlayerInfo playerInfo;
        public final AdvancedButton button;
        private boolean isSelected = false; // Track selection state

        public PlayerEntryComponent(ScrollArea parent, PlayerInfo playerInfo) {
            super(parent);
            this.playerInfo = playerInfo;
            Component nameComponent = Component.m_237113_(playerInfo.m_105312_().getName());
            // Bound players' names get GRAY and STRIKETHROUGH styling.
            if (RequestScreen.this.isPlayerBound(playerInfo.m_105312_().getId())) {
                nameComponent = nameComponent.m_6881_().m_130944_(ChatFormatting.GRAY, ChatFormatting.STRIKETHROUGH);
            }
            // The click handler checks binding again when clicked, so a player who became bound
            // after the entry was built still cannot be selected.
            this.button = new AdvancedButton(0, 0, parent.width - parent.grabberwidth * 2, 20, nameComponent.getString(), false, (btn) -> {
                if (!RequestScreen.this.isPlayerBound(playerInfo.m_105312_().getId())) {
                    RequestScreen.this.onPlayerSelected(playerInfo);
                }
            });
            // The label keeps the name's style, so bound players show grey and struck through.
            this.button.m_93666_(nameComponent);

            // Bound players can't be selected
            if (RequestScreen.this.isPlayerBound(playerInfo.m_105312_().getId())) {
                this.button.setUseable(false);
            }
            colorizeButton(this.button);
        }

        /**
         * Compares with this entry's own UUID, so another player's UUID clears the flag, and so
         * does null.
         */
        public void setSelected(UUID selectedUuid) {
            this.isSelected = playerInfo.m_105312_().getId().equals(selectedUuid);
        }


        @Override
        public void renderEntry(GuiGraphics guiGraphics) {
            if (!this.isVisible()) return;
            // The button is moved and resized every frame to the entry's current bounds (1-pixel
            // inset, narrowed by the grabber width), so it follows scrolling; its colour is
            // reapplied from isSelected each frame too.
            this.button.m_252865_(this.x + 1);
            this.button.m_253211_(this.y + 1);
            this.button.m_93674_(this.getWidth() - 2 - this.parent.grabberwidth);
            this.button.setHeight(this.getHeight() - 2);
            if (isSelected) {
                colorizeButtonSelected(this.button);
            } else {
                colorizeButton(this.button);
            }

            this.button.m_88315_(guiGraphics, MouseInput.getMouseX(), MouseInput.getMouseY(), Minecraft.m_91087_().getPartialTick());

            // Draws two 8x8 regions of the 64x64 texture, scaled to 16x16 at the same spot, the
            // region at u 40 over the one at u 8.
            guiGraphics.m_280411_(playerInfo.m_105337_(), this.x + 3, this.y + 3, 16, 16, 8, 8, 8, 8, 64, 64);
            guiGraphics.m_280411_(playerInfo.m_105337_(), this.x + 3, this.y + 3, 16, 16, 40, 8, 8, 8, 64, 64);
        }

        @Override
        public int getHeight() {
            // A fixed 22-pixel row; renderEntry turns it into a 20-pixel-tall button.
            return 22;
        }
    }

    /**
     * Row for one request: an outgoing one shows a single "To:" line in a 22-pixel row, an
     * incoming one a "From:" line with accept and deny buttons in a 48-pixel row.
     */
    public class RequestEntryComponent extends ScrollAreaEntry {
        private final RequestData request;

        public AdvancedButton acceptButton;
        public AdvancedButton denyButton;

        public RequestEntryComponent(ScrollArea parent, RequestData request) {
            super(parent);
            this.request = request;
            // Buttons are created only for incoming requests; renderEntry uses them only in its
            // incoming branch, so outgoing rows leave them null.
            if (!request.isOutgoing()) {
                this.acceptButton = new AdvancedButton(0, 0, 60, 20, ACCEPT.getString(), false, (btn) -> {
                    respondToRequest(request.getRequestId(), true, "Accepted request!");
                });
                colorizeButton(this.acceptButton);
                this.denyButton = new AdvancedButton(0, 0, 60, 20, DENY.getString(), false, (btn) -> {
                    respondToRequest(request.getRequestId(), false, "Denied request.");
                });
                colorizeButton(this.denyButton);
            }
        }

        @Override
        public void renderEntry(GuiGraphics guiGraphics) {
            if (!this.isVisible()) return;

            guiGraphics.m_280509_(this.x, this.y, this.x + this.getWidth() - this.parent.grabberwidth, this.y + this.getHeight() - 1, 0x30FFFFFF);
            if (this.request.isOutgoing()) {
                MutableComponent pendingText = Component.m_237113_("To: ").m_7220_(Component.m_237113_(request.getOtherPlayerName()).m_130940_(ChatFormatting.YELLOW)).m_130946_(" (" + request.getRequestedRole() + ")").m_130940_(ChatFormatting.GRAY);
                guiGraphics.m_280430_(RequestScreen.this.f_96547_, pendingText, x + 5, y + 7, Color.WHITE.getRGB());
            } else {
                // Incoming
                MutableComponent incomingText = Component.m_237113_("From: ").m_7220_(Component.m_237113_(request.getOtherPlayerName()).m_130940_(ChatFormatting.GOLD)).m_130946_(" wants to be your " + request.getRequestedRole()).m_130940_(ChatFormatting.AQUA);
                guiGraphics.m_280430_(RequestScreen.this.f_96547_, incomingText, x + 5, y + 5, Color.WHITE.getRGB());

                // y + 24 puts the buttons below the text line; they end at y + 44, inside the
                // 48-pixel row.
                int buttonY = y + 24;
                // Right-aligns the pair: 130 covers two 60-wide buttons, the 5-pixel gap given by
                // the +65 offset, and a 5-pixel margin. With width 200 and grabber g, accept
                // starts at x + 70 - g.
                int buttonXStart = x + getWidth() - parent.grabberwidth - 130;
                acceptButton.m_252865_(buttonXStart);
                acceptButton.m_253211_(buttonY);
                acceptButton.m_88315_(guiGraphics, MouseInput.getMouseX(), MouseInput.getMouseY(), Minecraft.m_91087_().getPartialTick());

                denyButton.m_252865_(buttonXStart + 65);
                denyButton.m_253211_(buttonY);
                denyButton.m_88315_(guiGraphics, MouseInput.getMouseX(), MouseInput.getMouseY(), Minecraft.m_91087_().getPartialTick());

            }
        }


        /**
         * Sends the answer, echoes the message in green when accepted or yellow when denied, then
         * closes the screen; the packet goes out even when the chat echo is skipped.
         */
        private void respondToRequest(UUID requestId, boolean accepted, String message) {
            PacketRegistry.sendToServer(new C2S_RespondToRequestPacket(requestId, accepted));
            if (RequestScreen.this.f_96541_ != null && RequestScreen.this.f_96541_.f_91074_ != null) {
                RequestScreen.this.f_96541_.f_91074_.m_213846_(Component.m_237113_(message).m_130940_(accepted ? ChatFormatting.GREEN : ChatFormatting.YELLOW));
            }
            m_7379_();
        }

        @Override
        public int getHeight() {
            return this.request.isOutgoing() ? 22 : 48;
        }
    }
}
