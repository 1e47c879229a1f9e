package com.garravex.kindredsouls.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-side cache for soul-mate-related data.
 */
@OnlyIn(Dist.CLIENT)
public class ClientSoulbindData {

    // Maps UUID to their soulmate's UUID.
    private static Map<UUID, UUID> soulbindMap = new HashMap<>();

    // Role of the soul-mate ("GUARDIAN", "WARD" or "UNASSIGNED").
    private static String soulmateRole = "UNASSIGNED";

    // Whether the soul-mate is currently online.
    private static boolean isSoulmateOnline = false;

    // Name of the soul-mate player.
    private static String soulmateName = "";

    // Dimension the soul-mate is in.
    private static String soulmateDimension = "";

    // Soul-mate's X coordinate.
    private static int soulmateX = 0;

    // Soul-mate's Y coordinate.
    private static int soulmateY = 0;

    // Soul-mate's Z coordinate.
    private static int soulmateZ = 0;

    /**
     * Sets the full soul-bind map (player → soulmate).
     *
     * @param map the UUID map.
     */
    public static void setSoulbindMap(Map<UUID, UUID> map) {
        // A null map empties the cache, so pairs from an earlier update don't linger.
        if (map != null) {
            // The caller's map is kept by reference, not copied. Later changes the caller makes
            // show up here, and a later null call clears that same map.
            soulbindMap = map;
        }
        else soulbindMap.clear();
    }

    /**
     * Gets a soul-mate UUID for a given player.
     *
     * @param playerUUID the player.
     * @return the soul-mate UUID or null.
     */
    public static UUID getSoulmate(UUID playerUUID) {
        // This returns null when the player has no entry in the map.
        return soulbindMap.get(playerUUID);
    }

    /**
     * Gets a soul-mate's name using the client tab list.
     *
     * @param soulmateUUID the soul-mate UUID.
     * @return player name or "Offline".
     */
    public static String getSoulmateNameFromMap(UUID soulmateUUID) {
        // Outside a connection there is no tab list, so a bound soulmate still reads as "Offline".
        if (soulmateUUID == null || Minecraft.m_91087_().m_91403_() == null) {
            return "Offline";
        }
        PlayerInfo soulmateInfo = Minecraft.m_91087_()
                .m_91403_().m_104949_(soulmateUUID);
        // A soulmate missing from the tab list gets the same "Offline" text as a null UUID.
        return soulmateInfo != null ? soulmateInfo.m_105312_().getName() : "Offline";
    }

    /**
     * Updates the soul-mate info.
     *
     * @param isOnline   whether soul-mate is online.
     * @param name       soul-mate's name.
     * @param dim        soul-mate's dimension.
     * @param x          soul-mate's X.
     * @param y          soul-mate's Y.
     * @param z          soul-mate's Z.
     * @param role       soul-mate's role.
     */
    public static void setSoulmateData(boolean isOnline, String name, String dim, int x, int y, int z, String role) {
        // All seven fields are replaced together, with no null checks. Role must not be null,
        // because onClientTick calls equals on it every 20 ticks. Passing "UNASSIGNED" turns the
        // actionbar message off.
        isSoulmateOnline = isOnline;
        soulmateName = name;
        soulmateDimension = dim;
        soulmateX = x;
        soulmateY = y;
        soulmateZ = z;
        soulmateRole = role;
    }

    /** Gets the soul-mate's role ("GUARDIAN", "WARD" or "UNASSIGNED"). */
    public static String getSoulmateRole() { return soulmateRole; }

    /** Returns whether the soul-mate is online. */
    public static boolean isSoulmateOnline() { return isSoulmateOnline; }

    /** Returns the soul-mate's username. */
    public static String getSoulmateName() { return soulmateName; }

    /** Returns the soul-mate's current dimension. */
    public static String getSoulmateDimension() { return soulmateDimension; }

    /** Returns the soul-mate's X coordinate. */
    public static int getSoulmateX() { return soulmateX; }

    /** Returns the soul-mate's Y coordinate. */
    public static int getSoulmateY() { return soulmateY; }

    /** Returns the soul-mate's Z coordinate. */
    public static int getSoulmateZ() { return soulmateZ; }
}
