package com.cz.contractedguards.ai.goal;

import com.cz.contractedguards.contract.ContractMode;
import com.cz.contractedguards.contract.ContractUtil;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * HOLD mode: do not chase targets. If a target enters a small radius, face it but don't approach.
 */
public class ContractHoldGoal extends Goal {

    private final Mob mob;

    public ContractHoldGoal(Mob mob) {
        this.mob = mob;
    }

    @Override
    public boolean m_8036_() {
        return ContractUtil.isContracted(mob) && ContractUtil.getMode(mob) == ContractMode.HOLD;
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public void m_8056_() {
        mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_()) {
            mob.m_21573_().m_26573_();
            return;
        }

        // If target is too far (> 4 blocks), forget it
        double distSqr = mob.m_20280_(target);
        if (distSqr > 16.0) {
            mob.m_6710_(null);
            mob.m_21573_().m_26573_();
            return;
        }

        // Else, stand still and look
        mob.m_21573_().m_26573_();
        mob.m_21563_().m_24960_(target, 30.0f, 30.0f);
    }
}
