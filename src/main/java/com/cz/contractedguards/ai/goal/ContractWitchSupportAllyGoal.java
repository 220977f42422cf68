/*
 * Makes a contracted witch with no valid hostile target heal or buff nearby contracted mobs that
 * share its owner. Each tick, findSupportTarget scans a box around the witch and picks the
 * lowest-health ally below 60%, or else the nearest ally that can take a buff. m_8037_ then
 * applies a support potion to low-health allies or adds a buff effect to the others. Two cooldowns
 * gate this: a global one between casts and a per-ally one for the last ally helped, both set by
 * markSupportCast.
 */
package com.cz.contractedguards.ai.goal;

import com.cz.contractedguards.ai.WitchPotionUtil;
import com.cz.contractedguards.contract.ContractUtil;

import java.util.EnumSet;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class ContractWitchSupportAllyGoal extends Goal {
    private static final double SEARCH_RANGE = 14.0D;
    /**
     * Allies whose health fraction is below this are healed instead of buffed.
     */
    private static final double LOW_HEALTH_THRESHOLD = 0.60D;

    private final Witch witch;
    private int supportCooldown;
    /**
     * Only the most recently supported ally is locked out, so helping a different ally replaces
     * the previous lockout.
     */
    private int targetCooldown;
    private UUID lastTargetUuid;

    public ContractWitchSupportAllyGoal(Witch witch) {
        this.witch = witch;
        this.m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return ContractUtil.isContracted(this.witch) && !hasValidHostileTarget();
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public void m_8037_() {
        // Both cooldowns decrement before any early return, so they keep running while the witch
        // waits or finds no ally.
        if (this.supportCooldown > 0) this.supportCooldown--;
        if (this.targetCooldown > 0) this.targetCooldown--;

        if (hasValidHostileTarget()) {
            return;
        }

        LivingEntity ally = findSupportTarget();
        if (ally == null) return;

        this.witch.m_21563_().m_24960_(ally, 30.0F, 30.0F);

        // The witch keeps looking at the chosen ally even while a cooldown blocks casting.
        if (this.supportCooldown > 0) return;
        if (isTargetOnCooldown(ally)) return;

        // Max health is floored at 1 so the ratio never divides by zero. For example, 12/20 = 0.6
        // is not low, while 11/20 = 0.55 is.
        double healthRatio = ally.m_21223_() / Math.max(1.0F, ally.m_21233_());
        if (healthRatio < LOW_HEALTH_THRESHOLD) {
            WitchPotionUtil.applyInstantPotionToTarget(this.witch, ally, WitchPotionUtil.pickSupportPotionForAlly(ally));
            markSupportCast(ally);
            return;
        }

        Optional<MobEffect> buff = WitchPotionUtil.pickSupportBuffEffect(ally);
        if (buff.isEmpty()) return;

        ally.m_7292_(WitchPotionUtil.createSupportBuff(buff.get()));
        markSupportCast(ally);
    }

    private LivingEntity findSupportTarget() {
        if (!(this.witch.m_9236_() instanceof ServerLevel level)) return null;

        BlockPos origin = this.witch.m_20183_();
        // The box spans 28 blocks horizontally and 12 blocks vertically around the witch's block
        // position.
        AABB box = new AABB(
                origin.m_123341_() - SEARCH_RANGE, origin.m_123342_() - 6.0D, origin.m_123343_() - SEARCH_RANGE,
                origin.m_123341_() + SEARCH_RANGE, origin.m_123342_() + 6.0D, origin.m_123343_() + SEARCH_RANGE
        );

        LivingEntity bestLowHealth = null;
        double bestLowHealthRatio = Double.MAX_VALUE;
        double bestLowHealthDistance = Double.MAX_VALUE;

        LivingEntity bestBuff = null;
        double bestBuffDistance = Double.MAX_VALUE;

        for (LivingEntity candidate : level.m_6443_(LivingEntity.class, box, ContractWitchSupportAllyGoal::isValidSupportCandidate)) {
            if (candidate == this.witch || !(candidate instanceof Mob)) continue;
            if (!ContractUtil.isSameOwner(this.witch, candidate)) continue;
            if (isTargetOnCooldown(candidate)) continue;

            double healthRatio = candidate.m_21223_() / Math.max(1.0F, candidate.m_21233_());
            double distance = this.witch.m_20280_(candidate);

            // Any low-health ally beats every buff candidate. Among them the lowest ratio wins,
            // and ties go to the nearer one.
            if (healthRatio < LOW_HEALTH_THRESHOLD) {
                if (healthRatio < bestLowHealthRatio || (healthRatio == bestLowHealthRatio && distance < bestLowHealthDistance)) {
                    bestLowHealth = candidate;
                    bestLowHealthRatio = healthRatio;
                    bestLowHealthDistance = distance;
                }
                continue;
            }

            // Buff candidates are skipped when they already have enough support effects or no buff
            // can be picked for them.
            if (WitchPotionUtil.hasEnoughSupportEffects(candidate)) continue;
            if (WitchPotionUtil.pickSupportBuffEffect(candidate).isEmpty()) continue;
            if (distance < bestBuffDistance) {
                bestBuff = candidate;
                bestBuffDistance = distance;
            }
        }

        return bestLowHealth != null ? bestLowHealth : bestBuff;
    }

    private void markSupportCast(LivingEntity target) {
        this.lastTargetUuid = target.m_20148_();
        // The ally lockout is 200 ticks. The global cooldown is 100 plus a random extra, with the
        // usual exclusive bound giving 100 to 160 ticks.
        this.targetCooldown = 200;
        this.supportCooldown = 100 + this.witch.m_217043_().m_188503_(61);
    }

    private boolean isTargetOnCooldown(LivingEntity target) {
        return this.targetCooldown > 0 && this.lastTargetUuid != null && this.lastTargetUuid.equals(target.m_20148_());
    }

    private boolean hasValidHostileTarget() {
        LivingEntity target = this.witch.m_5448_();
        return target != null && target.m_6084_() && ContractUtil.isHostileTarget(target) && !ContractUtil.isFriendlyFire(this.witch, target);
    }

    /**
     * Players are excluded here, and owner matching is left to the loop in findSupportTarget.
     */
    private static boolean isValidSupportCandidate(LivingEntity e) {
        if (e == null || !e.m_6084_()) return false;
        if (e instanceof Player) return false;
        return ContractUtil.isContracted(e);
    }
}
