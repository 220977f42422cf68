package com.cz.contractedguards.ai.goal;

import com.cz.contractedguards.contract.ContractMode;
import com.cz.contractedguards.contract.ContractUtil;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.phys.AABB;

/**
 * Scans for the nearest hostile target within range and sets it as the target.
 */
public class ContractNearestMonsterTargetGoal extends TargetGoal {
    
    private final Mob mob;

    public ContractNearestMonsterTargetGoal(Mob mob) {
        // Sight is not checked, so targets behind walls inside the box qualify.
        super(mob, false); // 'checkSight' false
        this.mob = mob;
    }

    @Override
    public boolean m_8036_() {
        if (!(mob.m_9236_() instanceof ServerLevel level)) return false;
        if (!ContractUtil.isContracted(mob)) return false;

        ContractMode mode = ContractUtil.getMode(mob);
        
        BlockPos center = mob.m_20183_();
        int range = getRange(mode);

        ContractUtil.WorkArea area = null;
        if (mode == ContractMode.GUARD_POST || mode == ContractMode.PATROL) {
            // Anchored modes: scan only the session-saved work area.
            Optional<ContractUtil.WorkArea> areaOpt = ContractUtil.getWorkArea(mob, level);
            if (areaOpt.isEmpty()) return false;
            area = areaOpt.get();

            // In anchored modes the area's own center and radius replace the mob position and
            // getRange.
            center = area.center();
            range = area.radius();

            // If mob is outside its anchored area, it should not keep acting / re-targeting.
            if (!ContractUtil.isWithinWorkArea(area, mob, 2)) {
                return false;
            }
        }

        // Keep a current target that is still valid.
        LivingEntity cur = mob.m_5448_();
        // Returning false while a valid target exists means this goal never replaces a live
        // engagement.
        if (cur != null && cur.m_6084_() && ContractUtil.isHostileTarget(cur) && !ContractUtil.isFriendlyFire(mob, cur)) {
            // If anchored mode: only keep if inside work area.
            if (area != null && !ContractUtil.isWithinWorkArea(area, cur, 0)) {
                // Drop invalid target.
                mob.m_6710_(null);
            } else {
                return false; // already engaged with a valid hostile target
            }
        }

        // Find nearest hostile
        AABB box = new AABB(
            center.m_123341_() - range, center.m_123342_() - 4, center.m_123343_() - range,
            center.m_123341_() + range, center.m_123342_() + 4, center.m_123343_() + range
        );

        double best = Double.MAX_VALUE;
        LivingEntity bestTarget = null;

        ContractUtil.WorkArea areaFinal = area;
        var entities = level.m_6443_(LivingEntity.class, box, e -> {
            if (e == mob) return false;
            if (!e.m_6084_()) return false;
            if (!ContractUtil.isHostileTarget(e)) return false;
            if (ContractUtil.isFriendlyFire(mob, e)) return false;

            // Anchored modes: target must be within session work area.
            return areaFinal == null || ContractUtil.isWithinWorkArea(areaFinal, e, 0);
        });

        for (LivingEntity e : entities) {
            double dist = mob.m_20280_(e);
            if (dist < best) {
                best = dist;
                bestTarget = e;
            }
        }

        if (bestTarget != null) {
            // Set target immediately so subsequent goals take over
            mob.m_6710_(bestTarget);
            return true;
        }

        return false;
    }

    private int getRange(ContractMode mode) {
        if (!(mob.m_9236_() instanceof ServerLevel level)) return 16;
        if (mode == ContractMode.GUARD_POST) return ContractUtil.getEffectiveGuardRadius(mob, level);
        if (mode == ContractMode.PATROL) return ContractUtil.getEffectivePatrolRadius(mob, level);
        return 16;
    }
}
