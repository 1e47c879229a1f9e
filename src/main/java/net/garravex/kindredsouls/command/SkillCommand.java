/*
 * Registers /skill grant and /skill revoke, each taking a target player and a skill id, behind one
 * requires check on the root. Both handlers first look the id up in the API's skill registry and
 * fail with a translated not_found message if it is absent. Otherwise they hand the change to
 * SoulbindManager, report success to the command source, tell the player in coloured chat, and
 * open the player's skill tree screen. Tab completion for grant lists every registered skill.
 * Revoke tries to list only the skills the chosen player has unlocked, read from SoulbindSaveData.
 */
package net.garravex.kindredsouls.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.garravex.kindredsouls.api.IKindredSoulsAPI;
import com.garravex.kindredsouls.api.ISkill;
import com.garravex.kindredsouls.soulbind.SoulbindManager;
import com.garravex.kindredsouls.soulbind.SoulbindSaveData;

import java.util.Collection;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kindred_souls", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SkillCommand {

    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        LiteralArgumentBuilder<CommandSourceStack> command = Commands.m_82127_("skill")
                .requires(s -> s.m_6761_(2))

                .then(Commands.m_82127_("grant")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("skill_id", ResourceLocationArgument.m_106984_())
                                        .suggests((ctx, builder) -> {
                                            // The list is rebuilt from the whole registry each
                                            // time completion is requested, so it always matches
                                            // what getSkill below can resolve.
                                            Collection<ISkill> allSkills = IKindredSoulsAPI.getInstance().getSkillRegistry().getAllSkills();
                                            return SharedSuggestionProvider.m_82981_(allSkills.stream().map(skill -> skill.getId().toString()), builder);
                                        })
                                        .executes(context -> grantSkill(context.getSource(), EntityArgument.m_91474_(context, "player"), ResourceLocationArgument.m_107011_(context, "skill_id")))
                                )
                        )
                )

                .then(Commands.m_82127_("revoke")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("skill_id", ResourceLocationArgument.m_106984_())
                                        .suggests((ctx, builder) -> {
                                            // If resolving the player argument throws
                                            // CommandSyntaxException, the catch falls back to
                                            // suggesting every registered skill instead of none.
                                            ServerPlayer player = null;
                                            try {
                                                player = EntityArgument.m_91474_(ctx, "player");
                                            } catch (CommandSyntaxException e) {
                                                return SharedSuggestionProvider.m_82981_(IKindredSoulsAPI.getInstance().getSkillRegistry().getAllSkills().stream().map(skill -> skill.getId().toString()), builder);
                                            }

                                            // With a resolved player, suggestions come from the
                                            // unlocked-skills map keyed by the player's m_20148_
                                            // value. Missing save data, or a player with no entry,
                                            // gives an empty suggestion list through buildFuture,
                                            // not the full registry.
                                            SoulbindSaveData data = SoulbindManager.getSaveData();
                                            if (data != null && player != null) {
                                                Collection<String> unlockedSkills = data.getUnlockedSkills().get(player.m_20148_());
                                                if (unlockedSkills != null) {
                                                    // The stored entries are already strings and are
                                                    // offered exactly as saved.
                                                    return SharedSuggestionProvider.m_82970_(unlockedSkills, builder);
                                                }
                                            }
                                            return builder.buildFuture();
                                        })
                                        .executes(context -> revokeSkill(context.getSource(), EntityArgument.m_91474_(context, "player"), ResourceLocationArgument.m_107011_(context, "skill_id")))
                                )
                        )
                );

        event.getDispatcher().register(command);
    }

    private static int grantSkill(CommandSourceStack source, ServerPlayer player, ResourceLocation skillId) {
        // Unknown ids stop here with 0. On success, the display name used in both messages comes
        // from this lookup, not from the save data.
        ISkill skill = IKindredSoulsAPI.getInstance().getSkillRegistry().getSkill(skillId);
        if (skill == null) {
            source.m_81352_(Component.m_237110_("commands.kindredsouls.skill.not_found", skillId.toString()));
            return 0;
        }

        // The return of unlockSkill is not checked, so the messages below are sent even if the
        // player already had the skill.
        SoulbindManager.unlockSkill(player, skillId);

        // The feedback is passed as a supplier, with the translation key taking the skill name and
        // player name as its two arguments.
        source.m_288197_(() -> Component.m_237110_("commands.kindredsouls.skill.grant.success", skill.getDisplayName(), player.m_5446_()), true);
        // The player sees a yellow prefix followed by the skill name in green, where revoke uses
        // red.
        player.m_213846_(Component.m_237113_("An admin granted you the skill: ").m_130940_(ChatFormatting.YELLOW)
                .m_7220_(skill.getDisplayName().m_6881_().m_130940_(ChatFormatting.GREEN)));

        // After every successful grant, the skill tree screen is opened for the player, whether or
        // not one was open before.
        SoulbindManager.openSkillTreeScreen(player);
        return 1;
    }

    private static int revokeSkill(CommandSourceStack source, ServerPlayer player, ResourceLocation skillId) {
        // Only registry membership is checked. Whether the player actually holds the skill is left
        // to SoulbindManager.revokeSkill, and the success messages are sent either way.
        ISkill skill = IKindredSoulsAPI.getInstance().getSkillRegistry().getSkill(skillId);
        if (skill == null) {
            source.m_81352_(Component.m_237110_("commands.kindredsouls.skill.not_found", skillId.toString()));
            return 0;
        }

        SoulbindManager.revokeSkill(player, skillId);

        source.m_288197_(() -> Component.m_237110_("commands.kindredsouls.skill.revoke.success", skill.getDisplayName(), player.m_5446_()), true);
        player.m_213846_(Component.m_237113_("An admin revoked the skill: ").m_130940_(ChatFormatting.YELLOW)
                .m_7220_(skill.getDisplayName().m_6881_().m_130940_(ChatFormatting.RED)));

        // As with grant, the skill tree screen is opened after each successful revoke.
        SoulbindManager.openSkillTreeScreen(player);
        return 1;
    }
}
