/*
 * Makes uncontracted mobs that implement Enemy target the nearest living contracted entity.
 * m_8036_ searches only when the mob has no live target, or its target is a player for whom
 * m_5833_ or m_7500_ is true. In that case it scans a box around the mob, picks the candidate with
 * the smallest squared distance, and sets that as the mob's target itself before returning true.
 */
package com.cz.contractedguards.ai.goal;

import com.cz.contractedguards.contract.ContractUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class HostileNearestContractedTargetGoal extends TargetGoal {
    private static final int HORIZONTAL_RANGE = 16;
    private static final int VERTICAL_RANGE = 4;

    private final Mob mob;

    public HostileNearestContractedTargetGoal(Mob mob) {
        super(mob, false);
        this.mob = mob;
    }

    @Override
    public boolean m_8036_() {
        // Contracted mobs and mobs that are not Enemy never use this goal.
        if (!(mob instanceof Enemy)) {
            return false;
        }
        if (ContractUtil.isContracted(mob)) {
            return false;
        }
        if (!(mob.m_9236_() instanceof ServerLevel level)) {
            return false;
        }

        LivingEntity cur = mob.m_5448_();
        if (cur != null && cur.m_6084_()) {
            // A current target that is such a player counts as no target, so the search may
            // replace it.
            if (cur instanceof Player p && (p.m_5833_() || p.m_7500_())) {
                // treat as no target
            } else {
                return false;
            }
        }

        BlockPos origin = mob.m_20183_();
        // The box spans 32 blocks horizontally and 8 blocks vertically.
        AABB box = new AABB(
                origin.m_123341_() - HORIZONTAL_RANGE,
                origin.m_123342_() - VERTICAL_RANGE,
                origin.m_123343_() - HORIZONTAL_RANGE,
                origin.m_123341_() + HORIZONTAL_RANGE,
                origin.m_123342_() + VERTICAL_RANGE,
                origin.m_123343_() + HORIZONTAL_RANGE
        );

        double best = Double.MAX_VALUE;
        LivingEntity bestTarget = null;
        for (LivingEntity e : level.m_6443_(LivingEntity.class, box, HostileNearestContractedTargetGoal::isValidTarget)) {
            double d = mob.m_20280_(e);
            if (d < best) {
                best = d;
                bestTarget = e;
            }
        }

        if (bestTarget != null) {
            // The target is set as a side effect of the check.
            mob.m_6710_(bestTarget);
            return true;
        }
        return false;
    }

    /**
     * Any living contracted entity qualifies, including players, unless m_5833_ or m_7500_ holds
     * for that player.
     */
    private static boolean isValidTarget(LivingEntity e) {
        if (!e.m_6084_()) return false;
        if (!ContractUtil.isContracted(e)) return false;
        if (e instanceof Player p && (p.m_5833_() || p.m_7500_())) return false;
        return true;
    }
}
