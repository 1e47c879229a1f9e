/*
 * Server-to-client message carrying a role and the list of ability types to offer. AbilityTypeData
 * holds the five values of one type and writes and reads them itself, while the outer encode and
 * decode put the role in front of the list. On the client the decoded packet is handed to
 * ClientPacketHandler.handleOpenAbilityTypeScreen on the main thread.
 */
package com.garravex.kindredsouls.network;

import com.garravex.kindredsouls.api.AbilityRole;
import com.garravex.kindredsouls.client.ClientPacketHandler;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server sends the enabled ability types of a role so the client can open the selection screen.
 */
public class S2C_OpenAbilityTypeScreenPacket {
    private final AbilityRole role;
    private final List<AbilityTypeData> abilityTypes;

    /**
     * The five fields of one type that reach the client, written and read in declaration order.
     */
    public static class AbilityTypeData {
        private final ResourceLocation id;
        private final Component name;
        private final Component description;
        private final Component lore;
        private final ResourceLocation icon;

        public AbilityTypeData(ResourceLocation id, Component name, Component description, Component lore, ResourceLocation icon) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.lore = lore;
            this.icon = icon;
        }

        public ResourceLocation getId() { return id; }
        public Component getName() { return name; }
        public ResourceLocation getIcon() { return icon; }

        public void encode(FriendlyByteBuf buf) {
            // Order here is id, name, description, lore, icon, and decode below takes its five
            // arguments in exactly that order; the three Components are read by the same call, so
            // swapping two of them would not fail but would quietly swap the texts.
            buf.m_130085_(id);
            buf.m_130083_(name);
            buf.m_130083_(description);
            buf.m_130083_(lore);
            buf.m_130085_(icon);
        }

        public static AbilityTypeData decode(FriendlyByteBuf buf) {
            return new AbilityTypeData(buf.m_130281_(), buf.m_130238_(), buf.m_130238_(), buf.m_130238_(), buf.m_130281_());
        }
    }

    public S2C_OpenAbilityTypeScreenPacket(AbilityRole role, List<AbilityTypeData> abilityTypes) {
        this.role = role;
        this.abilityTypes = abilityTypes;
    }

    public List<AbilityTypeData> getAbilityTypes() { return abilityTypes; }

    public static void encode(S2C_OpenAbilityTypeScreenPacket msg, FriendlyByteBuf buf) {
        // The role travels as its enum constant name; valueOf in decode throws
        // IllegalArgumentException if the receiving side's AbilityRole has no constant of that
        // name.
        buf.m_130070_(msg.role.name());
        // Each element goes through AbilityTypeData.encode here and comes back through
        // AbilityTypeData::decode in decode below.
        buf.m_236828_(msg.abilityTypes, (b, data) -> data.encode(b));
    }

    public static S2C_OpenAbilityTypeScreenPacket decode(FriendlyByteBuf buf) {
        return new S2C_OpenAbilityTypeScreenPacket(AbilityRole.valueOf(buf.m_130277_()), buf.m_236845_(AbilityTypeData::decode));
    }

    public static void handle(S2C_OpenAbilityTypeScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The nested suppliers keep ClientPacketHandler from being referenced unless this runs on
        // the client dist, so a dedicated server never loads that client class.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleOpenAbilityTypeScreen(msg)));
        ctx.get().setPacketHandled(true);
    }
}
