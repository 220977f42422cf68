/*
 * Drives a contracted mob that is not an Enemy to close in on and strike its current target.
 * m_8036_ accepts the target only if it is alive, counts as hostile and is not friendly fire. In
 * anchored modes both the mob and the target must also pass the work-area checks. m_8045_ reuses
 * those same checks. Each m_8037_ call faces the target, moves toward it unless the mode is HOLD,
 * and counts down the cooldown. When the target is in reach, it hits once and resets the cooldown
 * to 20 calls.
 */
package com.cz.contractedguards.ai.goal;

import com.cz.contractedguards.contract.ContractMode;
import com.cz.contractedguards.contract.ContractUtil;

import java.util.EnumSet;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Enemy;

/**
 * Basic melee AI: move toward attack target and apply damage on close contact.
 */
public class ContractBasicMeleeGoal extends Goal {

    private final Mob mob;

    /** Attack cooldown in ticks. */
    private int attackCooldownTicks = 0;

    public ContractBasicMeleeGoal(Mob mob) {
        this.mob = mob;
        // MOVE and LOOK are declared because m_8037_ both steers the navigation and turns the look
        // control.
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (!ContractUtil.isContracted(mob)) {
            return false;
        }

        // Not used for Enemy mobs.
        if (mob instanceof Enemy) {
            return false;
        }

        LivingEntity target = mob.m_5448_();
        if (target == null || !ContractUtil.isHostileTarget(target)) {
            return false;
        }

        if (!target.m_6084_()) {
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
                // The mob is tested with a margin argument of 2 and the target with 0, so the two
                // checks can give different answers for the same spot.
                if (!ContractUtil.isWithinWorkArea(area, mob, 2)) return false;
                if (!ContractUtil.isWithinWorkArea(area, target, 0)) return false;
            }
        }

        return true;
    }

    @Override
    public boolean m_8045_() {
        // Continuing uses exactly the start checks, so the goal ends as soon as the target dies,
        // leaves the area or becomes friendly fire.
        return m_8036_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_() || !ContractUtil.isHostileTarget(target)) {
            return;
        }

        if (ContractUtil.isFriendlyFire(mob, target)) {
            return;
        }

        // Look at target.
        mob.m_21563_().m_24960_(target, 30.0f, 30.0f);

        // Move toward target when not in HOLD mode.
        ContractMode mode = ContractUtil.getMode(mob);
        if (mode != ContractMode.HOLD) {
            mob.m_21573_().m_5624_(target, 1.2);
        } else {
            // HOLD mode: stay put.
            mob.m_21573_().m_26573_();
        }

        // The cooldown only counts down on calls that pass the early returns above, so it pauses
        // while there is no valid target.
        if (attackCooldownTicks > 0) {
            attackCooldownTicks--;
        }

        double reach = getAttackReachSqr(target);
        double dist = mob.m_20280_(target);

        // Both reach and cooldown must allow the strike; a ready cooldown alone does nothing until
        // the target comes close enough.
        if (dist <= reach && attackCooldownTicks <= 0) {
            // Try real attack first (requires ATTACK_DAMAGE attribute).
            boolean hasAttackDamage = mob.m_21204_().m_22171_(Attributes.f_22281_);

            // did stays false when m_7327_ returns false, or when the attribute is missing and the
            // level is not a ServerLevel. The cooldown is then left at zero, so the strike is
            // tried again on the next call.
            boolean did = false;
            if (hasAttackDamage) {
                did = mob.m_7327_(target);
            } else if (mob.m_9236_() instanceof ServerLevel sl) {
                // Fallback: apply a small generic damage so mobs without ATTACK_DAMAGE still function.
                float dmg = 2.0f;
                DamageSource src = sl.m_269111_().m_269333_(mob);
                target.m_6469_(src, dmg);
                did = true;
            }

            if (!did) {
                // Attack failed; skip swing and cooldown.
                return;
            }

            // Lightweight swing feedback
            mob.m_6674_(mob.m_7655_() == null ? InteractionHand.MAIN_HAND : mob.m_7655_());

            // Lightweight knockback
            if (mob.m_9236_() instanceof ServerLevel) {
                // The mob's m_146908_ value is turned from degrees to radians before being passed
                // to the two Mth functions. Their results, scaled by 0.3, give the horizontal
                // push, with a fixed 0.1 upward.
                double kx = -Mth.m_14031_(mob.m_146908_() * ((float) Math.PI / 180F));
                double kz = Mth.m_14089_(mob.m_146908_() * ((float) Math.PI / 180F));
                target.m_5997_(kx * 0.3, 0.1, kz * 0.3);
            }

            // 20 ticks = 1.0s
            attackCooldownTicks = 20;
        }
    }

    private double getAttackReachSqr(LivingEntity target) {
        // Conservative reach: (2 * mobWidth)^2 + targetWidth
        float mobWidth = mob.m_20205_();
        // For a mob and a target each 0.6 wide, this gives 1.2 * 1.2 + 0.6 = 2.04, and m_8037_
        // compares that directly against m_20280_.
        return (mobWidth * 2.0f) * (mobWidth * 2.0f) + target.m_20205_();
    }
}
