/*
 * Lets a contracted witch throw damage potions at a hostile target. m_8036_ gates on a live target
 * that is neither a contracted villager nor friendly fire, plus a work-area check in anchored
 * modes. m_8045_ reruns that check every tick. m_8037_ faces the target, closes to within 9
 * blocks, and throws a potion from WitchPotionUtil each time the randomized cooldown reaches zero.
 * m_8056_ zeroes the cooldown, so the first throw happens on the first tick in which nothing
 * returns early.
 */
package com.cz.contractedguards.ai.goal;

import com.cz.contractedguards.ai.WitchPotionUtil;
import com.cz.contractedguards.contract.ContractUtil;

import java.util.EnumSet;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Witch;

public class ContractWitchDamagePotionGoal extends Goal {
    private final Witch witch;
    private final int baseCooldownTicks;
    private int cooldown;

    public ContractWitchDamagePotionGoal(Witch witch, int baseCooldownTicks) {
        this.witch = witch;
        // The cooldown has a floor of 10 ticks, so smaller or negative arguments become 10.
        this.baseCooldownTicks = Math.max(10, baseCooldownTicks);
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (!ContractUtil.isContracted(witch)) {
            return false;
        }

        LivingEntity target = witch.m_5448_();
        if (target == null || !target.m_6084_()) {
            return false;
        }
        // The check itself clears a forbidden target and stops navigation rather than just
        // refusing, so the witch drops contracted villagers and friendly-fire targets.
        if (ContractUtil.isContractedVillager(target)) {
            witch.m_6710_(null);
            witch.m_21573_().m_26573_();
            return false;
        }

        if (ContractUtil.isFriendlyFire(witch, target)) {
            witch.m_6710_(null);
            witch.m_21573_().m_26573_();
            return false;
        }

        if (!ContractUtil.isHostileTarget(target)) {
            return false;
        }

        // In anchored modes, only cast while the witch and its target are inside the work area.
        if (witch.m_9236_() instanceof ServerLevel sl && ContractUtil.isAnchoredMode(ContractUtil.getMode(witch))) {
            Optional<ContractUtil.WorkArea> areaOpt = ContractUtil.getWorkArea(witch, sl);
            if (areaOpt.isEmpty()) {
                return false;
            }
            ContractUtil.WorkArea area = areaOpt.get();
            if (!ContractUtil.isWithinWorkArea(area, witch, 2)) {
                return false;
            }
            if (!ContractUtil.isWithinWorkArea(area, target, 0)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void m_8056_() {
        this.cooldown = 0;
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public void m_8037_() {
        // Only the villager and friendly-fire checks are repeated here. The hostile and work-area
        // checks are left to m_8045_.
        LivingEntity target = this.witch.m_5448_();
        if (target == null) {
            return;
        }
        if (ContractUtil.isContractedVillager(target)) {
            witch.m_6710_(null);
            witch.m_21573_().m_26573_();
            return;
        }

        if (ContractUtil.isFriendlyFire(witch, target)) {
            witch.m_6710_(null);
            witch.m_21573_().m_26573_();
            return;
        }


        this.witch.m_21563_().m_24960_(target, 30.0F, 30.0F);

        // 81 is 9 squared: beyond 9 blocks the witch walks toward the target, and within that
        // distance it stands still to throw.
        double distSqr = this.witch.m_20280_(target);
        if (distSqr > 81.0D) {
            this.witch.m_21573_().m_5624_(target, 1.0D);
        } else {
            this.witch.m_21573_().m_26573_();
        }

        if (this.cooldown > 0) {
            this.cooldown--;
            return;
        }

        throwDamagePotion(target);
        // The next throw comes after base plus a random 0..base ticks, so base 40 gives 40 to 80
        // ticks.
        this.cooldown = this.baseCooldownTicks + this.witch.m_217043_().m_188503_(this.baseCooldownTicks + 1);
    }

    private void throwDamagePotion(LivingEntity target) {
        WitchPotionUtil.throwPotionAtTarget(this.witch, target, WitchPotionUtil.pickDamagePotionForTarget(target));
    }
}
