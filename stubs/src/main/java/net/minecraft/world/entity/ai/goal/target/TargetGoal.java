// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/** Keeps the target it started with while that target lives and stays the mob's target. */
public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected LivingEntity targetMob;

    protected TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
    }

    @Override
    public boolean m_8045_() {
        return targetMob != null && targetMob.m_6084_() && mob.m_5448_() == targetMob;
    }

    @Override
    public void m_8056_() {
        targetMob = mob.m_5448_();
    }

    @Override
    public void m_8041_() {
        if (mob.m_5448_() == targetMob) {
            mob.m_6710_(null);
        }
        targetMob = null;
    }
}
