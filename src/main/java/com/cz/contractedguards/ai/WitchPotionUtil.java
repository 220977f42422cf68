/*
 * Potion helpers for the witch goals. They pick harmful or support potions by mob type, throw a
 * splash potion, apply a potion's instant effects directly, and choose which timed buff an ally
 * still needs. Support buffs last 200 ticks at amplifier 0, and an effect counts as fresh only
 * while more than 60 ticks remain.
 */
package com.cz.contractedguards.ai;

import java.util.Optional;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;

public final class WitchPotionUtil {
    /**
     * Duration in ticks of the buff that createSupportBuff builds.
     */
    private static final int SUPPORT_BUFF_DURATION = 200;
    /**
     * An effect with 60 or fewer ticks left counts as not fresh, so it is offered again before it
     * runs out.
     */
    private static final int SUPPORT_EFFECT_MIN_REMAINING = 60;

    private WitchPotionUtil() {}

    public static Potion pickDamagePotionForTarget(LivingEntity target) {
        return target.m_6336_() == MobType.f_21641_
                ? Potions.f_43623_
                : Potions.f_43582_;
    }

    /**
     * Uses the same mob type test as pickDamagePotionForTarget with the two potions swapped. For
     * any given mob, the support potion is therefore always the one the damage picker would not
     * choose.
     */
    public static Potion pickSupportPotionForAlly(LivingEntity ally) {
        return ally.m_6336_() == MobType.f_21641_
                ? Potions.f_43582_
                : Potions.f_43623_;
    }

    public static void throwPotionAtTarget(Witch witch, LivingEntity target, Potion potion) {
        ItemStack stack = PotionUtils.m_43549_(new ItemStack(Items.f_42736_), potion);
        ThrownPotion thrown = new ThrownPotion(witch.m_9236_(), witch);
        thrown.m_37446_(stack);
        // The potion spawns at the witch's horizontal position, 0.1 below its eye height.
        thrown.m_6034_(witch.m_20185_(), witch.m_20188_() - 0.1, witch.m_20189_());
        double dx = target.m_20185_() - witch.m_20185_();
        double dz = target.m_20189_() - witch.m_20189_();
        // The aim point is 1.1 below the target's eye height.
        double dy = target.m_20188_() - 1.1 - thrown.m_20186_();
        float dist = Mth.m_14116_((float) (dx * dx + dz * dz));
        // Adds 0.2 of lift per block of horizontal distance to lob the potion. For example, dx 3
        // and dz 4 give dist 5, which raises dy by 1.0. The throw uses speed 0.75 and spread 8.0.
        thrown.m_6686_(dx, dy + dist * 0.2, dz, 0.75F, 8.0F);
        witch.m_9236_().m_7967_(thrown);
        // The sound pitch is random, from 0.8 up to just under 1.2.
        witch.m_5496_(SoundEvents.f_12553_, 1.0F, 0.8F + witch.m_217043_().m_188501_() * 0.4F);
    }

    /** 无来源 attacker 时，effect 使用 target 作为 attacker。 */
    public static void applyInstantPotionToTarget(LivingEntity target, Potion potion) {
        applyInstantPotionToTarget(null, target, potion);
    }

    public static void applyInstantPotionToTarget(Entity source, LivingEntity target, Potion potion) {
        ItemStack stack = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), potion);
        // A potion stack is built only to read its effect list. Only instant effects are applied;
        // timed effects are skipped.
        for (MobEffectInstance instance : PotionUtils.m_43547_(stack)) {
            MobEffect effect = instance.m_19544_();
            if (effect.m_8093_()) {
                Entity actualSource = source != null ? source : target;
                // Keeps the effect's amplifier and applies it at full strength 1.0.
                effect.m_19461_(actualSource, actualSource, target, instance.m_19564_(), 1.0);
            }
        }
    }

    public static boolean hasEnoughSupportEffects(LivingEntity ally) {
        // Enough means at least two of the six effects counted below are present, whatever time
        // they have left.
        return countSupportEffects(ally) >= 2;
    }

    public static Optional<MobEffect> pickSupportBuffEffect(LivingEntity ally) {
        // Counting ignores duration, but freshness does not. For example, an ally with one counted
        // effect at 50 ticks has a count of 1, which is not enough; if that effect is the first
        // one checked, it is not fresh and is returned.
        if (hasEnoughSupportEffects(ally)) {
            return Optional.empty();
        }
        // Four buffs are checked in a fixed order and the first that is not fresh is returned. The
        // last two counted effects are never offered, and the result is empty when all four are
        // fresh.
        if (!hasFreshEffect(ally, MobEffects.f_19600_)) {
            return Optional.of(MobEffects.f_19600_);
        }
        if (!hasFreshEffect(ally, MobEffects.f_19606_)) {
            return Optional.of(MobEffects.f_19606_);
        }
        if (!hasFreshEffect(ally, MobEffects.f_19605_)) {
            return Optional.of(MobEffects.f_19605_);
        }
        if (!hasFreshEffect(ally, MobEffects.f_19596_)) {
            return Optional.of(MobEffects.f_19596_);
        }
        return Optional.empty();
    }

    public static MobEffectInstance createSupportBuff(MobEffect effect) {
        return new MobEffectInstance(effect, SUPPORT_BUFF_DURATION, 0);
    }

    private static int countSupportEffects(LivingEntity ally) {
        int count = 0;
        if (ally.m_21023_(MobEffects.f_19600_)) count++;
        if (ally.m_21023_(MobEffects.f_19606_)) count++;
        if (ally.m_21023_(MobEffects.f_19605_)) count++;
        if (ally.m_21023_(MobEffects.f_19596_)) count++;
        if (ally.m_21023_(MobEffects.f_19607_)) count++;
        if (ally.m_21023_(MobEffects.f_19617_)) count++;
        return count;
    }

    private static boolean hasFreshEffect(LivingEntity ally, MobEffect effect) {
        MobEffectInstance current = ally.m_21124_(effect);
        return current != null && current.m_19557_() > SUPPORT_EFFECT_MIN_REMAINING;
    }
}
