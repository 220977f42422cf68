// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.world.effect;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;

public class MobEffect {
    private final String name;
    private final boolean instant;

    public MobEffect(String name, boolean instant) {
        this.name = name;
        this.instant = instant;
    }

    public boolean m_8093_() {
        return instant;
    }

    /** Instant health heals and instant damage hurts; the undead take them the other way round. */
    public void m_19461_(Entity source, Entity indirectSource, LivingEntity target, int amplifier, double strength) {
        boolean heals = (this == MobEffects.HEAL) != (target.m_6336_() == MobType.f_21641_);
        if (heals) {
            target.heal((float) (4 << amplifier));
        } else {
            target.m_6469_(target.m_269291_().indirectMagic(source, indirectSource), (float) (6 << amplifier));
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
