/*
 * Registers a /gui command whose three subcommands each ask the server to open a screen on the
 * calling player's client and then confirm it in chat. role and ability send a packet through
 * PacketRegistry directly, while request hands off to SoulbindManager. ability takes a role
 * string, turns it into an AbilityRole, keeps only that role's ability types that AbilityConfig
 * enables, and packs each one into a data record for the packet. Each handler returns 1, except
 * that an unrecognised role returns 0.
 */
package net.garravex.kindredsouls.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.garravex.kindredsouls.api.AbilityRole;
import com.garravex.kindredsouls.api.IAbilityType;
import com.garravex.kindredsouls.api.IKindredSoulsAPI;
import com.garravex.kindredsouls.config.AbilityConfig;
import com.garravex.kindredsouls.network.PacketRegistry;
import com.garravex.kindredsouls.network.S2C_OpenAbilityTypeScreenPacket;
import com.garravex.kindredsouls.network.S2C_OpenRoleScreenPacket;
import com.garravex.kindredsouls.soulbind.SoulbindManager;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The annotation puts this class on the event bus, so registerCommand runs whenever
 * RegisterCommandsEvent fires.
 */
@Mod.EventBusSubscriber
public class GuiCommand {

    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        // The single requires predicate on the root literal covers every subcommand below it, so
        // none of them carry their own check.
        LiteralArgumentBuilder<CommandSourceStack> command = Commands.m_82127_("gui")
                .requires(source -> source.m_6761_(2))

                .then(Commands.m_82127_("role")
                        .executes(context -> openRoleScreen(context.getSource().m_81375_())))

                .then(Commands.m_82127_("request")
                        .executes(context -> openRequestScreen(context.getSource().m_81375_())
                        ))

                .then(Commands.m_82127_("ability")
                        .then(Commands.m_82129_("role", StringArgumentType.string())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(new String[]{"GUARDIAN", "WARD"}, builder))
                                .executes(context -> openAbilityScreen(
                                        context.getSource().m_81375_(),
                                        StringArgumentType.getString(context, "role")
                                ))
                        )
                );

        event.getDispatcher().register(command);
    }

    private static int openRoleScreen(ServerPlayer player) {
        // The packet carries no data, so whatever the role screen shows is decided on the
        // receiving side.
        PacketRegistry.sendToPlayer(player, new S2C_OpenRoleScreenPacket());
        player.m_213846_(Component.m_237113_("Opening Role Selection GUI..."));
        return 1;
    }

    private static int openRequestScreen(ServerPlayer player) {
        SoulbindManager.openCombinedRequestScreen(player);
        player.m_213846_(Component.m_237113_("Opening Request GUI..."));
        return 1;
    }

    private static int openAbilityScreen(ServerPlayer player, String roleStr) {
        AbilityRole role;
        try {
            // Uppercasing makes the match case-insensitive: "ward" and "Ward" both resolve to
            // WARD. The suggestions offer only the two upper-case names, but any spelling of them
            // is accepted.
            role = AbilityRole.valueOf(roleStr.toUpperCase());
        } catch (IllegalArgumentException e) {
            // valueOf throws IllegalArgumentException for any name that is not a constant, such as
            // "healer". The player is told the valid names, and 0 is returned as the command
            // result.
            player.m_213846_(Component.m_237113_("Invalid role. Use GUARDIAN or WARD."));
            return 0;
        }

        // Types disabled in AbilityConfig are dropped before packing. If every type for the role
        // is disabled, the packet is still sent, with an empty list.
        Collection<IAbilityType> types = IKindredSoulsAPI.getInstance().getAbilityRegistry().getTypesForRole(role).stream()
                .filter(type -> AbilityConfig.isAbilityEnabled(type.getId()))
                .collect(Collectors.toList());

        // Each type is flattened into the five values the packet carries: id, display name,
        // description, lore and icon texture. Only these travel to the client, in registry order
        // after filtering.
        List<S2C_OpenAbilityTypeScreenPacket.AbilityTypeData> typeData = types.stream()
                .map(type -> new S2C_OpenAbilityTypeScreenPacket.AbilityTypeData(
                        type.getId(),
                        type.getDisplayName(),
                        type.getDescription(),
                        type.getLore(),
                        type.getIconTexture()
                ))
                .collect(Collectors.toList());

        // The resolved role travels with the list, so the receiving screen knows which role the
        // types belong to.
        PacketRegistry.sendToPlayer(player, new S2C_OpenAbilityTypeScreenPacket(role, typeData));
        player.m_213846_(Component.m_237113_("Opening Ability Selection GUI for " + role + "..."));
        return 1;
    }

}
