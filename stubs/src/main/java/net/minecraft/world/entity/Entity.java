// Stand-in for Minecraft's Entity: id, level, position, tags, persistent data and tick count.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final UUID uuid;
    private final Set<String> tags = new HashSet<>();
    private final CompoundTag persistentData = new CompoundTag();
    private Level level;
    private double x, y, z;
    public int f_19797_;

    protected Entity(UUID uuid, Level level) {
        this.uuid = uuid;
        this.level = level;
    }

    public UUID m_20148_() { return uuid; }
    public Set<String> m_19880_() { return tags; }
    public CompoundTag getPersistentData() { return persistentData; }
    public Level m_9236_() { return level; }
    public MinecraftServer m_20194_() { return level instanceof ServerLevel s ? s.getServer() : null; }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public void moveTo(Level level, double x, double y, double z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Base-class defaults below are empty or fixed here: isAlive always gives true, and kill does
     * nothing, whereas Minecraft's Entity.kill removes the entity.
     */
    public abstract Component m_5446_();
    public void m_213846_(Component message) {}
    public boolean m_6084_() { return true; }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public void m_6074_() {}
}
