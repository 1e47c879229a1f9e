// Stand-in for Minecraft's ClientPacketListener: the client's tab list of online players.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.UUID;
import java.util.function.Supplier;

import com.mojang.authlib.GameProfile;

public class ClientPacketListener {
    private final Supplier<Collection<GameProfile>> online;

    public ClientPacketListener(Supplier<Collection<GameProfile>> online) { this.online = online; }

    /**
     * Builds new records each call; Minecraft keeps one per listed player.
     */
    public Collection<PlayerInfo> m_105142_() { return online.get().stream().map(PlayerInfo::new).toList(); }

    public PlayerInfo m_104949_(UUID id) {
        return online.get().stream().filter(p -> p.getId().equals(id)).map(PlayerInfo::new).findFirst().orElse(null);
    }
}
