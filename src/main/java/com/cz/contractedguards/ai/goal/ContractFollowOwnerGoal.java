/*
 * Makes a contracted mob in FOLLOW mode walk after its owning player, but only while it has no
 * live target of its own. m_8036_ starts the goal only when the owner is farther than
 * startDistance. m_8045_ keeps it running until the owner is within stopDistance, so a start
 * distance larger than the stop distance leaves a gap between the two thresholds. m_8056_ clears
 * the repath counter, m_8037_ re-issues the path every 10 calls, and m_8041_ halts navigation.
 */
package com.cz.contractedguards.ai.goal;

import com.cz.contractedguards.contract.ContractMode;
import com.cz.contractedguards.contract.ContractUtil;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public class ContractFollowOwnerGoal extends Goal {
    private final Mob mob;
    private final double speed;
    private final float startDistance;
    private final float stopDistance;
    /**
     * Counts down once per m_8037_ call, and a new path is requested whenever it reaches zero or
     * below.
     */
    private int timeToRecalcPath;

    public ContractFollowOwnerGoal(Mob mob, double speed, float startDistance, float stopDistance) {
        this.mob = mob;
        this.speed = speed;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (!(mob.m_9236_() instanceof ServerLevel level)) return false;
        if (!ContractUtil.isContracted(mob)) return false;
        if (ContractUtil.getMode(mob) != ContractMode.FOLLOW) return false;

        // Avoid fighting other goals if mob has a valid target.
        if (mob.m_5448_() != null && mob.m_5448_().m_6084_()) return false;

        ServerPlayer owner = ContractUtil.findOwner(level, mob).orElse(null);
        if (owner == null || !owner.m_6084_()) return false;

        // For example, with startDistance 10 and stopDistance 2, following starts once m_20270_
        // exceeds 10 and continues until it drops to 2 or less.
        return mob.m_20270_(owner) > startDistance;
    }

    @Override
    public boolean m_8045_() {
        if (!(mob.m_9236_() instanceof ServerLevel level)) return false;
        if (!ContractUtil.isContracted(mob)) return false;
        if (ContractUtil.getMode(mob) != ContractMode.FOLLOW) return false;

        if (mob.m_5448_() != null && mob.m_5448_().m_6084_()) return false;

        ServerPlayer owner = ContractUtil.findOwner(level, mob).orElse(null);
        if (owner == null || !owner.m_6084_()) return false;

        return mob.m_20270_(owner) > stopDistance;
    }

    @Override
    public void m_8056_() {
        // Zero makes the first m_8037_ call decrement to -1, so a path is issued at once instead
        // of after 10 calls.
        this.timeToRecalcPath = 0;
    }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        if (!(mob.m_9236_() instanceof ServerLevel level)) return;
        ServerPlayer owner = ContractUtil.findOwner(level, mob).orElse(null);
        // The owner's liveness is not tested here, only that the owner can still be found.
        if (owner == null) return;

        if (--this.timeToRecalcPath <= 0) {
            this.timeToRecalcPath = 10;
            mob.m_21573_().m_5624_(owner, this.speed);
        }
    }
}
