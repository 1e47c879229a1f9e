/*
 * Runs the server side of soulbinding: pairing two players as guardian and ward, the in-memory
 * request handshake that leads to a pairing, ability type selection, and skill unlocks. Bonds,
 * roles, ability type ids and unlocked skill ids live in saved data that getSaveData fetches again
 * on every call. Requests live in two ConcurrentHashMaps that mirror each other, target to
 * requester and requester to target. A request is recorded by handleSoulbindRequest and consumed
 * by handleRequestResponse, which sets roles, calls bindPlayers and then
 * checkAndOpenAbilityTypeScreen. setServerInstance has to run first; until then most methods do
 * nothing or return a default.
 */
package com.garravex.kindredsouls.soulbind;

import com.garravex.kindredsouls.api.AbilityRole;
import com.garravex.kindredsouls.api.IAbilityType;
import com.garravex.kindredsouls.api.IKindredSoulsAPI;
import com.garravex.kindredsouls.api.ISkill;
import com.garravex.kindredsouls.api.ISkillUnlockCondition;
import com.garravex.kindredsouls.config.AbilityConfig;
import com.garravex.kindredsouls.network.PacketRegistry;
import com.garravex.kindredsouls.network.RequestData;
import com.garravex.kindredsouls.network.S2C_OpenAbilityTypeScreenPacket;
import com.garravex.kindredsouls.network.S2C_OpenRequestScreenPacket;
import com.garravex.kindredsouls.network.S2C_OpenSkillTreeScreenPacket;
import com.garravex.kindredsouls.network.S2C_UpdatePlayerSoulbindsPacket;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.garravex.kindredsouls.KindredSoulsMod;

/**
 * Every field and method is static, so request maps and the server reference are shared by the
 * whole server process and need no instance.
 */
public class SoulbindManager {
    // Manages the logic for soulbinding, requests, and ability type selection.
    // Bindings, roles and skills are kept in the world's saved data; requests live in memory only.

    public static final String GUARDIAN_ROLE = "GUARDIAN";
    /**
     * Role strings are compared with equals() throughout; any other string stored as a role is
     * treated as neither guardian nor ward.
     */
    public static final String WARD_ROLE = "WARD";
    /**
     * getPlayerRole returns this when a player has no stored role or the saved data cannot be
     * reached, so callers never receive null.
     */
    public static final String ROLE_UNASSIGNED = "UNASSIGNED";

    // Stores pending requests: Target -> Requester -> Role
    private static final Map<UUID, Map<UUID, String>> pendingRequests = new ConcurrentHashMap<>();
    // Stores who requested whom: Requester -> Target -> Role
    private static final Map<UUID, Map<UUID, String>> outgoingRequests = new ConcurrentHashMap<>();
    // Reference to the server instance.
    private static MinecraftServer serverInstance;


    /**
     * Every method that reads saved data or looks up online players checks this reference for null
     * first, so this must be set before any of them is useful.
     */
    public static void setServerInstance(MinecraftServer server) {
        serverInstance = server;
    }

    /**
     * Gets the main SoulbindSaveData instance from the Overworld.
     * @return The SoulbindSaveData, or null if it cannot be accessed.
     */
    public static @Nullable SoulbindSaveData getSaveData() {
        // Returning null rather than throwing lets each caller decide whether to skip silently,
        // return false or return a default.
        if (serverInstance == null) {
            KindredSoulsMod.LOGGER.error("Attempted to get SoulbindSaveData, but serverInstance is null!");
            return null;
        }
        // Saved data is always taken from the level named by Level.f_46428_, so players in every
        // dimension share one record.
        ServerLevel overworld = serverInstance.m_129880_(Level.f_46428_);
        if (overworld == null) {
            KindredSoulsMod.LOGGER.error("Attempted to get SoulbindSaveData, but Overworld is null!");
            return null;
        }
        // Fetched fresh on each call rather than cached, so a new server instance automatically
        // gets its own data.
        DimensionDataStorage storage = overworld.m_8895_();
        // Loads the data from disk if it exists, or creates a new one if it doesn't.
        return storage.m_164861_(SoulbindSaveData::load, SoulbindSaveData::new, "kindred_souls_soulbind_data");
    }

    // --- Role & Soulbind Management ---

    public static void setPlayerRole(ServerPlayer player, String role) {
        // The role string is stored exactly as given, with no check against the role constants;
        // when the data is unavailable the call has no effect.
        SoulbindSaveData data = getSaveData();
        if (data != null) {
            // put() replaces any previous role, so a player holds exactly one role entry at a
            // time.
            data.getPlayerRoles().put(player.m_20148_(), role);
            data.m_77762_(); // Mark as dirty to trigger a save
            KindredSoulsMod.LOGGER.info("{} is now a {}", player.m_36316_().getName(), role);
        }
    }

    public static String getPlayerRole(ServerPlayer player) {
        SoulbindSaveData data = getSaveData();
        // A missing entry and missing saved data both give ROLE_UNASSIGNED.
        return data != null ? data.getPlayerRoles().getOrDefault(player.m_20148_(), ROLE_UNASSIGNED) : ROLE_UNASSIGNED;
    }

