/*
 * Server-side handlers that link two players' damage and healing and keep each client told about
 * their bond. Once the server has started it is handed to SoulbindManager; logins trigger the
 * manager's soulbind broadcast and logouts its cleanup. Once a second each bound player is sent
 * their soulmate's name and role, and their position when online. Hurt and heal events split or
 * share the amount by role and by the ward's two-way flag. A string tag on the soulmate marks the
 * nested event this sharing causes so it is not shared again. Custom events are posted so
 * listeners can react, or cancel the sharing.
 */
package com.garravex.kindredsouls.soulbind;

import com.mojang.authlib.GameProfile;
import com.garravex.kindredsouls.api.events.SoulbindHealEvent;
import com.garravex.kindredsouls.api.events.SoulbindHurtEvent;
import com.garravex.kindredsouls.api.events.SoulbindPlayerTickEvent;
import com.garravex.kindredsouls.network.PacketRegistry;
import com.garravex.kindredsouls.network.S2C_UpdateSoulmateDataPacket;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.garravex.kindredsouls.KindredSoulsMod;

@Mod.EventBusSubscriber(modid = "kindred_souls")
public class SoulbindEvents {

    @SubscribeEvent
    public static void onServerStarted(final ServerStartedEvent event) {
        SoulbindManager.setServerInstance(event.getServer());
        KindredSoulsMod.LOGGER.info("SoulbindManager server instance set.");
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(final PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            SoulbindManager.sendUpdatedSoulbindsToAllClients();
            KindredSoulsMod.LOGGER.info("Player {} logged in. Sending soulbind data.", player.m_36316_().getName());
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(final TickEvent.PlayerTickEvent event) {
        // Only the end phase of a server-side player's tick passes, so each tick is handled once
        // and never on a client copy.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || player.m_9236_().m_5776_()) {
            return;
        }

        // Only sync once per second
        if (player.f_19797_ % 20 != 0) {
            return;
        }

        // UNASSIGNED is the only role value treated as unbound.
        final String playerRole = SoulbindManager.getPlayerRole(player);

        if (playerRole.equals("UNASSIGNED")) {
            // The kindredsouls_was_bound flag in persistent data records that bound data was sent.
            // The reset packet with an empty name therefore goes out once after unbinding rather
            // than every second.
            if (player.getPersistentData().m_128441_("kindredsouls_was_bound")) {
                PacketRegistry.sendToPlayer(player, new S2C_UpdateSoulmateDataPacket("", "UNASSIGNED"));
                player.getPersistentData().m_128473_("kindredsouls_was_bound");
            }
            return;
        }

        // Set on every sync while bound so that a later unbinding is caught by the branch above.
        player.getPersistentData().m_128379_("kindredsouls_was_bound", true);

        final UUID soulmateUUID = SoulbindManager.getSoulmate(player);
        ServerPlayer soulmate = null;

        // A bound role with no soulmate UUID sends no packet but still posts the tick event with a
        // null soulmate.
        if (soulmateUUID != null) {
            // Looked up among online players; null means the soulmate is offline.
            soulmate = player.m_20194_().m_6846_().m_11259_(soulmateUUID);

            if (soulmate != null) {
                final String soulmateRole = SoulbindManager.getPlayerRole(soulmate);
                final BlockPos pos = soulmate.m_20183_();
                final String dim = getDimensionName(soulmate.m_9236_().m_46472_());
                final String name = soulmate.m_36316_().getName();

                PacketRegistry.sendToPlayer(player, new S2C_UpdateSoulmateDataPacket(name, dim, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), soulmateRole));
            } else {
                // Soulmate is offline: fall back to saved role and cached profile name
                final SoulbindSaveData data = SoulbindManager.getSaveData();
                // Without save data or a stored role the offline soulmate is reported as
                // UNASSIGNED.
                final String soulmateRole = (data != null) ? data.getPlayerRoles().getOrDefault(soulmateUUID, "UNASSIGNED") : "UNASSIGNED";
                final String name = player.m_20194_().m_129927_().m_11002_(soulmateUUID)
                        .map(GameProfile::getName).orElse("Soulmate");
                PacketRegistry.sendToPlayer(player, new S2C_UpdateSoulmateDataPacket(name, soulmateRole));
            }
        }

        // Posted once per sync while bound, not every tick, with the soulmate null when offline or
        // unknown.
        MinecraftForge.EVENT_BUS.post(new SoulbindPlayerTickEvent(player, playerRole, soulmate));
    }

