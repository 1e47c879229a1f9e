/*
 * Registers two root commands that route soulbind actions to SoulbindManager, using the executing
 * source's entity as the sender. /soulbind force <target> and /soulbindtwoway <target> both call
 * handleSoulbindCommand and differ only in the final flag, false and true. /soulbind unbind calls
 * handleUnbindCommand with the sender alone. Every handler returns 1 whatever the manager does.
 */
package net.garravex.kindredsouls.command;

import com.garravex.kindredsouls.soulbind.SoulbindManager;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kindred_souls", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SoulbindCommand {

    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        // The requires checks sit on force and unbind, not on the soulbind literal itself. That
        // literal has no executes of its own, so one of the two subcommands must follow it.
        event.getDispatcher().register(Commands.m_82127_("soulbind")
                .then(Commands.m_82127_("force")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(context -> {
                                    // The sender can be any Entity, not only a player, and is
                                    // passed on without a check. Handling of non-player senders is
                                    // left to SoulbindManager.
                                    Entity sender = context.getSource().m_81373_();
                                    ServerPlayer targetPlayer = EntityArgument.m_91474_(context, "target");
                                    SoulbindManager.handleSoulbindCommand(sender, targetPlayer, false);
                                    return 1;
                                })
                        )
                )
                .then(Commands.m_82127_("unbind")
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> {
                            // unbind takes no target; only the sender's entity is handed over.
                            SoulbindManager.handleUnbindCommand(context.getSource().m_81373_());
                            return 1;
                        })
                )
        );

        // A separate root literal rather than a soulbind subcommand, so here the requires check
        // guards the whole command.
        event.getDispatcher().register(Commands.m_82127_("soulbindtwoway")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                        .executes(context -> {
                            Entity sender = context.getSource().m_81373_();
                            ServerPlayer targetPlayer = EntityArgument.m_91474_(context, "target");
                            // Identical to force except for the true flag, which is the only thing
                            // that separates the two commands.
                            SoulbindManager.handleSoulbindCommand(sender, targetPlayer, true);
                            return 1;
                        })
                )
        );
    }

}