    /**
     * Sets the player's selected ability type ID.
     * @param player The player.
     * @param typeId The ResourceLocation of the ability type, or null to clear selection.
     */
    public static void setPlayerAbilityType(ServerPlayer player, ResourceLocation typeId) {
        // A null typeId removes the entry instead of storing a null, so getPlayerAbilityType later
        // sees "no type" in both cases.
        SoulbindSaveData data = getSaveData();
        if (data != null) {
            if (typeId == null) {
                data.getPlayerAbilityTypes().remove(player.m_20148_());
                KindredSoulsMod.LOGGER.info("Cleared ability type for {}", player.m_36316_().getName());
            } else {
                // Store the specific ability *type* ID in the save data
                data.getPlayerAbilityTypes().put(player.m_20148_(), typeId.toString());
                KindredSoulsMod.LOGGER.info("{} selected ability type: {}", player.m_36316_().getName(), typeId);
            }
            // Marked dirty even when the removal found nothing to remove.
            data.m_77762_(); // Mark dirty
        }
    }

    /**
     * Gets the player's selected ability type ID.
     * @param player The player.
     * @return The ResourceLocation of the ability type, or null if none selected.
     */
    public static @Nullable ResourceLocation getPlayerAbilityType(ServerPlayer player) {
        // The id is stored as a string and parsed back into a ResourceLocation on every read.
        SoulbindSaveData data = getSaveData();
        if (data != null) {
            String typeIdStr = data.getPlayerAbilityTypes().get(player.m_20148_());
            if (typeIdStr != null) {
                try {
                    // A stored string that fails to parse is logged and reported as null, so
                    // callers treat it exactly like a player with no type.
                    return new ResourceLocation(typeIdStr);
                } catch (Exception e) {
                    KindredSoulsMod.LOGGER.error("Failed to parse ability type ID: {}", typeIdStr, e);
                    return null;
                }
            }
        }
        return null;
    }


    /**
     * With sendChatMessages false, refusals return without any message. isTwoWayBind is stored per
     * ward, next to the pair. Returns whether the pair is bound.
     */
    public static boolean bindPlayers(ServerPlayer guardian, ServerPlayer ward, boolean sendChatMessages, boolean isTwoWayBind) {
        // Checks run in this order: ward bound elsewhere, guardian guarding someone else, guardian
        // already a ward or ward already a guardian. Example with the bond {W1->G1}:
        // bindPlayers(G1, W2) fails at the second check because G1 already guards W1.
        // bindPlayers(W1, X) fails at the third check because W1 is a key. bindPlayers(G1, W1)
        // passes all three checks.
        if (guardian == null || ward == null) return false; // Safety check
        SoulbindSaveData data = getSaveData();
        if (data == null) return false;

        UUID guardianUUID = guardian.m_20148_();
        UUID wardUUID = ward.m_20148_();
        Map<UUID, UUID> boundPairs = data.getBoundPairs();

        // boundPairs is keyed by ward, so a direct lookup answers whether the ward already has a
        // guardian.
        if (boundPairs.containsKey(wardUUID) && !boundPairs.get(wardUUID).equals(guardianUUID)) {
            if (sendChatMessages) {
                guardian.m_213846_(Component.m_237113_("§c" + ward.m_36316_().getName() + " is already bound to another Guardian.").m_130940_(ChatFormatting.RED));
            }
            return false;
        }
        // Guardians are map values, so finding the guardian's current ward needs a linear scan
        // over every bond.
        UUID existingWardUUID = null;
        for(Map.Entry<UUID, UUID> entry : boundPairs.entrySet()) {
            if(entry.getValue().equals(guardianUUID)) {
                existingWardUUID = entry.getKey();
                break;
            }
        }
        if (existingWardUUID != null && !existingWardUUID.equals(wardUUID)) {
            if (sendChatMessages) {
                guardian.m_213846_(Component.m_237113_("§c" + guardian.m_36316_().getName() + " is already bound as a Guardian to another Ward.").m_130940_(ChatFormatting.RED));
            }
            return false;
        }
        // Nor may the guardian already be a ward, or the ward already a guardian.
        if (boundPairs.containsKey(guardianUUID) || boundPairs.containsValue(wardUUID)) {
            if (sendChatMessages) {
                // Only the first matching side is named; when both sides are already bound, the
                // message names the guardian.
                ServerPlayer bound = boundPairs.containsKey(guardianUUID) ? guardian : ward;
                guardian.m_213846_(Component.m_237113_("§c" + bound.m_36316_().getName() + " is already soulbound.").m_130940_(ChatFormatting.RED));
            }
            return false;
        }

        // boundPairs is keyed by ward and holds the guardian, so one entry is one bond. The
        // checks above keep every player in at most one bond. Rebinding the same pair passes them
        // and just rewrites the entry and its two-way flag.
        boundPairs.put(wardUUID, guardianUUID);
        // The two-way flag shares the ward key with boundPairs, so unbindPlayer removes both under
        // the same key.
        data.getIsTwoWay().put(wardUUID, isTwoWayBind);
        data.m_77762_(); // Mark dirty to trigger a save

        KindredSoulsMod.LOGGER.info("Guardian {} and Ward {} are now soulbound! (TwoWay: {})", guardian.m_36316_().getName(), ward.m_36316_().getName(), isTwoWayBind);

        if (sendChatMessages) {
            guardian.m_213846_(Component.m_237113_("§aYou are now bound to " + ward.m_36316_().getName() + " as their Guardian!").m_130940_(ChatFormatting.GREEN));
            ward.m_213846_(Component.m_237113_("§aYou are now bound to " + guardian.m_36316_().getName() + " as their Ward!").m_130940_(ChatFormatting.GREEN));
        }
        // The broadcast happens even when chat messages are suppressed, so every client learns of
        // each successful bind.
        sendUpdatedSoulbindsToAllClients();
        return true;
    }

