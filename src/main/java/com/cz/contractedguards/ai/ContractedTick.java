/*
 * Runs per-tick maintenance on contracted mobs on the server. It keeps them from despawning,
 * exempts zombies and skeletons from sunlight burning, drops targets that are friendly, dead or
 * not hostile, and confines anchored-mode mobs to their work area. Creepers are then handed to
 * CreeperAoeBlast. Target checks run before the area checks, so the area logic sees an
 * already-cleaned target.
 */
package com.cz.contractedguards.ai;

import com.cz.contractedguards.ai.special.CreeperAoeBlast;
import com.cz.contractedguards.contract.ContractUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;

/**
 * 契约生物每 tick 的补丁：防消失、阳光燃烧豁免、目标清理、职业特殊逻辑。
 */
public final class ContractedTick {
    private ContractedTick() {
    }

    public static void tick(Mob mob) {
        Level level = mob.m_9236_();
        // Returns early on the client side and for uncontracted mobs, so none of the changes below
        // touch them.
        if (level.f_46443_) return;
        if (!ContractUtil.isContracted(mob)) return;

        mob.m_146915_(true);

        // Fire is cleared only for a zombie or skeleton burning in daytime where its position sees
        // the sky and the brightness is above 7. Burning elsewhere, or at night, continues.
        if ((mob instanceof Zombie || mob instanceof AbstractSkeleton) && mob.m_6060_()
                && level.m_46461_()) {
            BlockPos pos = mob.m_20183_();
            if (level.m_45527_(pos) && level.m_46803_(pos) > 7) {
                mob.m_20095_();
            }
        }

        LivingEntity target = mob.m_5448_();
        if (target != null) {
            // When a witch has a contracted villager as its target, its navigation is also
            // stopped, so it does not keep walking toward the villager.
            if (mob instanceof Witch && ContractUtil.isContractedVillager(target)) {
                mob.m_6710_(null);
                mob.m_21573_().m_26573_();
            } else if (!ContractUtil.isHostileTarget(target) || !target.m_6084_()) {
                mob.m_6710_(null);
            } else if (ContractUtil.isFriendlyFire(mob, target)) {
                mob.m_6710_(null);
            }
        }

        // In anchored mode with no work area, the target is dropped and navigation is stopped on
        // every tick, which holds the mob in place.
        if (level instanceof ServerLevel serverLevel
                && ContractUtil.isAnchoredMode(ContractUtil.getMode(mob))) {
            var areaOpt = ContractUtil.getWorkArea(mob, serverLevel);
            if (areaOpt.isEmpty()) {
                if (mob.m_5448_() != null) {
                    mob.m_6710_(null);
                }
                mob.m_21573_().m_26573_();
            } else {
                var area = areaOpt.get();
                LivingEntity targetInArea = mob.m_5448_();
                // The target must lie inside the area with margin 0, while the mob itself gets
                // margin 2, so it may stand slightly past the edge before it is stopped.
                if (targetInArea != null && !ContractUtil.isWithinWorkArea(area, targetInArea, 0)) {
                    mob.m_6710_(null);
                    mob.m_21573_().m_26573_();
                }
                if (!ContractUtil.isWithinWorkArea(area, mob, 2)) {
                    if (mob.m_5448_() != null) {
                        mob.m_6710_(null);
                    }
                    mob.m_21573_().m_26573_();
                }
            }
        }

        // The creeper blast logic runs last, after all target adjustments for this tick.
        if (mob instanceof Creeper creeper) {
            CreeperAoeBlast.tick(creeper);
        }
    }
}
