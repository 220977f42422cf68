/*
 * Makes an uncontracted witch throw damage potions at contracted entities. m_8036_ keeps a live
 * current target only if it is a valid contracted one. With no live target, it finds the nearest
 * contracted candidate in a box and makes it the witch's target. m_8045_ reruns that selection.
 * m_8037_ faces the witch's current target, closes to within 9 blocks, and throws a potion chosen
 * for that target whenever the randomized cooldown reaches zero. m_8041_ stops navigation and
 * clears the stored target.
 */
package com.cz.contractedguards.ai.goal;

import com.cz.contractedguards.ai.WitchPotionUtil;
import com.cz.contractedguards.contract.ContractUtil;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class HostileWitchContractedTargetPotionGoal extends Goal {
    private final Witch witch;
    private final int baseCooldownTicks;

    private int cooldown;
    /**
     * This field is set on selection and cleared on stop, but m_8037_ reads the witch's own target
     * instead.
     */
    private LivingEntity target;

    public HostileWitchContractedTargetPotionGoal(Witch witch, int baseCooldownTicks) {
        this.witch = witch;
        // The cooldown has a floor of 10 ticks, so smaller or negative arguments become 10.
        this.baseCooldownTicks = Math.max(10, baseCooldownTicks);
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (ContractUtil.isContracted(witch)) {
            return false;
        }
        if (!(witch.m_9236_() instanceof ServerLevel level)) {
            return false;
        }

        LivingEntity cur = witch.m_5448_();
        if (cur != null && cur.m_6084_()) {
            // A live target that is not a valid contracted one blocks this goal rather than being
            // replaced, so the witch keeps fighting whatever else it was after.
            if (!isValidContractedTarget(cur)) return false;
            target = cur;
            return true;
        }

        LivingEntity found = findNearestContractedTarget(level);
        if (found == null) return false;

        // Make the nearest contracted entity the witch's target.
        witch.m_6710_(found);
        target = found;
        return true;
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public void m_8056_() {
        this.cooldown = 0;
    }

    @Override
    public void m_8037_() {
        LivingEntity cur = witch.m_5448_();
        // The target is re-read and revalidated every tick, so a target changed elsewhere is
        // followed only while it stays valid.
        if (!isValidContractedTarget(cur)) {
            return;
        }
        this.witch.m_21563_().m_24960_(cur, 30.0F, 30.0F);

        double distSqr = this.witch.m_20280_(cur);
        // 81 is 9 squared: beyond 9 blocks the witch walks toward the target, and within that
        // distance it stops to throw.
        if (distSqr > 81.0D) {
            this.witch.m_21573_().m_5624_(cur, 1.0D);
        } else {
            this.witch.m_21573_().m_26573_();
        }

        if (this.cooldown > 0) {
            this.cooldown--;
            return;
        }

        var potion = WitchPotionUtil.pickDamagePotionForTarget(cur);
        WitchPotionUtil.throwPotionAtTarget(this.witch, cur, potion);

        // The next throw comes after base plus a random 0..base ticks, for example 20 to 40 ticks
        // at base 20.
        this.cooldown = this.baseCooldownTicks + this.witch.m_217043_().m_188503_(this.baseCooldownTicks + 1);
    }

    @Override
    public void m_8041_() {
        this.witch.m_21573_().m_26573_();
        this.target = null;
    }

    private LivingEntity findNearestContractedTarget(ServerLevel level) {
        BlockPos origin = this.witch.m_20183_();
        // This uses the same 32 by 8 block box as HostileNearestContractedTargetGoal.
        AABB box = new AABB(
                origin.m_123341_() - 16, origin.m_123342_() - 4, origin.m_123343_() - 16,
                origin.m_123341_() + 16, origin.m_123342_() + 4, origin.m_123343_() + 16
        );

        double best = Double.MAX_VALUE;
        LivingEntity bestTarget = null;
        for (LivingEntity candidate : level.m_6443_(LivingEntity.class, box, HostileWitchContractedTargetPotionGoal::isValidCandidate)) {
            double d = this.witch.m_20280_(candidate);
            if (d < best) {
                best = d;
                bestTarget = candidate;
            }
        }
        return bestTarget;
    }

    /**
     * Unlike isValidCandidate, this also rejects the witch itself, which the static predicate
     * cannot do because it has no witch reference.
     */
    private boolean isValidContractedTarget(LivingEntity e) {
        if (e == null || !e.m_6084_()) return false;
        if (e == witch) return false;
        if (!ContractUtil.isContracted(e)) return false;
        if (e instanceof Player p && (p.m_5833_() || p.m_7500_())) return false;
        return true;
    }

    private static boolean isValidCandidate(LivingEntity e) {
        if (e == null || !e.m_6084_()) return false;
        if (!ContractUtil.isContracted(e)) return false;
        if (e instanceof Player p && (p.m_5833_() || p.m_7500_())) return false;
        return true;
    }

}