    /**
     * The player may be either side of a bond: as a ward it is a key in boundPairs, as a guardian
     * it is a value. Both cases remove the single entry and its two-way flag. Unlocked skills are
     * left in place.
     */
    public static void unbindPlayer(ServerPlayer player) {
        SoulbindSaveData data = getSaveData();
        if (data == null) return;

        UUID playerUUID = player.m_20148_();
        Map<UUID, UUID> boundPairs = data.getBoundPairs();
        Map<UUID, Boolean> isTwoWayMap = data.getIsTwoWay();
        UUID partnerUUID = null;

        // Ward case: the removed value is the guardian, which becomes the partner.
        if (boundPairs.containsKey(playerUUID)) {
            partnerUUID = boundPairs.remove(playerUUID);
            isTwoWayMap.remove(playerUUID);
        } else {
            // Guardian case: the scan finds the ward whose value is this player, and that ward
            // becomes the partner.
            UUID wardToRemove = null;
            for(Map.Entry<UUID, UUID> entry : boundPairs.entrySet()) {
                if(entry.getValue().equals(playerUUID)) {
                    wardToRemove = entry.getKey();
                    partnerUUID = wardToRemove;
                    break;
                }
            }
            if (wardToRemove != null) {
                boundPairs.remove(wardToRemove);
                isTwoWayMap.remove(wardToRemove);
            }
        }

        // partnerUUID is non-null only when an entry was actually removed, so this branch runs
        // only for a real unbind.
        if (partnerUUID != null) {
            data.m_77762_(); // Mark dirty to trigger a save
            KindredSoulsMod.LOGGER.info("{} has been unbound.", player.m_36316_().getName());

            // Clear ability type for the unbinding player
            setPlayerAbilityType(player, null);
            // The partner may be offline, in which case no ServerPlayer exists and the saved maps
            // are edited directly by UUID instead.
            ServerPlayer partner = null;
            if (serverInstance != null) {
                // Looks up the partner among connected players.
                partner = serverInstance.m_6846_().m_11259_(partnerUUID);
            }

            // An online partner is reset through the usual setters and is also told that the bond
            // broke.
            if (partner != null) {
                partner.m_213846_(Component.m_237113_("§eYour soulbind with " + player.m_36316_().getName() + " has been broken.").m_130940_(ChatFormatting.YELLOW));
                setPlayerRole(partner, ROLE_UNASSIGNED);
                setPlayerAbilityType(partner, null); // Clear partner's ability type
            } else {
                // An offline partner gets the same reset written directly: role set to unassigned
                // and ability type removed.
                data.getPlayerRoles().put(partnerUUID, ROLE_UNASSIGNED);
                data.getPlayerAbilityTypes().remove(partnerUUID);
            }

            // An offline partner has no name to show, so the message uses a placeholder.
            String partnerName = partner != null ? partner.m_36316_().getName() : "an unknown player";
            player.m_213846_(Component.m_237113_("§eYour soulbind with " + partnerName + " has been broken.").m_130940_(ChatFormatting.YELLOW));
            // The unbinding player's role is reset last, after both chat messages.
            setPlayerRole(player, ROLE_UNASSIGNED);

            sendUpdatedSoulbindsToAllClients();
        } else {
            // Reached when the player appears neither as a ward key nor as a guardian value.
            player.m_213846_(Component.m_237113_("§cYou are not currently soulbound.").m_130940_(ChatFormatting.RED));
        }
    }

    /**
     * Returns the guardian for a ward and the ward for a guardian. Returns null when the player is
     * unbound or the saved data is unavailable.
     */
    public static UUID getSoulmate(ServerPlayer player) {
        SoulbindSaveData data = getSaveData();
        if (data == null) return null;

        UUID playerUUID = player.m_20148_();
        Map<UUID, UUID> boundPairs = data.getBoundPairs();
        // A ward is found by direct key lookup; only guardians need the scan below.
        if (boundPairs.containsKey(playerUUID)) {
            return boundPairs.get(playerUUID);
        }
        for (Map.Entry<UUID, UUID> entry : boundPairs.entrySet()) {
            if (entry.getValue().equals(playerUUID)) {
                return entry.getKey();
            }
        }
        return null;
    }

    // --- Request System ---

