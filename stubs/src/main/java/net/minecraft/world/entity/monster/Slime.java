// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.world.entity.monster;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;

/** A slime of some size; one larger than 1 splits into smaller ones of its kind when it dies. */
public class Slime extends Mob implements Enemy {
    private int size = 1;

    public Slime(EntityType<? extends Slime> type, Level level) {
        super(type, level);
        setSize(1);
        // The game's Slime registers several more goals; this stub adds only its attack goal.
        f_21345_.m_25352_(2, new SlimeAttackGoal(this));
    }

    public int m_33632_() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
        // The game also clamps size and sets max-health, speed and attack attributes; here only
        // health is set.
        setHealth(size * size);
    }

    @Override
    public float m_20205_() {
        return super.m_20205_() * size;
    }

    @Override
    public float m_21233_() {
        return size * size;
    }

    @Override
    protected void die(DamageSource source) {
        super.die(source);
        if (!m_6084_() && size > 1) {
            int children = 2 + m_217043_().m_188503_(3);
            for (int i = 0; i < children; i++) {
                Slime child = (Slime) m_6095_().create(m_9236_());
                child.setSize(size / 2);
                child.m_6034_(m_20185_() + 0.25 * i, m_20186_(), m_20189_());
                m_9236_().m_7967_(child);
            }
        }
    }

    /** The vanilla slime attack: heads for a live target. */
    public static class SlimeAttackGoal extends Goal {
        private final Slime slime;

        public SlimeAttackGoal(Slime slime) {
            this.slime = slime;
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = slime.m_5448_();
            return target != null && target.m_6084_();
        }

        @Override
        public void m_8037_() {
            slime.m_21573_().m_5624_(slime.m_5448_(), 1.0);
        }
    }
}
