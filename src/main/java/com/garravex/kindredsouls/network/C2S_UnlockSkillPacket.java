/*
 * Asks the server to unlock one skill for the sending player, naming it by id. The handler runs a
 * fixed chain of checks: the skill must be in the skill registry, must not be unlocked yet, and
 * must have every dependency unlocked, and then its unlock condition decides. Only a passing
 * condition leads to the cost being applied, the skill being marked unlocked, a message and a
 * reopened skill tree screen. Each failed check sends one chat message and stops the chain.
 */
package com.garravex.kindredsouls.network;

import com.garravex.kindredsouls.api.IKindredSoulsAPI;
import com.garravex.kindredsouls.api.ISkill;
import com.garravex.kindredsouls.api.ISkillUnlockCondition;
import com.garravex.kindredsouls.soulbind.SoulbindManager;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2S_UnlockSkillPacket {
    private final ResourceLocation skillId;

    public C2S_UnlockSkillPacket(ResourceLocation skillId) {
        this.skillId = skillId;
    }

    public static void encode(C2S_UnlockSkillPacket msg, FriendlyByteBuf buf) {
        buf.m_130085_(msg.skillId);
    }

    public static C2S_UnlockSkillPacket decode(FriendlyByteBuf buf) {
        return new C2S_UnlockSkillPacket(buf.m_130281_());
    }

    public static void handle(C2S_UnlockSkillPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            IKindredSoulsAPI api = IKindredSoulsAPI.getInstance();
            ISkill skill = api.getSkillRegistry().getSkill(msg.skillId);

            // An id the registry doesn't know stops here with a red message, before any unlock
            // state is read.
            if (skill == null) {
                player.m_213846_(Component.m_237113_("Unknown skill.").m_130940_(ChatFormatting.RED));
                return;
            }

            // 1. Already?
            if (SoulbindManager.isSkillUnlocked(player, msg.skillId)) {
                player.m_213846_(Component.m_237113_("Skill already unlocked.").m_130940_(ChatFormatting.YELLOW));
                return;
            }

            // 2. Dependencies met?
            for (ResourceLocation depId : skill.getDependencies()) {
                if (!SoulbindManager.isSkillUnlocked(player, depId)) {
                    ISkill depSkill = api.getSkillRegistry().getSkill(depId);
                    // Falls back to the raw id text when the dependency itself is not registered.
                    Component depName = depSkill != null ? depSkill.getDisplayName() : Component.m_237113_(depId.toString());
                    player.m_213846_(Component.m_237113_("You must first unlock: ").m_130940_(ChatFormatting.RED)
                            .m_7220_(depName));
                    return;
                }
            }

            // 3. Condition?
            ISkillUnlockCondition condition = api.getSkillUnlockRegistry().get(msg.skillId);
            if (condition.canUnlock(player, skill)) {
                // 4. Apply cost
                condition.applyCost(player, skill);

                // 5. Mark as unlocked
                SoulbindManager.unlockSkill(player, msg.skillId);

                // 6. Feedback
                player.m_213846_(Component.m_237113_("Unlocked skill: ").m_130940_(ChatFormatting.GREEN)
                        .m_7220_(skill.getDisplayName()));

                // 7. Refresh the skill tree screen to show new state
                SoulbindManager.openSkillTreeScreen(player);
            } else {
                player.m_213846_(Component.m_237113_("You do not meet the requirements to unlock: ")
                        .m_130940_(ChatFormatting.RED)
                        .m_7220_(skill.getDisplayName()));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