    /**
     * Handles an incoming soulbind request.
     * The 'requestedRole' is the role the requester will get *if accepted*.
     */
    public static void handleSoulbindRequest(ServerPlayer requester, ServerPlayer target, String requestedRole) {
        // Requires both players to be unbound and refuses duplicates in either direction. The role
        // string is stored unchecked here and is validated only when the target responds.
        UUID requesterUUID = requester.m_20148_();
        UUID targetUUID = target.m_20148_();

        // A soulbound requester is refused before any request state is written.
        if (getSoulmate(requester) != null) {
            requester.m_213846_(Component.m_237113_("§cYou are already soulbound.").m_130940_(ChatFormatting.RED));
            return;
        }
        // Same check for the target, so a request never records a pair that bindPlayers would
        // refuse anyway.
        if (getSoulmate(target) != null) {
            requester.m_213846_(Component.m_237113_("§c" + target.m_36316_().getName() + " is already soulbound.").m_130940_(ChatFormatting.RED));
            return;
        }

        // Blocks a second request from the same requester to the same target, even one with a
        // different role.
        if (pendingRequests.containsKey(targetUUID) && pendingRequests.get(targetUUID).containsKey(requesterUUID)) {
            requester.m_213846_(Component.m_237113_("§cYou already sent a request to this player.").m_130940_(ChatFormatting.RED));
            return;
        }

        // Avoid bidirectional request spam
        if (pendingRequests.containsKey(requesterUUID) && pendingRequests.get(requesterUUID).containsKey(targetUUID)) {
            // The reverse direction: an entry for the target under the requester's incoming map
            // means the target has already asked. The requester is pointed to that request rather
            // than creating a crossed pair.
            requester.m_213846_(Component.m_237113_("§e" + target.m_36316_().getName() + " has already sent you a request! Check your requests.").m_130940_(ChatFormatting.YELLOW));
            return;
        }

        // Checks the same pair through the outgoing map. The two maps are written together below,
        // so this pair of checks normally agrees.
        if (outgoingRequests.containsKey(requesterUUID) && outgoingRequests.get(requesterUUID).containsKey(targetUUID)) {
            requester.m_213846_(Component.m_237113_("§cYou already sent a request to this player.").m_130940_(ChatFormatting.RED));
            return;
        }

        // Both maps are written together so that every pendingRequests[target][requester] has a
        // matching outgoingRequests[requester][target]; the cleanup in handleRequestResponse and
        // handlePlayerLogout relies on this.
        pendingRequests.computeIfAbsent(targetUUID, k -> new ConcurrentHashMap<>()).put(requesterUUID, requestedRole);
        outgoingRequests.computeIfAbsent(requesterUUID, k -> new ConcurrentHashMap<>()).put(targetUUID, requestedRole);

        requester.m_213846_(Component.m_237113_("§aRequest sent to " + target.m_36316_().getName() + " to be their " + requestedRole + ".").m_130940_(ChatFormatting.GREEN));
        target.m_213846_(Component.m_237113_("§e" + requester.m_36316_().getName() + " wants to be your " + requestedRole + "! Open the request menu (keybind) to respond.").m_130940_(ChatFormatting.YELLOW));
    }

