// Stand-in for Minecraft's PlayerInfo: one line of the client's tab list.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceLocation;

public record PlayerInfo(GameProfile profile) {
    public GameProfile m_105312_() { return profile; }
    public ResourceLocation m_105337_() { return new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png"); }
}
