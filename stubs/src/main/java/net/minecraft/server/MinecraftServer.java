// Stand-in for Minecraft's MinecraftServer: a world folder with three levels, players, commands and saved data.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final GameProfileCache profileCache = new GameProfileCache();
    private final Commands commands = new Commands();

    public MinecraftServer(Path worldFolder) {
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, new DimensionDataStorage(worldFolder.resolve("data"))));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_, new DimensionDataStorage(worldFolder.resolve("DIM-1/data"))));
        levels.put(Level.f_46430_, new ServerLevel(this, Level.f_46430_, new DimensionDataStorage(worldFolder.resolve("DIM1/data"))));
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList m_6846_() { return playerList; }
    public GameProfileCache m_129927_() { return profileCache; }
    public Commands getCommands() { return commands; }

    /**
     * Only posts the START and END player tick events around each player's tick count bump;
     * Minecraft's server tick also ticks levels and posts server tick events.
     */
    public void tick() {
        for (ServerPlayer player : playerList.getPlayers().toArray(new ServerPlayer[0])) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.f_19797_++;
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
    }

    public void saveAll() { levels.values().forEach(level -> level.m_8895_().save()); }
}