    /**
     * Handles a response to a request.
     * An accepted request binds the players and triggers the ability selection flow.
     */
    public static void handleRequestResponse(ServerPlayer responder, UUID requesterUUID, boolean accepted) {
        // The request is consumed before any other check, so a response is processed at most once
        // even if binding later fails.
        UUID responderUUID = responder.m_20148_();
        Map<UUID, String> incomingForResponder = pendingRequests.get(responderUUID);
        String requestedRole = null;

        // 1. Remove the pending request entry first
        if (incomingForResponder != null) {
            // remove() returns the stored role, or null when no such request exists.
            requestedRole = incomingForResponder.remove(requesterUUID);
            // Empty inner maps are dropped so that containsKey checks elsewhere stay meaningful.
            if (incomingForResponder.isEmpty()) {
                pendingRequests.remove(responderUUID);
            }
        }

        // Covers a request that was never made, was already answered, or was cleared by a logout.
        if (requestedRole == null) {
            responder.m_213846_(Component.m_237113_("§cRequest not found or expired.").m_130940_(ChatFormatting.RED));
            return;
        }

        // 2. Get the requester player object (if online)
        ServerPlayer requester = serverInstance != null ? serverInstance.m_6846_().m_11259_(requesterUUID) : null;

        // 3. Remove the outgoing request entry from the requester's map
        if (requester != null) {
            // Removes the mirror entry so the requester can later send a request to this target
            // again.
            Map<UUID, String> outgoingForRequester = outgoingRequests.get(requesterUUID);
            if (outgoingForRequester != null) {
                outgoingForRequester.remove(responderUUID);
                if (outgoingForRequester.isEmpty()) {
                    outgoingRequests.remove(requesterUUID);
                }
            }
        } else {
            // If the requester is offline, the request is automatically denied/cancelled.
            // We clean up the requester's outgoing list just in case it was left there.
            outgoingRequests.remove(requesterUUID);
            // A denial with an offline requester gets this note; an acceptance gets its own
            // message below.
            if (!accepted) {
                responder.m_213846_(Component.m_237113_("§eThe requester logged out. Request auto-cancelled.").m_130940_(ChatFormatting.YELLOW));
            }
        }


        // Acceptance needs both players online, because roles, binding and screens all take
        // ServerPlayer objects.
        if (accepted) {
            // The request was already consumed above, so the responder cannot retry it and the
            // requester has to send a new one.
            if (requester == null) {
                responder.m_213846_(Component.m_237113_("§eThe requester logged out before the request could be accepted.").m_130940_(ChatFormatting.YELLOW));
                return;
            }

            // Final integrity check before binding and ability selection
            if (getSoulmate(responder) != null) {
                // Rechecked because either player may have been bound by another request or a
                // command since this request was sent.
                responder.m_213846_(Component.m_237113_("§cYou became soulbound while processing the request. Binding failed.").m_130940_(ChatFormatting.RED));
                requester.m_213846_(Component.m_237113_("§c" + responder.m_36316_().getName() + " became soulbound. Request failed.").m_130940_(ChatFormatting.RED));
                return;
            }
            // Same recheck for the requester.
            if (getSoulmate(requester) != null) {
                responder.m_213846_(Component.m_237113_("§c" + requester.m_36316_().getName() + " became soulbound. Binding failed.").m_130940_(ChatFormatting.RED));
                requester.m_213846_(Component.m_237113_("§cYou became soulbound. Request failed.").m_130940_(ChatFormatting.RED));
                return;
            }


            // --- Accept Request: Set roles and trigger ability selection ---
            if (requestedRole.equals(WARD_ROLE)) {
                // The stored role is the requester's role. WARD makes the requester the ward and
                // the responder the guardian, and bindPlayers takes its arguments as (guardian,
                // ward).
                setPlayerRole(requester, WARD_ROLE);
                setPlayerRole(responder, GUARDIAN_ROLE);
                // Request system bindings are one-way
                bindPlayers(responder, requester, true, false);
                // The guardian's ability type prompt is issued before the ward's.
                checkAndOpenAbilityTypeScreen(responder, AbilityRole.GUARDIAN);
                checkAndOpenAbilityTypeScreen(requester, AbilityRole.WARD);
            } else if (requestedRole.equals(GUARDIAN_ROLE)) {
                // GUARDIAN mirrors the case above: the requester guards and the responder is the
                // ward.
                setPlayerRole(requester, GUARDIAN_ROLE);
                setPlayerRole(responder, WARD_ROLE);
                // Request system bindings are one-way
                bindPlayers(requester, responder, true, false);
                checkAndOpenAbilityTypeScreen(requester, AbilityRole.GUARDIAN);
                checkAndOpenAbilityTypeScreen(responder, AbilityRole.WARD);
            } else {
                // Any role string other than the two constants ends here, after the request has
                // already been removed.
                responder.m_213846_(Component.m_237113_("§cInvalid role specified in request: " + requestedRole).m_130940_(ChatFormatting.RED));
                requester.m_213846_(Component.m_237113_("§cYour request had an invalid role.").m_130940_(ChatFormatting.RED));
            }

        } else {
            // --- Deny Request ---
            String requesterName = requester != null ? requester.m_36316_().getName() : "an unknown player";
            // The requester may be offline, so the responder's message falls back to a placeholder
            // name.
            responder.m_213846_(Component.m_237113_("§eYou denied the request from " + requesterName + ".").m_130940_(ChatFormatting.YELLOW));
            // Only an online requester is told about the denial.
            if (requester != null) {
                requester.m_213846_(Component.m_237113_("§c" + responder.m_36316_().getName() + " denied your soulbind request.").m_130940_(ChatFormatting.RED));
            }
        }
    }

    /**
     * Helper method to check if types exist and open the selection screen or auto-assign.
     */
    private static void checkAndOpenAbilityTypeScreen(ServerPlayer player, AbilityRole role) {
        // Decides between auto-assigning a type and asking the client to choose, based on how many
        // enabled types the role has.
        if (player == null) return;

        // Only types enabled in AbilityConfig count toward the choice.
        Collection<IAbilityType> types = IKindredSoulsAPI.getInstance().getAbilityRegistry().getTypesForRole(role).stream()
                .filter(type -> AbilityConfig.isAbilityEnabled(type.getId()))
                .collect(Collectors.toList());

        // With exactly one enabled type that type is used. With none, the registry's default for
        // the role is used without the enabled check.
        if (types.size() <= 1) { // 0 or 1 types available
            IAbilityType defaultType = types.stream().findFirst().orElse(
                    IKindredSoulsAPI.getInstance().getAbilityRegistry().getDefaultTypeForRole(role)
            );
            // Auto-assignment overwrites any type the player already had.
            setPlayerAbilityType(player, defaultType.getId()); // Auto-assign
            player.m_213846_(Component.m_237113_("§aYou have been assigned the §f" + defaultType.getDisplayName().getString() + "§a type.").m_130940_(ChatFormatting.GREEN));
        } else {
            // > 1 types, show UI
            List<S2C_OpenAbilityTypeScreenPacket.AbilityTypeData> typeData = types.stream()
                    .map(type -> new S2C_OpenAbilityTypeScreenPacket.AbilityTypeData(
                            type.getId(),
                            type.getDisplayName(),
                            type.getDescription(),
                            type.getLore(),
                            type.getIconTexture()
                    ))
                    .collect(Collectors.toList());
            // Nothing is stored in this branch; the player keeps whatever type was stored before.
            PacketRegistry.sendToPlayer(player, new S2C_OpenAbilityTypeScreenPacket(role, typeData));
            KindredSoulsMod.LOGGER.debug("Sending OpenAbilityTypeScreen packet to {} for role {}", player.m_36316_().getName(), role);
        }
    }

