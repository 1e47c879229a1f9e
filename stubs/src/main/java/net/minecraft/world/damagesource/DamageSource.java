// Stand-in for Minecraft's DamageSource: what caused a hurt.
package net.minecraft.world.damagesource;

public record DamageSource(String msgId) {}
