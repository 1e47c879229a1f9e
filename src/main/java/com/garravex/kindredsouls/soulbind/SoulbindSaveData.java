/*
 * Holds the soulbind state saved with the world: who is bound to whom, each pair's two-way flag,
 * each player's role and optional ability type, and their unlocked skill ids. The write override
 * turns the maps into three NBT lists, and load reads them back while skipping entries that fail
 * to parse. get takes the instance from the server level's data storage, which loads the saved
 * copy or starts empty. The getters return the live maps, so callers change the stored state
 * directly.
 */
package com.garravex.kindredsouls.soulbind;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class SoulbindSaveData extends SavedData {

    /**
     * Name under which the level's data storage keeps this data.
     */
    public static final String DATA_NAME = "kindred_souls_soulbind_data";

    /**
     * Keyed by the source player of each binding; isTwoWay uses the same source UUID as its key.
     */
    private final Map<UUID, UUID> boundPairs = new HashMap<>();
    private final Map<UUID, Boolean> isTwoWay = new HashMap<>();
    private final Map<UUID, String> playerRoles = new HashMap<>();
    private final Map<UUID, String> playerAbilityTypes = new HashMap<>();

    private final Map<UUID, Set<String>> unlockedSkills = new HashMap<>();

    public SoulbindSaveData() {
    }

    /**
     * The maps are final and load builds a separate object, so its contents are copied into this
     * one.
     */
    public SoulbindSaveData(final CompoundTag tag) {
        final SoulbindSaveData loaded = load(tag);
        boundPairs.putAll(loaded.boundPairs);
        isTwoWay.putAll(loaded.isTwoWay);
        playerRoles.putAll(loaded.playerRoles);
        playerAbilityTypes.putAll(loaded.playerAbilityTypes);
        unlockedSkills.putAll(loaded.unlockedSkills);
    }

    public Map<UUID, UUID> getBoundPairs() { return this.boundPairs; }
    public Map<UUID, Boolean> getIsTwoWay() { return this.isTwoWay; }
    public Map<UUID, String> getPlayerRoles() { return this.playerRoles; }
    public Map<UUID, String> getPlayerAbilityTypes() { return this.playerAbilityTypes; }

    public Map<UUID, Set<String>> getUnlockedSkills() { return this.unlockedSkills; }

    @Override
    public CompoundTag m_7176_(final CompoundTag tag) {
        final ListTag pairsList = new ListTag();
        for (final Map.Entry<UUID, UUID> entry : boundPairs.entrySet()) {
            final CompoundTag entryTag = new CompoundTag();
            entryTag.m_128359_("SourceUUID", entry.getKey().toString());
            entryTag.m_128359_("TargetUUID", entry.getValue().toString());
            // The two-way flag is stored inside each pair entry, and a source with no flag is
            // written as false.
            entryTag.m_128379_("IsTwoWay", isTwoWay.getOrDefault(entry.getKey(), false));
            pairsList.add(entryTag);
        }
        tag.m_128365_("SoulbindPairs", pairsList);

        final ListTag rolesList = new ListTag();
        for (final Map.Entry<UUID, String> entry : playerRoles.entrySet()) {
            final CompoundTag entryTag = new CompoundTag();
            entryTag.m_128359_("UUID", entry.getKey().toString());
            entryTag.m_128359_("Role", entry.getValue());
            // The ability type is written only when present, which is why load checks for it
            // before reading.
            final String type = playerAbilityTypes.get(entry.getKey());
            if (type != null) {
                entryTag.m_128359_("AbilityType", type);
            }
            rolesList.add(entryTag);
        }
        tag.m_128365_("PlayerRoles", rolesList);

        final ListTag skillsList = new ListTag();
        unlockedSkills.forEach((playerUUID, skills) -> {
            final CompoundTag playerSkillsTag = new CompoundTag();
            // Skill entries store the player as a UUID value rather than a string, unlike the
            // other two lists, and load reads it back with the matching getter.
            playerSkillsTag.m_128362_("UUID", playerUUID);
            final ListTag skillIds = new ListTag();
            for (String skillId : skills) {
                skillIds.add(StringTag.m_129297_(skillId));
            }
            playerSkillsTag.m_128365_("Skills", skillIds);
            skillsList.add(playerSkillsTag);
        });
        tag.m_128365_("UnlockedSkills", skillsList);

        return tag;
    }

    public static SoulbindSaveData load(final CompoundTag tag) {
        final SoulbindSaveData data = new SoulbindSaveData();

        // 10 = compound tag type
        final ListTag pairsList = tag.m_128437_("SoulbindPairs", 10);
        for (int i = 0; i < pairsList.size(); ++i) {
            final CompoundTag entryTag = pairsList.m_128728_(i);
            // A malformed UUID string drops only that entry, logging to standard error, while the
            // rest still load.
            try {
                final UUID source = UUID.fromString(entryTag.m_128461_("SourceUUID"));
                final UUID target = UUID.fromString(entryTag.m_128461_("TargetUUID"));
                final boolean twoWay = entryTag.m_128471_("IsTwoWay");

                // A later entry with the same source replaces the earlier one.
                data.boundPairs.put(source, target);
                data.isTwoWay.put(source, twoWay);
            } catch (final IllegalArgumentException e) {
                System.err.println("Failed to load soulbind UUID: " + e.getMessage());
            }
        }

        final ListTag rolesList = tag.m_128437_("PlayerRoles", 10);
        for (int i = 0; i < rolesList.size(); ++i) {
            final CompoundTag entryTag = rolesList.m_128728_(i);
            try {
                final UUID uuid = UUID.fromString(entryTag.m_128461_("UUID"));
                final String role = entryTag.m_128461_("Role");
                data.playerRoles.put(uuid, role);
                // 8 = string tag type
                if (entryTag.m_128425_("AbilityType", 8)) {
                    data.playerAbilityTypes.put(uuid, entryTag.m_128461_("AbilityType"));
                }
            } catch (final IllegalArgumentException e) {
                System.err.println("Failed to load player role UUID: " + e.getMessage());
            }
        }

        final ListTag skillsList = tag.m_128437_("UnlockedSkills", 10);
        for (int i = 0; i < skillsList.size(); ++i) {
            // Any exception here drops only that player's skills.
            try {
                final CompoundTag playerSkillsTag = skillsList.m_128728_(i);
                final UUID playerUUID = playerSkillsTag.m_128342_("UUID");
                final ListTag skillIds = playerSkillsTag.m_128437_("Skills", 8);
                final Set<String> skills = new HashSet<>();
                for (final Tag skillTag : skillIds) {
                    // Each tag's string form becomes a skill id; duplicates collapse in the set.
                    skills.add(skillTag.m_7916_());
                }
                data.unlockedSkills.put(playerUUID, skills);
            } catch (Exception e) {
                System.err.println("Failed to load player skill data: " + e.getMessage());
            }
        }

        return data;
    }

    public static SoulbindSaveData get(final Level world) {
        if (world instanceof final ServerLevel serverLevel) {
            final DimensionDataStorage storage = serverLevel.m_8895_();
            // The storage is given load and the no-argument constructor, so it can read the saved
            // copy or start with an empty one.
            return storage.m_164861_(SoulbindSaveData::load, SoulbindSaveData::new, DATA_NAME);
        }
        // This instance is kept nowhere, so changes made to it are lost.
        return new SoulbindSaveData();
    }
}
