/*
 * Steers a contracted mob toward its current target without any attack of its own. The start check
 * rejects a missing target, a non-hostile target, friendly fire and, in anchored modes, a mob or
 * target outside the session work area. The continue check reuses that same test, and each tick
 * turns the mob toward the target and re-requests a path every tenth call.
 */
package com.cz.contractedguards.ai.goal;

import com.cz.contractedguards.contract.ContractMode;
import com.cz.contractedguards.contract.ContractUtil;

import java.util.EnumSet;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Creeper-style pursuit goal: chase target only (no explosion).
 */
public class ContractCreeperChaseGoal extends Goal {

    private final Mob mob;
    private final double speed;
    /**
     * Countdown of tick calls until the next path request.
     */
    private int recalc;

    public ContractCreeperChaseGoal(Mob mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (!ContractUtil.isContracted(mob)) {
            return false;
        }

        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_()) {
            return false;
        }

        if (!ContractUtil.isHostileTarget(target)) {
            return false;
        }

        if (ContractUtil.isFriendlyFire(mob, target)) {
            return false;
        }

        // Anchored modes: require self + target within the session work area.
        if (mob.m_9236_() instanceof ServerLevel sl) {
            ContractMode mode = ContractUtil.getMode(mob);
            if (ContractUtil.isAnchoredMode(mode)) {
                Optional<ContractUtil.WorkArea> areaOpt = ContractUtil.getWorkArea(mob, sl);
                if (areaOpt.isEmpty()) return false;
                ContractUtil.WorkArea area = areaOpt.get();
                // The mob gets a margin of 2 but the target gets none, so a guard slightly past
                // the edge still qualifies while a target outside the area fails.
                if (!ContractUtil.isWithinWorkArea(area, mob, 2)) return false;
                if (!ContractUtil.isWithinWorkArea(area, target, 0)) return false;
            }
        }

        return true;
    }

    @Override
    public boolean m_8045_() {
        // Any failed start condition ends the chase on the next check.
        return m_8036_();
    }

    @Override
    public void m_8056_() {
        // Zero makes the first tick request a path at once.
        recalc = 0;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) {
            return;
        }

        if (ContractUtil.isFriendlyFire(mob, target)) {
            return;
        }

        mob.m_21563_().m_24960_(target, 30.0f, 30.0f);

        // Pre-decrement: starting at 0 it drops to -1 and paths immediately, then after the reset
        // to 10 the next path request comes ten calls later.
        if (--recalc <= 0) {
            recalc = 10;
            mob.m_21573_().m_5624_(target, speed);
        }
    }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }
}
