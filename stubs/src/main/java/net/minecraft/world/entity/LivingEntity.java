// Stand-in for Minecraft's LivingEntity: health, hurt and heal through Forge's events; health 0 is death.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private float health;
    /**
     * Fixed at 20 in this stub; Minecraft reads max health from the entity's max health attribute.
     */
    private final float maxHealth = 20.0F;

    protected LivingEntity(UUID uuid, Level level) {
        super(uuid, level);
        this.health = maxHealth;
    }

    public float m_21223_() { return health; }
    public float m_21233_() { return maxHealth; }
    public boolean m_21224_() { return health <= 0.0F; }
    @Override public boolean m_6084_() { return !m_21224_(); }

    public void m_21153_(float value) {
        float old = health;
        health = Math.max(0.0F, Math.min(maxHealth, value));
        if (health != old) onHealthChanged(old);
    }

    protected void onHealthChanged(float old) {}

    /**
     * Damage goes straight to health, with none of the armour, absorption or hurt cooldown of
     * Minecraft's LivingEntity.hurt.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().m_5776_() || m_21224_()) return false;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getAmount() <= 0) return false;
        m_21153_(health - event.getAmount());
        return true;
    }

    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        if (event.getAmount() > 0 && !m_21224_()) m_21153_(health + event.getAmount());
    }

    @Override
    public void m_6074_() { m_21153_(0.0F); }
}