    /**
     * The three vanilla dimensions get fixed names. Any other uses its key's path with the first
     * letter upper-cased and underscores turned into spaces, so deep_caverns becomes "Deep
     * caverns".
     */
    private static String getDimensionName(final ResourceKey<Level> key) {
        if (key == Level.f_46428_) return "Overworld";
        if (key == Level.f_46429_) return "The Nether";
        if (key == Level.f_46430_) return "The End";
        final String path = key.m_135782_().m_135815_();
        return path.substring(0, 1).toUpperCase() + path.substring(1).replace("_", " ");
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(final PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            SoulbindManager.handlePlayerLogout(player.m_20148_());
            KindredSoulsMod.LOGGER.info("Player {} logged out. Cleaning up requests.", player.m_36316_().getName());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(final PlayerEvent.Clone event) {
    }

    @SubscribeEvent
    public static void onPlayerDamage(final LivingHurtEvent event) {
        // Client-side entities and non-players take damage unchanged.
        if (event.getEntity().m_9236_().m_5776_() || !(event.getEntity() instanceof ServerPlayer damagedPlayer)) return;

        // The marker is added to a soulmate just before it is hurt on its partner's behalf.
        // Finding it here means this is that mirrored hit, so the marker is consumed and the hit
        // is not split again, which would otherwise bounce back and forth.
        if (damagedPlayer.m_19880_().contains("kindredsouls_damaging")) {
            damagedPlayer.m_19880_().remove("kindredsouls_damaging");
            return;
        }

        final SoulbindSaveData data = SoulbindManager.getSaveData();
        final String role = SoulbindManager.getPlayerRole(damagedPlayer);
        final UUID soulmateUUID = SoulbindManager.getSoulmate(damagedPlayer);

        // Missing save data, no soulmate UUID or an unassigned role leave the hit unchanged.
        if (data == null || soulmateUUID == null || role.equals("UNASSIGNED")) {
            return;
        }

        // Null when the soulmate is offline; the custom event is still posted with it.
        final ServerPlayer soulmate = damagedPlayer.m_20194_().m_6846_().m_11259_(soulmateUUID);
        // A listener that cancels SoulbindHurtEvent stops all further handling here, so the
        // original amount is applied unchanged.
        final boolean isCancelled = MinecraftForge.EVENT_BUS.post(new SoulbindHurtEvent(event, damagedPlayer, role, soulmate));
        if (isCancelled) {
            return;
        }

        if (role.equals("WARD")) {
            final float damageAmount = event.getAmount();
            final float currentHealth = damagedPlayer.m_21223_();
            // Tested against the half the ward keeps after the split below. At 6 health an
            // 8-point hit does not pass this test, since the ward then takes only 4.
            if (currentHealth - damageAmount * 0.5f <= 0) {
                // The split below then runs only if the soulmate still passes its liveness check;
                // otherwise the ward's hit stays whole.
                if (soulmate != null && soulmate.m_6084_()) {
                    soulmate.m_6074_();
                    soulmate.m_213846_(Component.m_237113_("Your Ward has fallen, and your bond pulls you with them.").m_130940_(ChatFormatting.RED));
                }
            }
        }

        if (soulmate != null && !soulmate.m_21224_()) {
            // The two-way flag is stored under the ward's UUID, so both sides look it up there; a
            // missing entry counts as one-way.
            final UUID wardUUID = role.equals("WARD") ? damagedPlayer.m_20148_() : soulmateUUID;
            final boolean isTwoWay = data.getIsTwoWay().getOrDefault(wardUUID, false);

            float originalDamage = event.getAmount();
            float damageToPlayer = originalDamage;
            float damageToSoulmate = 0.0f;

            // A ward always halves with the guardian, while a guardian does so only when two-way;
            // any other case keeps the whole hit. A 10-point hit on a ward gives each player 5.
            if (role.equals("WARD")) {
                damageToPlayer = originalDamage * 0.5f;
                damageToSoulmate = originalDamage * 0.5f;
            } else if (role.equals("GUARDIAN") && isTwoWay) {
                damageToPlayer = originalDamage * 0.5f;
                damageToSoulmate = originalDamage * 0.5f;
            }

            if (damageToSoulmate > 0) {
                // The marker must be added before the call so that the nested hurt event sees it,
                // and is removed after it in case the hurt was refused before that event fired.
                soulmate.m_19880_().add("kindredsouls_damaging");
                soulmate.m_6469_(event.getSource(), damageToSoulmate);
                soulmate.m_19880_().remove("kindredsouls_damaging");
            }
            // Only the player's own share is left on the event, so the halved value is what
            // reaches them.
            event.setAmount(damageToPlayer);
        }
    }

    @SubscribeEvent
    public static void onPlayerHeal(final LivingHealEvent event) {
        // Client-side entities and non-players heal unchanged.
        if (event.getEntity().m_9236_().m_5776_() || !(event.getEntity() instanceof ServerPlayer healedPlayer)) return;

        // The marker is added just before the soulmate is healed and is consumed here by that
        // nested heal event, so shared healing is not shared back.
        if (healedPlayer.m_19880_().contains("kindredsouls_healing")) {
            healedPlayer.m_19880_().remove("kindredsouls_healing");
            return;
        }

        final SoulbindSaveData data = SoulbindManager.getSaveData();
        final String role = SoulbindManager.getPlayerRole(healedPlayer);
        final UUID soulmateUUID = SoulbindManager.getSoulmate(healedPlayer);

        // Missing save data, no soulmate UUID or an unassigned role leave the healing as it is.
        if (data == null || soulmateUUID == null || role.equals("UNASSIGNED")) {
            return;
        }

        final ServerPlayer soulmate = healedPlayer.m_20194_().m_6846_().m_11259_(soulmateUUID);
        // Cancelling SoulbindHealEvent skips the sharing; the healed player's own amount is never
        // changed here.
        final boolean isCancelled = MinecraftForge.EVENT_BUS.post(new SoulbindHealEvent(event, healedPlayer, role, soulmate));
        if (isCancelled) {
            return;
        }

        if (soulmate != null && !soulmate.m_21224_()) {
            final UUID wardUUID = role.equals("WARD") ? healedPlayer.m_20148_() : soulmateUUID;
            final boolean isTwoWay = data.getIsTwoWay().getOrDefault(wardUUID, false);

            // The healed player keeps the full amount and the soulmate gets an extra half, so 4
            // points on a ward also give the guardian 2.
            float originalHeal = event.getAmount();
            float healToSoulmate = 0.0f;

            if (role.equals("WARD")) {
                healToSoulmate = originalHeal * 0.5f;
            } else if (role.equals("GUARDIAN") && isTwoWay) {
                healToSoulmate = originalHeal * 0.5f;
            }

            // Nothing is shared when the share is zero or the soulmate's value is not below its
            // maximum.
            if (healToSoulmate > 0 && soulmate.m_21223_() < soulmate.m_21233_()) {
                soulmate.m_19880_().add("kindredsouls_healing");
                soulmate.m_5634_(healToSoulmate);
            }
        }
    }
}