    /**
     * Gathers the player's incoming and outgoing requests into one list and sends it together with
     * a copy of every bond.
     */
    public static void openCombinedRequestScreen(ServerPlayer player) {
        UUID playerUUID = player.m_20148_();
        List<RequestData> dataList = new ArrayList<>();

        // Check if serverInstance is available
        if (serverInstance == null) {
            KindredSoulsMod.LOGGER.error("Server instance is null in openCombinedRequestScreen for player {}", player.m_36316_().getName());
            return; // Cannot proceed without server instance
        }

        // Incoming requests
        Map<UUID, String> incoming = pendingRequests.get(playerUUID);
        // Requesters who have gone offline are still listed, with a placeholder name.
        if (incoming != null) {
            incoming.forEach((requesterUUID, role) -> {
                // Looks up the requester among connected players for the display name.
                ServerPlayer requester = serverInstance.m_6846_().m_11259_(requesterUUID);
                String requesterName = (requester != null) ? requester.m_36316_().getName() : "Offline Player";
                dataList.add(new RequestData(requesterUUID, requesterName, role, false));
            });
        }

        // Outgoing requests
        Map<UUID, String> outgoing = outgoingRequests.get(playerUUID);
        if (outgoing != null) {
            outgoing.forEach((targetUUID, role) -> {
                ServerPlayer target = serverInstance.m_6846_().m_11259_(targetUUID);
                String targetName = (target != null) ? target.m_36316_().getName() : "Offline Player";
                dataList.add(new RequestData(targetUUID, targetName, role, true));
            });
        }

        // Incoming requests come first, then outgoing, and each group is sorted by name ignoring
        // case. Example: incoming "bob", outgoing "Alice" and incoming "Carl" sort as bob, Carl,
        // Alice.
        dataList.sort((r1, r2) -> {
            if (r1.isOutgoing() && !r2.isOutgoing()) return 1;
            if (!r1.isOutgoing() && r2.isOutgoing()) return -1;
            return r1.getOtherPlayerName().compareToIgnoreCase(r2.getOtherPlayerName());
        });

        // Built symmetric, so the client can look up a partner from either player's UUID; the same
        // shape is sent by sendUpdatedSoulbindsToAllClients.
        Map<UUID, UUID> allSoulbinds = new HashMap<>();
        SoulbindSaveData data = getSaveData();
        if (data != null) {
            Map<UUID, UUID> pairs = data.getBoundPairs();
            // Each ward-to-guardian entry yields two entries here, one in each direction.
            pairs.forEach((ward, guardian) -> {
                allSoulbinds.put(guardian, ward);
                allSoulbinds.put(ward, guardian);
            });
        }
        // The list is sent even when empty, so the screen opens with no requests.
        PacketRegistry.sendToPlayer(player, new S2C_OpenRequestScreenPacket(dataList, allSoulbinds));
    }

    /**
     * Drops every request naming the player on either side and notifies the online counterpart;
     * soulbinds themselves are kept.
     */
    public static void handlePlayerLogout(UUID playerUUID) {
        // Check if serverInstance is available
        if (serverInstance == null) {
            KindredSoulsMod.LOGGER.error("Server instance is null during handlePlayerLogout for {}", playerUUID);
            return; // Cannot proceed without server instance
        }

        // Cancel incoming requests (where player was the target)
        Map<UUID, String> incoming = pendingRequests.remove(playerUUID);
        // Each sender of a removed incoming request also loses the mirror entry in its outgoing
        // map, dropped entirely once empty.
        if (incoming != null) {
            for (UUID senderUUID : incoming.keySet()) {
                Map<UUID, String> senderOutgoing = outgoingRequests.get(senderUUID);
                if (senderOutgoing != null) {
                    senderOutgoing.remove(playerUUID);
                    if (senderOutgoing.isEmpty()) {
                        outgoingRequests.remove(senderUUID);
                    }
                }
                // Senders who are offline too are cleaned up without a message.
                ServerPlayer sender = serverInstance.m_6846_().m_11259_(senderUUID); // Use serverInstance
                if (sender != null) {
                    sender.m_213846_(Component.m_237113_("§eYour soulbind request target logged out.").m_130940_(ChatFormatting.YELLOW));
                }
            }
        }

        // Cancel outgoing requests (where player was the requester)
        Map<UUID, String> outgoing = outgoingRequests.remove(playerUUID);
        // The same cleanup in the other direction: targets lose the player's request from their
        // incoming maps.
        if (outgoing != null) {
            for (UUID targetUUID : outgoing.keySet()) {
                Map<UUID, String> targetIncoming = pendingRequests.get(targetUUID);
                if (targetIncoming != null) {
                    targetIncoming.remove(playerUUID);
                    if (targetIncoming.isEmpty()) {
                        pendingRequests.remove(targetUUID);
                    }
                }
                // Only online targets are told the request was cancelled.
                ServerPlayer target = serverInstance.m_6846_().m_11259_(targetUUID); // Use serverInstance
                if (target != null) {
                    target.m_213846_(Component.m_237113_("§eA soulbind request you received was cancelled (sender logged out).").m_130940_(ChatFormatting.YELLOW));
                }
            }
        }
    }

