/*
 * Sends what the skill tree screen needs from server to client: one entry per ability tab, one
 * entry per skill with its unlock flags, position and dependencies, and the tab to select.
 * Encoding writes the tab list, then the skill list, then the selected tab id, with each record
 * writing its own fields. The client decodes in the same order and passes the whole packet to
 * ClientPacketHandler.
 */
package com.garravex.kindredsouls.network;

import com.garravex.kindredsouls.client.ClientPacketHandler;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2C_OpenSkillTreeScreenPacket {

    private final List<AbilityTabData> tabData;
    private final List<SkillData> skillData;
    private final ResourceLocation selectedTabId;

    /**
     * Tab display data; encode and decode walk the four fields in declaration order, three
     * resource ids around one text component.
     */
    public record AbilityTabData(ResourceLocation id, Component name, ResourceLocation icon, ResourceLocation background) {
        public void encode(FriendlyByteBuf buf) {
            buf.m_130085_(id);
            buf.m_130083_(name);
            buf.m_130085_(icon);
            buf.m_130085_(background);
        }

        public static AbilityTabData decode(FriendlyByteBuf buf) {
            return new AbilityTabData(buf.m_130281_(), buf.m_130238_(), buf.m_130281_(), buf.m_130281_());
        }
    }

    /**
     * One skill node; isUnlocked and canUnlock carry the values the server set when it built the
     * packet, and x and y travel as full ints.
     */
    public record SkillData(
            ResourceLocation id,
            ResourceLocation parentTabId,
            Component name,
            Component description,
            ResourceLocation icon,
            Component costDescription,
            boolean isUnlocked,
            boolean canUnlock,
            int x,
            int y,
            List<ResourceLocation> dependencies) {

        public void encode(FriendlyByteBuf buf) {
            buf.m_130085_(id);
            buf.m_130085_(parentTabId);
            buf.m_130083_(name);
            buf.m_130083_(description);
            buf.m_130085_(icon);
            buf.m_130083_(costDescription);
            buf.writeBoolean(isUnlocked);
            buf.writeBoolean(canUnlock);
            buf.writeInt(x);
            buf.writeInt(y);
            // Paired with the list reader in decode, which rebuilds the dependency ids in the
            // order they were written.
            buf.m_236828_(dependencies, (b, dep) -> b.m_130085_(dep));
        }

        /**
         * Constructor arguments run left to right, so these reads must match encode field by
         * field; swapping two reads of the same kind, such as the two ids at the start, would swap
         * values silently.
         */
        public static SkillData decode(FriendlyByteBuf buf) {
            return new SkillData(
                    buf.m_130281_(),
                    buf.m_130281_(),
                    buf.m_130238_(),
                    buf.m_130238_(),
                    buf.m_130281_(),
                    buf.m_130238_(),
                    buf.readBoolean(),
                    buf.readBoolean(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.m_236845_(b -> b.m_130281_())
            );
        }
    }

    public S2C_OpenSkillTreeScreenPacket(List<AbilityTabData> tabData, List<SkillData> skillData, ResourceLocation selectedTabId) {
        this.tabData = tabData;
        this.skillData = skillData;
        this.selectedTabId = selectedTabId;
    }

    public List<AbilityTabData> getTabData() {
        return tabData;
    }
    public List<SkillData> getSkillData() {
        return skillData;
    }

    public ResourceLocation getSelectedTabId() {
        return selectedTabId;
    }

    public static void encode(S2C_OpenSkillTreeScreenPacket msg, FriendlyByteBuf buf) {
        // Tabs go before skills and the selected id comes last, and decode depends on this exact
        // order to split the stream.
        buf.m_236828_(msg.tabData, (b, data) -> data.encode(b));
        buf.m_236828_(msg.skillData, (b, data) -> data.encode(b));
        buf.m_130085_(msg.selectedTabId);
    }

    public static S2C_OpenSkillTreeScreenPacket decode(FriendlyByteBuf buf) {
        return new S2C_OpenSkillTreeScreenPacket(
                buf.m_236845_(AbilityTabData::decode),
                buf.m_236845_(SkillData::decode),
                buf.m_130281_()
        );
    }

    public static void handle(S2C_OpenSkillTreeScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The nested supplier keeps the client-only handler off a dedicated server; the screen is
        // opened on the client's main thread.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleOpenSkillTreeScreen(msg)));
        ctx.get().setPacketHandled(true);
    }
}
