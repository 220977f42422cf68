/*
 * Gives a slime melee contact damage against the target it already has. m_8036_ checks that both
 * are alive, that a contracted slime only goes after hostile targets, that friendly fire is ruled
 * out, and, in anchored modes, that the slime and its target are in the work area. m_8045_ reruns
 * the same check. m_8056_ resets the attack cooldown and sets a flag on the slime that m_8041_
 * clears again when it stops navigation. Each m_8037_ tick the slime faces the target and chases
 * it, or stands still in HOLD mode, then hits it when it is within reach and the cooldown has run
 * out.
 */
package com.cz.contractedguards.ai.goal;

import com.cz.contractedguards.contract.ContractMode;
import com.cz.contractedguards.contract.ContractUtil;

import java.util.EnumSet;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.MagmaCube;
import net.minecraft.world.entity.monster.Slime;

public class ContractSlimeContactDamageGoal extends Goal {
    private final Slime slime;
    /**
     * Ticks left before the next hit. It is zero on start, so the first tick in reach strikes, and
     * it is reset after each hit.
     */
    private int attackCooldownTicks;

    public ContractSlimeContactDamageGoal(Slime slime) {
        this.slime = slime;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (!slime.m_6084_()) {
            return false;
        }
        LivingEntity target = slime.m_5448_();
        if (target == null || !target.m_6084_()) {
            return false;
        }
        if (!isValidTarget(target)) {
            return false;
        }
        if (ContractUtil.isFriendlyFire(slime, target)) {
            return false;
        }
        // Off a ServerLevel the work area can't be looked up, so the goal is allowed without the
        // area check.
        if (!(slime.m_9236_() instanceof ServerLevel sl)) {
            return true;
        }
        // Contracted slimes in anchored modes only fight inside their work area.
        if (ContractUtil.isContracted(slime)) {
            ContractMode mode = ContractUtil.getMode(slime);
            if (!ContractUtil.isAnchoredMode(mode)) {
                return true;
            }
            Optional<ContractUtil.WorkArea> areaOpt = ContractUtil.getWorkArea(slime, sl);
            if (areaOpt.isEmpty()) {
                return false;
            }
            ContractUtil.WorkArea area = areaOpt.get();
            // The slime gets a 2-block margin past the area while the target must be inside it
            // with margin 0, so a slime near the edge still fights but never chases targets
            // outside the area.
            if (!ContractUtil.isWithinWorkArea(area, slime, 2)) {
                return false;
            }
            if (!ContractUtil.isWithinWorkArea(area, target, 0)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public void m_8056_() {
        this.attackCooldownTicks = 0;
        this.slime.m_21561_(true);
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.slime.m_5448_();
        if (target == null || !target.m_6084_()) {
            return;
        }
        if (!isValidTarget(target)) {
            return;
        }
        if (ContractUtil.isFriendlyFire(slime, target)) {
            return;
        }

        this.slime.m_21563_().m_24960_(target, 30.0F, 30.0F);

        ContractMode mode = ContractUtil.getMode(slime);
        if (ContractUtil.isContracted(slime) && mode == ContractMode.HOLD) {
            this.slime.m_21573_().m_26573_();
        } else {
            this.slime.m_21573_().m_5624_(target, 1.0D);
        }

        // The cooldown only counts down, and returns early, after looking and pathing have run, so
        // the slime keeps chasing between hits.
        if (this.attackCooldownTicks > 0) {
            this.attackCooldownTicks--;
            return;
        }

        double reachSqr = getAttackReachSqr(target);
        // Both sides are squared distances, so no square root is needed.
        if (this.slime.m_20280_(target) > reachSqr) {
            return;
        }

        if (this.slime.m_9236_() instanceof ServerLevel level) {
            float damage = this.getContactDamage();
            DamageSource source = level.m_269111_().m_269333_(this.slime);
            target.m_6469_(source, damage);

            this.slime.m_6674_(InteractionHand.MAIN_HAND);
            // With the usual exclusive bound of a random nextInt, the cooldown lands between 4 and
            // 16 ticks.
            this.attackCooldownTicks = 4 + this.slime.m_217043_().m_188503_(13);
        }
    }

    @Override
    public void m_8041_() {
        this.slime.m_21573_().m_26573_();
        this.slime.m_21561_(false);
    }

    /**
     * A contracted slime attacks only hostile targets. An uncontracted one accepts whatever target
     * it already has.
     */
    private boolean isValidTarget(LivingEntity target) {
        if (ContractUtil.isContracted(slime)) {
            return ContractUtil.isHostileTarget(target);
        }
        return true;
    }

    /**
     * Example: a size 4 magma cube deals max(2, 7.0) = 7. A size 1 slime deals max(1, 1.5) = 1.5.
     * Size 0 floors at 1, or 2 for magma cubes.
     */
    private float getContactDamage() {
        int size = this.slime.m_33632_();
        if (this.slime instanceof MagmaCube) {
            return Math.max(2.0F, size * 1.75F);
        }
        return Math.max(1.0F, size * 1.5F);
    }

    /**
     * The reach is (2 × slime width)² plus the target width, which is not squared. For example,
     * width 2.04 gives 4.08² ≈ 16.6, plus a target width of 0.6 ≈ 17.2, about 4.15 blocks.
     */
    private double getAttackReachSqr(LivingEntity target) {
        float width = this.slime.m_20205_();
        return (width * 2.0F) * (width * 2.0F) + target.m_20205_();
    }
}
