// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Built without the registry access the game's constructor takes.
 */
public class DamageSources {
    public DamageSource m_269036_(Entity source, Entity attacker) {
        return new DamageSource(source, attacker);
    }

    public DamageSource m_269333_(LivingEntity mob) {
        return new DamageSource(mob, mob);
    }

    public DamageSource indirectMagic(Entity source, Entity cause) {
        return new DamageSource(source, cause);
    }
}
