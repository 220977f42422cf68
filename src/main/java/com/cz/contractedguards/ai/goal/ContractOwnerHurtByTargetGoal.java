/*
 * Makes a contracted mob target the entity returned by its owner's m_21188_. m_8036_ runs a series
 * of checks on that entity, and in anchored modes requires both the mob and it to be within the
 * work area. Only after every check passes does it record the entity and the owner's m_21213_
 * timestamp. m_8056_ then sets the recorded entity as the mob's target before calling the parent.
 */
package com.cz.contractedguards.ai.goal;

import com.cz.contractedguards.contract.ContractMode;
import com.cz.contractedguards.contract.ContractUtil;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;

public class ContractOwnerHurtByTargetGoal extends TargetGoal {
    private final Mob mob;
    private LivingEntity attacker;
    /**
     * Holds the owner's m_21213_ value from the last accepted attacker; it starts at 0.
     */
    private int lastTimestamp;

    public ContractOwnerHurtByTargetGoal(Mob mob) {
        super(mob, false);
        this.mob = mob;
    }

    @Override
    public boolean m_8036_() {
        if (!(mob.m_9236_() instanceof ServerLevel level)) return false;
        if (!ContractUtil.isContracted(mob)) return false;

        ServerPlayer owner = ContractUtil.findOwner(level, mob).orElse(null);
        if (owner == null || !owner.m_6084_()) return false;

        LivingEntity last = owner.m_21188_();
        if (last == null || !last.m_6084_()) return false;
        if (!ContractUtil.isHostileTarget(last)) return false;

        int timestamp = owner.m_21213_();
        // A repeat is refused: after an attacker is accepted at timestamp 500, later checks fail
        // until the owner's value changes.
        if (timestamp == lastTimestamp) return false;

        // Anchored modes: only assist if self + attacker are inside the anchored work area.
        if (mob.m_9236_() instanceof ServerLevel sl) {
            ContractMode mode = ContractUtil.getMode(mob);
            if (ContractUtil.isAnchoredMode(mode)) {
                Optional<ContractUtil.WorkArea> areaOpt = ContractUtil.getWorkArea(mob, sl);
                if (areaOpt.isEmpty()) return false;
                ContractUtil.WorkArea area = areaOpt.get();
                if (!ContractUtil.isWithinWorkArea(area, mob, 2)) return false;
                if (!ContractUtil.isWithinWorkArea(area, last, 0)) return false;
            }
        }

        if (ContractUtil.isFriendlyFire(mob, last)) return false;

        // Both fields are written only after every check passes, so a rejected attempt keeps the
        // old timestamp and the same event can be accepted later.
        this.attacker = last;
        this.lastTimestamp = timestamp;
        return true;
    }

    @Override
    public void m_8056_() {
        // The target is set from the field stored in m_8036_, which therefore has to run first.
        mob.m_6710_(this.attacker);
        super.m_8056_();
    }
}
