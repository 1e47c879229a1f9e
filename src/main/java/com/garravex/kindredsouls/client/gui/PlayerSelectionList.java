/*
 * Lists the other players known to the client, built once into originalEntries and then filtered
 * and sorted into the visible rows. updatePlayerList rebuilds that base list, leaving out the
 * local player and players with no name, while setSearchText and setHideBoundPlayers change a
 * filter and re-run filterAndSortList. The filter step clears the rows and re-adds the entries
 * that pass a case-insensitive name search and, when hiding is on, the parent RequestScreen's
 * bound check, sorted by name. The constructor stores x0 and x0 + width in f_93393_ and f_93392_
 * and fills the list straight away.
 */
package com.garravex.kindredsouls.client.gui;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)

public class PlayerSelectionList extends ContainerObjectSelectionList<PlayerEntry> {

    private final RequestScreen parentScreen;
    /**
     * Holds every candidate; the shown rows are always rebuilt from this list, so clearing a
     * filter brings entries back.
     */
    private List<PlayerEntry> originalEntries;
    private String lastSearchText = "";
    private boolean hideBoundPlayers = false;

    public PlayerSelectionList(RequestScreen parent, Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight, int x0) {
        super(minecraft, width, height, y0, y1, itemHeight);
        this.parentScreen = parent;
        this.f_93394_ = false;
        this.f_93393_ = x0;
        this.f_93392_ = x0 + width;
        this.updatePlayerList();
    }

    public void updatePlayerList() {
        if (this.f_93386_.m_91403_() != null && f_93386_.f_91074_ != null) {
            UUID selfUUID = f_93386_.f_91074_.m_20148_();
            this.originalEntries = f_93386_.m_91403_().m_105142_().stream()
                    .filter(playerInfo -> !playerInfo.m_105312_().getId().equals(selfUUID))
                    .filter(playerInfo -> playerInfo.m_105312_() != null && playerInfo.m_105312_().getName() != null)
                    .map(playerInfo -> new PlayerEntry(this, playerInfo))
                    .collect(Collectors.toList());
        } else {
            // With no m_91403_() or no f_91074_ the base list is empty, so the list shows no rows.
            this.originalEntries = List.of();
        }
        filterAndSortList();
    }

    public void setSearchText(String text) {
        // Lowercased once here; a null text becomes empty, which every name contains.
        this.lastSearchText = text == null ? "" : text.toLowerCase();
        filterAndSortList();
    }

    public void setHideBoundPlayers(boolean hide) {
        this.hideBoundPlayers = hide;
        filterAndSortList();
    }

    private void filterAndSortList() {
        // Rows are cleared before the null check, so the list is left empty while originalEntries
        // is unset.
        this.m_93516_();
        if (originalEntries == null) return;
        List<PlayerEntry> filtered = this.originalEntries.stream()
                .filter(entry -> entry.getPlayerName() != null && entry.getPlayerName().toLowerCase().contains(this.lastSearchText))
                .filter(entry -> !this.hideBoundPlayers || !this.parentScreen.isPlayerBound(entry.getPlayerUUID()))
                .sorted(Comparator.comparing(PlayerEntry::getPlayerName))
                .collect(Collectors.toList());

        filtered.forEach(this::m_7085_);
    }

    @Override
    public int m_5759_() { return this.f_93388_ - (this.m_93518_() > 0 ? 18 : 10); }
    @Override
    protected int m_5756_() { return this.f_93393_ + this.f_93388_ - 6; }
    @Override
    public void m_6987_(PlayerEntry entry) { super.m_6987_(entry); }
}
