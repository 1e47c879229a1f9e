// Stand-in for Minecraft's ServerPlayer: a player on the server, with its op level.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final int opLevel;

    public ServerPlayer(ServerLevel level, GameProfile profile, int opLevel) {
        super(level, profile);
        this.opLevel = opLevel;
    }

    public int getOpLevel() { return opLevel; }
}
