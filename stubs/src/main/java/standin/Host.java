// Stand-in host: one game holding an integrated server and one client, driven by the launcher's actions.
package standin;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;

/**
 * Holds one static current host with a server and a single client player, and turns each launcher
 * line given to perform into joins, commands, input events, ticks or moves. Deliveries handed to
 * queue run only after each action and after each server and client tick step. The start method
 * must run before get or any other call, since it sets both the current host and its server.
 */
public final class Host {
    private static Host current;

    private final ArrayDeque<Runnable> network = new ArrayDeque<>();
    private MinecraftServer server;
    private ServerPlayer clientPlayer;

    private Host() {}

    public static Host get() { return current; }

    /** Loads the mods (once per game) and starts a server on the world folder. */
    public static Host start(Path world) throws Exception {
        ModLoader.loadOnce();
        current = new Host();
        current.server = new MinecraftServer(world);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(current.server.getCommands().getDispatcher()));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(current.server));
        Out.println("[host] server started on " + world);
        return current;
    }

    public MinecraftServer server() { return server; }

    /** Packets arrive after the code that sent them has run on, as over a real connection. */
    public void queue(Runnable delivery) { network.add(delivery); }

    private void deliverPackets() {
        while (!network.isEmpty()) network.poll().run();
    }

    /** The server's side of the client's player, or null when the client is not in the world. */
    public ServerPlayer clientServerPlayer() { return clientPlayer; }

    public ServerPlayer player(String name) {
        ServerPlayer player = server.m_6846_().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("No player named " + name + " is online");
        return player;
    }

    public ServerPlayer join(String name, boolean op) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        // Op players get level 2 here, whereas a vanilla server gives ops its op-permission-level,
        // which is 4 by default.
        ServerPlayer player = new ServerPlayer(server.m_129880_(net.minecraft.world.level.Level.f_46428_), profile, op ? 2 : 0);
        player.moveTo(player.m_9236_(), 0.5, 64, 0.5);
        server.m_6846_().getPlayers().add(player);
        server.m_129927_().add(profile);
        Out.println("[host] " + name + " joined the game" + (op ? " (op)" : ""));
        if (clientPlayer == null) setClient(name);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void leave(String name) {
        ServerPlayer player = player(name);
        if (player == clientPlayer) detachClient();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.m_6846_().getPlayers().remove(player);
        Out.println("[host] " + name + " left the game");
    }

    /** The client now plays as this player. */
    public void setClient(String name) {
        detachClient();
        clientPlayer = player(name);
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = new ClientLevel(clientPlayer.m_9236_().m_46472_());
        ClientPacketListener connection = new ClientPacketListener(() -> server.m_6846_().getPlayers().stream().map(ServerPlayer::m_36316_).toList());
        mc.f_91073_ = level;
        mc.f_91074_ = new LocalPlayer(level, clientPlayer.m_36316_(), connection);
        Out.println("[host] the client plays as " + name);
    }

    private void detachClient() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ != null) mc.m_91152_(null);
        mc.f_91074_ = null;
        mc.f_91073_ = null;
        clientPlayer = null;
    }

    public int command(String name, String command) {
        return server.getCommands().performCommand(source(name), command.startsWith("/") ? command.substring(1) : command);
    }

    /** The console (op level 4) or a player, with its op level. */
    private CommandSourceStack source(String name) {
        ServerPlayer player = name.equals("console") ? null : player(name);
        return new CommandSourceStack(server, player, player == null ? 4 : player.getOpLevel());
    }

    /**
     * Server and client tick in turn on one thread here, whereas in Minecraft the integrated
     * server runs on a thread of its own.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            deliverPackets();
            Minecraft.m_91087_().tick();
            deliverPackets();
        }
    }

    public void move(String name, double x, double y, double z, String dimension) {
        ServerPlayer player = player(name);
        ResourceLocation id = dimension == null ? player.m_9236_().m_46472_().m_135782_() : new ResourceLocation(dimension);
        ServerLevel level = null;
        for (ServerLevel l : server.getAllLevels()) if (l.m_46472_().m_135782_().equals(id)) level = l;
        if (level == null) throw new IllegalArgumentException("Unknown dimension " + dimension);
        player.moveTo(level, x, y, z);
        if (player == clientPlayer) Minecraft.m_91087_().f_91073_ = new ClientLevel(level.m_46472_());
        Out.println("[host] " + name + " is at " + x + ", " + y + ", " + z + " in " + id);
    }

    /** Players leave, the world's data is saved, and the server stops. */
    public void stop() {
        deliverPackets();
        for (ServerPlayer player : server.m_6846_().getPlayers().toArray(new ServerPlayer[0])) leave(player.m_36316_().getName());
        server.saveAll();
        Out.println("[host] saved the world and stopped the server");
    }

    /** One launcher action, as typed on its standard input; the packets it sent are delivered after it. */
    public void perform(String line) {
        try {
            act(line);
        } finally {
            deliverPackets();
        }
    }

    private void act(String line) {
        String[] w = line.trim().split("\\s+");
        int colon = line.indexOf(':');
        if (w[0].equals("tab") && colon > 0) {
            String name = line.substring(4, colon).trim();
            String typed = line.substring(colon + 1).stripLeading();
            Out.println("[suggestions] " + server.getCommands().suggest(source(name), typed.substring(1)));
            return;
        }
        if (colon > 0 && line.substring(colon + 1).trim().startsWith("/") && !line.substring(0, colon).contains(" ")) {
            command(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        switch (w[0]) {
            case "join" -> join(w[1], w.length > 2 && w[2].equals("op"));
            case "leave" -> leave(w[1]);
            case "client" -> setClient(w[1]);
            case "key" -> {
                mc.pressKey(w[1].equalsIgnoreCase("esc") ? 256 : Character.toUpperCase(w[1].charAt(0)));
                mc.tick();
            }
            case "screen" -> Out.println(mc.printScreen());
            case "click" -> {
                if (w.length == 3 && w[1].matches("-?\\d+") && w[2].matches("-?\\d+")) mc.click(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                else if (!mc.clickText(line.trim().substring(6))) Out.println("[host] nothing to click named " + line.trim().substring(6));
            }
            case "drag" -> mc.drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
            case "scroll" -> mc.scroll(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Double.parseDouble(w[3]));
            case "type" -> {
                if (!mc.type(line.trim().substring(5))) Out.println("[host] no text field is focused");
            }
            case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "hurt" -> player(w[1]).m_6469_(new DamageSource("generic"), Float.parseFloat(w[2]));
            case "heal" -> player(w[1]).m_5634_(Float.parseFloat(w[2]));
            case "move" -> move(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), w.length > 5 ? w[5] : null);
            case "stop" -> stop();
            default -> Out.println("[host] unknown action: " + line);
        }
    }
}
