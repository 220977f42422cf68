/*
 * Drives a contracted creeper's close-range blast on the server. Each call to tick suppresses the
 * vanilla fuse through ContractedCreeperHooks and counts down a per-creeper cooldown stored by
 * ContractUtil. It calls doBlast only when there is a live hostile target within 2.5 blocks and
 * the cooldown has reached zero. doBlast plays sound and particles, then damages, pushes back and
 * slows nearby Enemy mobs, skipping any that ContractUtil flags as friendly fire. Resetting the
 * cooldown to COOLDOWN_TICKS after each blast keeps blasts 40 tick calls apart.
 */
package com.cz.contractedguards.ai.special;

import com.cz.contractedguards.contract.ContractUtil;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 契约爬行者 · 爆破术
 * - 近身敌意目标 → 原地粒子+音效 → 无方块爆炸（半径3），伤害5，并施加轻击退与缓慢。
 * - 独立冷却，默认 40t（2秒）。
 * - 原版引爆动画由 ContractedCreeperHooks 压制。
 */
public final class CreeperAoeBlast {
    /**
     * Horizontal reach only; the vertical reach is a fixed 1.6, so the hit area is a box, not a
     * sphere.
     */
    private static final double RADIUS = 3.0;
    private static final float DAMAGE = 5.0F;
    private static final int COOLDOWN_TICKS = 40;

    private CreeperAoeBlast(){}

    public static void tick(Creeper creeper) {
        if (creeper.m_9236_().f_46443_) return; // 服务器逻辑
        if (!ContractUtil.isContracted(creeper)) return;

        // 每 tick 压制引爆，并移除 SwellGoal
        ContractedCreeperHooks.onContract(creeper);

        // 冷却递减
        int cd = ContractUtil.getCreeperCooldown(creeper);
        // The decrement runs before the target checks, so the cooldown keeps falling even with no
        // target, and it stops at zero.
        if (cd > 0) ContractUtil.setCreeperCooldown(creeper, cd - 1);

        LivingEntity target = creeper.m_5448_();
        if (target == null || !target.m_6084_() || !ContractUtil.isHostileTarget(target)) return;

        double dist2 = creeper.m_20280_(target);
        // 6.25 is 2.5 squared, compared with the squared distance; for example, a target 2.4
        // blocks away gives 5.76 and passes.
        if (dist2 > 6.25) return; // 距离 2.5 格内才触发

        // The cooldown is read again after the decrement, so a cooldown of 1 drops to 0 and the
        // blast fires on that same tick.
        if (ContractUtil.getCreeperCooldown(creeper) > 0) return;

        doBlast(creeper);
        ContractUtil.setCreeperCooldown(creeper, COOLDOWN_TICKS);
    }

    private static void doBlast(Creeper creeper) {
        // Narrowing to ServerLevel is what allows the sound, particle and entity-query calls
        // below.
        if (!(creeper.m_9236_() instanceof ServerLevel level)) return;
        // 粒子+音效
        level.m_5594_(null, creeper.m_20183_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 1.0F, 0.9F + level.f_46441_.m_188501_() * 0.2F);
        level.m_8767_(ParticleTypes.f_123812_, creeper.m_20185_(), creeper.m_20186_() + 0.5, creeper.m_20189_(), 1, 0, 0, 0, 0);
        level.m_8767_(ParticleTypes.f_123813_, creeper.m_20185_(), creeper.m_20186_() + 0.5, creeper.m_20189_(), 12, 0.6, 0.2, 0.6, 0.05);

        // 爆炸伤害 + 轻击退 + 缓慢
        DamageSource source = creeper.m_269291_().m_269036_(creeper, creeper);
        // The creeper's box grows by 3 on X and Z and by 1.6 vertically, so targets in the box
        // corners can be farther than 3 blocks away.
        AABB box = creeper.m_20191_().m_82377_(RADIUS, 1.6, RADIUS);
        // Only living Enemy instances other than the creeper itself are collected, so non-Enemy
        // entities are never hit here, even before the friendly-fire check.
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, box, e -> e.m_6084_() && e != creeper && (e instanceof Enemy));
        for (LivingEntity e : targets) {
            if (ContractUtil.isFriendlyFire(creeper, e)) continue;
            e.m_6469_(source, DAMAGE);
            // 轻击退
            Vec3 diff = e.m_20182_().m_82546_(creeper.m_20182_());
            // The 0.001 floor prevents division by zero when an entity stands exactly on the
            // creeper; diff is then zero, so the push is purely vertical.
            double len = Math.max(1.0E-3, diff.m_82553_());
            // Scales the full 3D offset to length 0.6; for example, diff (3,0,4) has length 5 and
            // gives kb (0.36,0,0.48). Only X and Z are used, so targets above or below get a
            // weaker horizontal push.
            Vec3 kb = diff.m_82490_(0.6 / len);
            e.m_5997_(kb.f_82479_, 0.18, kb.f_82481_);
            // 缓慢 1.5s
            e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 0));
        }
    }
}