    /**
     * Helper method to send the full list of all current soulbound pairs to all online clients.
     */
    public static void sendUpdatedSoulbindsToAllClients() {
        // Without a server nothing is sent at all; with a server but no saved data, an empty map
        // is broadcast.
        if (serverInstance != null) {
            Map<UUID, UUID> allSoulbinds = new HashMap<>();
            SoulbindSaveData data = getSaveData();
            if (data != null) {
                Map<UUID, UUID> pairs = data.getBoundPairs();
                // Example: the bond {W->G} becomes {G->W, W->G}. Because the bind checks keep each
                // player in at most one bond, no key is written twice.
                pairs.forEach((ward, guardian) -> {
                    allSoulbinds.put(guardian, ward); // Guardian -> Ward
                    allSoulbinds.put(ward, guardian); // Ward -> Guardian
                });
            }
            // The whole map goes to every client each time; no partial update is sent.
            PacketRegistry.sendToAll(new S2C_UpdatePlayerSoulbindsPacket(allSoulbinds));
        }
    }

    // --- Command Handlers ---

    /**
     * Handles the soulbind command: the sender becomes the Guardian, the target the Ward.
     */
    public static void handleSoulbindCommand(Entity senderEntity, Entity targetEntity, boolean isTwoWay) {
        // Both entities must be server players; the pattern variables bind them for the rest of
        // the method.
        if (! (senderEntity instanceof ServerPlayer sender) || ! (targetEntity instanceof ServerPlayer target)) {
            // A null sender gets no message.
            if (senderEntity != null) { // Avoid NPE
                senderEntity.m_213846_(Component.m_237113_("§cBoth source and target must be players.").m_130940_(ChatFormatting.RED));
            }
            return;
        }

        // bindPlayers does not reject a player bound to themselves. With guardian and ward equal,
        // its checks pass for an unbound player, so this guard is what stops a self-bond.
        if (sender.equals(target)) {
            // Refused here before bindPlayers runs.
            sender.m_213846_(Component.m_237113_("§cYou cannot soulbind to yourself.").m_130940_(ChatFormatting.RED));
            return;
        }

        // Overwrite existing roles, once the bond is made
        if (!bindPlayers(sender, target, true, isTwoWay)) return;
        // Roles are written only after bindPlayers succeeds, so a refused command leaves existing
        // roles untouched. The sender always becomes the guardian.
        setPlayerRole(sender, GUARDIAN_ROLE);
        setPlayerRole(target, WARD_ROLE);

        // Like the request flow, each side is then given a type or sent the choice screen; the
        // command passes its isTwoWay flag, whereas requests always bind one-way.
        checkAndOpenAbilityTypeScreen(sender, AbilityRole.GUARDIAN);
        checkAndOpenAbilityTypeScreen(target, AbilityRole.WARD);
    }

    /**
     * Handles the unbind command.
     */
    public static void handleUnbindCommand(Entity senderEntity) {
        // A player sender unbinds itself; there is no target argument.
        if (senderEntity instanceof ServerPlayer sender) {
            unbindPlayer(sender);
        } else if (senderEntity != null) { // Avoid NPE
            // A non-player sender only gets an error message, and a null sender gets nothing.
            senderEntity.m_213846_(Component.m_237113_("§cOnly players can unbind.").m_130940_(ChatFormatting.RED));
        }
    }


    // --- Skill Tree Methods ---


