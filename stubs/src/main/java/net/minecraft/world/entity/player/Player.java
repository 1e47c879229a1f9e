// Stand-in for Minecraft's Player: a profile, and chat and action bar lines printed for the host.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import standin.Out;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private String lastActionBar;

    protected Player(Level level, GameProfile profile) {
        super(profile.getId(), level);
        this.profile = profile;
    }

    public GameProfile m_36316_() { return profile; }

    @Override public Component m_5446_() { return Component.m_237113_(profile.getName()); }

    @Override
    public void m_213846_(Component message) { Out.println("[chat " + profile.getName() + "] " + plain(message)); }

    /** The action bar line is printed when it changes, as a player would notice it. */
    public void m_5661_(Component message, boolean actionBar) {
        if (!actionBar) {
            m_213846_(message);
        } else if (!plain(message).equals(lastActionBar)) {
            lastActionBar = plain(message);
            Out.println("[action bar " + profile.getName() + "] " + lastActionBar);
        }
    }

    @Override
    protected void onHealthChanged(float old) {
        Out.println("[health " + profile.getName() + "] " + old + " -> " + m_21223_() + (m_21224_() ? " (died)" : ""));
    }

    public static String plain(Component message) { return message.getString().replaceAll("\u00a7.", ""); }
}
