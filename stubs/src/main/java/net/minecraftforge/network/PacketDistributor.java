// Stand-in for Forge's PacketDistributor: which players a server-to-client packet is for.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((server, player) -> List.of(player));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>((server, none) -> List.copyOf(server.m_6846_().getPlayers()));
    /**
     * Every other player in the same level counts as tracking here, with no view-distance check as
     * in Forge's chunk tracking.
     */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>((server, entity) -> server.m_6846_().getPlayers().stream()
            .filter(p -> p != entity && p.m_9236_() == entity.m_9236_()).toList());

    private final java.util.function.BiFunction<MinecraftServer, T, List<ServerPlayer>> targets;

    private PacketDistributor(java.util.function.BiFunction<MinecraftServer, T, List<ServerPlayer>> targets) { this.targets = targets; }

    public PacketTarget with(Supplier<T> argument) { return new PacketTarget(server -> targets.apply(server, argument.get())); }

    public PacketTarget noArg() { return new PacketTarget(server -> targets.apply(server, null)); }

    public record PacketTarget(Function<MinecraftServer, List<ServerPlayer>> players) {}
}