    public static void openSkillTreeScreen(ServerPlayer player) {
        // Builds and sends one packet holding sidebar tabs, every registered skill with its state,
        // and the selected type id.
        IKindredSoulsAPI api = IKindredSoulsAPI.getInstance();
        SoulbindSaveData data = getSaveData();
        // Without saved data nothing is sent and the player is not told.
        if (data == null) return;

        // A player without a type is routed into type selection instead of the tree, and only when
        // its role is one of the two bonded roles.
        ResourceLocation abilityTypeId = getPlayerAbilityType(player);
        if (abilityTypeId == null) {
            // Player doesn't have a type yet
            String role = getPlayerRole(player);
            // This may auto-assign a type, but the tree is still not opened in this call; the
            // player has to request it again.
            if (role.equals(GUARDIAN_ROLE)) {
                checkAndOpenAbilityTypeScreen(player, AbilityRole.GUARDIAN);
            } else if (role.equals(WARD_ROLE)) {
                checkAndOpenAbilityTypeScreen(player, AbilityRole.WARD);
            } else {
                player.m_213846_(Component.m_237113_("You must have a role to view skills.").m_130940_(ChatFormatting.RED));
            }
            return;
        }

        String playerRoleStr = getPlayerRole(player);
        // Any role string other than GUARDIAN is treated as WARD here, since a player with a type
        // normally holds one of the two bonded roles.
        AbilityRole playerRole = playerRoleStr.equals(GUARDIAN_ROLE) ? AbilityRole.GUARDIAN : AbilityRole.WARD;

        // 1. Create the list of tabs (for the sidebar)
        List<S2C_OpenSkillTreeScreenPacket.AbilityTabData> tabDataList = new ArrayList<>();
        // Every enabled type for the role becomes a tab, not only the player's own type.
        Collection<IAbilityType> availableTypes = api.getAbilityRegistry().getTypesForRole(playerRole);
        for (IAbilityType type : availableTypes) {
            // Disabled types are left out of the tabs, matching the filter used in type selection.
            if (AbilityConfig.isAbilityEnabled(type.getId())) {
                tabDataList.add(new S2C_OpenSkillTreeScreenPacket.AbilityTabData(
                        type.getId(),
                        type.getDisplayName(),
                        type.getIconTexture(),
                        type.getTabBackgroundTexture()
                ));
            }
        }

        // 2. Get global skill lists
        Collection<ISkill> allSkills = api.getSkillRegistry().getAllSkills();
        // The empty default set is not stored, so opening the screen never writes to the saved
        // data.
        Set<String> unlockedSkillIds = data.getUnlockedSkills().getOrDefault(player.m_20148_(), new HashSet<>());

        // 3. Create the master list of skills
        List<S2C_OpenSkillTreeScreenPacket.SkillData> skillDataList = new ArrayList<>();
        // Skills of all types are sent, each with its parent type id, rather than only skills of
        // the selected type.
        for (ISkill skill : allSkills) {

            // The unlock condition is looked up by skill id; it supplies both the cost check and
            // the cost description.
            ISkillUnlockCondition condition = api.getSkillUnlockRegistry().get(skill.getId());
            // Unlocked skills are stored as strings, so ids are compared in their string form.
            boolean isUnlocked = unlockedSkillIds.contains(skill.getId().toString());

            // A skill counts as reachable only when every dependency is already unlocked. Example:
            // dependencies [a, b] with only a unlocked stops at b, giving false.
            boolean dependenciesMet = true;
            for (ResourceLocation depId : skill.getDependencies()) {
                if (!unlockedSkillIds.contains(depId.toString())) {
                    dependenciesMet = false;
                    break;
                }
            }

            // The cost is evaluated even for skills already unlocked, though canUnlock ignores it
            // in that case.
            boolean costMet = condition.canUnlock(player, skill);
            // canUnlock is false for an unlocked skill, so the screen never offers buying a skill
            // twice.
            boolean canUnlock = !isUnlocked && dependenciesMet && costMet;
            Component costDesc = condition.getCostDescription(player, skill);

            // Dependencies are sent too, alongside the x and y values, for each skill.
            skillDataList.add(new S2C_OpenSkillTreeScreenPacket.SkillData(
                    skill.getId(),
                    skill.getParentAbilityType(),
                    skill.getDisplayName(),
                    skill.getDescription(),
                    skill.getIconTexture(),
                    costDesc,
                    isUnlocked,
                    canUnlock,
                    skill.getX(),
                    skill.getY(),
                    skill.getDependencies()
            ));
        }

        // 4. Send the consolidated packet
        PacketRegistry.sendToPlayer(player, new S2C_OpenSkillTreeScreenPacket(tabDataList, skillDataList, abilityTypeId));
    }

    /**
     * Returns false when the data is unavailable or the player has never unlocked anything.
     */
    public static boolean isSkillUnlocked(ServerPlayer player, ResourceLocation skillId) {
        SoulbindSaveData data = getSaveData();
        if (data == null) return false;
        Set<String> skills = data.getUnlockedSkills().get(player.m_20148_());
        if (skills == null) return false;
        // Matches on the string form of the id, the same form that unlockSkill stores.
        return skills.contains(skillId.toString());
    }

    /**
     * Adds the id with no dependency or cost check of its own.
     */
    public static void unlockSkill(ServerPlayer player, ResourceLocation skillId) {
        SoulbindSaveData data = getSaveData();
        if (data == null) return;
        // A player's set is created on the first unlock; unlocking an id twice leaves the set
        // unchanged.
        Set<String> skills = data.getUnlockedSkills().computeIfAbsent(player.m_20148_(), k -> new HashSet<>());
        skills.add(skillId.toString());
        // Marked dirty even when the id was already present.
        data.m_77762_(); // Mark dirty
    }

    /**
     * Revoking a skill does not touch skills that depend on it.
     */
    public static void revokeSkill(ServerPlayer player, ResourceLocation skillId) {
        SoulbindSaveData data = getSaveData();
        if (data == null) return;
        Set<String> skills = data.getUnlockedSkills().get(player.m_20148_());
        // Dirty is marked only when an id was actually removed; an emptied set stays stored.
        if (skills != null && skills.remove(skillId.toString())) {
            data.m_77762_(); // Mark dirty
        }
    }
}
