// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player or the console) and its op level.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import standin.Out;

public class CommandSourceStack {
    private static final SimpleCommandExceptionType NOT_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permission;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permission) {
        this.server = server;
        this.player = player;
        this.permission = permission;
    }

    public MinecraftServer getServer() { return server; }
    public Entity m_81373_() { return player; }
    public boolean m_6761_(int level) { return permission >= level; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw NOT_PLAYER.create();
        return player;
    }

    private void send(Component message) {
        if (player != null) player.m_213846_(message);
        else Out.println("[console] " + Player.plain(message));
    }

    /**
     * No game rule is checked here; Minecraft skips feedback when sendCommandFeedback is off and
     * skips telling other ops when logAdminCommands is off.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        Component text = message.get();
        send(text);
        if (broadcastToOps) {
            String name = player != null ? player.m_36316_().getName() : "Server";
            for (ServerPlayer op : server.m_6846_().getPlayers()) {
                if (op != player && op.getOpLevel() >= 2) {
                    op.m_213846_(Component.m_237113_("[" + name + ": ").m_7220_(text).m_130946_("]").m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
                }
            }
        }
    }

    public void m_81352_(Component message) { send(message.m_6881_().m_130940_(ChatFormatting.RED)); }
}
