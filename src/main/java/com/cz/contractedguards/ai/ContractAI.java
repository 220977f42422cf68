/*
 * Adds the contract system's goals to a mob and picks the combat-specific ones from the profile
 * that ContractCombatProfiles.classify returns. Every insertion goes through ensureGoal or
 * ensureTarget, which skip a goal when one of the same class or a subclass is already registered,
 * so calling injectGoals again on the same mob adds nothing twice. Goals are added in a fixed
 * order: movement goals first, then profile goals, then fallback melee, then target goals.
 */
package com.cz.contractedguards.ai;

import com.cz.contractedguards.ai.goal.ContractBasicMeleeGoal;
import com.cz.contractedguards.ai.goal.ContractCreeperChaseGoal;
import com.cz.contractedguards.ai.goal.ContractFollowOwnerGoal;
import com.cz.contractedguards.ai.goal.ContractGuardPostGoal;
import com.cz.contractedguards.ai.goal.ContractHoldGoal;
import com.cz.contractedguards.ai.goal.ContractNearestMonsterTargetGoal;
import com.cz.contractedguards.ai.goal.ContractOwnerHurtByTargetGoal;
import com.cz.contractedguards.ai.goal.ContractPatrolAnchorGoal;
import com.cz.contractedguards.ai.goal.ContractSlimeContactDamageGoal;
import com.cz.contractedguards.ai.goal.ContractWitchDamagePotionGoal;
import com.cz.contractedguards.ai.goal.ContractWitchSupportAllyGoal;
import com.cz.contractedguards.ai.goal.HostileNearestContractedTargetGoal;
import com.cz.contractedguards.ai.goal.HostileWitchContractedTargetPotionGoal;
import com.cz.contractedguards.contract.ContractUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Witch;

/**
 * 契约系统使用的 Goal 注入入口。
 *
 * 通用 Goal 在这里集中注入；特殊职业行为写在对应特化 Goal 中。
 */
public final class ContractAI {
    private ContractAI() {}

    /**
     * 注入契约系统 Goal。
     */
    public static void injectGoals(Mob mob) {
        // The profile is computed once and drives both the switch below and the fallback melee
        // decision.
        ContractCombatProfiles.CombatProfile profile = ContractCombatProfiles.classify(mob);

        // All four movement goals share priority 1. Because each has a different class, the
        // duplicate check adds each one at most once.
        ensureGoal(mob, new ContractHoldGoal(mob), 1);
        ensureGoal(mob, new ContractGuardPostGoal(mob, 1.0), 1);
        ensureGoal(mob, new ContractPatrolAnchorGoal(mob), 1);
        ensureGoal(mob, new ContractFollowOwnerGoal(mob, 1.1, 3.0F, 10.0F), 1);

        switch (profile) {
            case CUSTOM_WITCH -> {
                // The instanceof repeats the test that classify already made, which gives a typed
                // reference for the constructor.
                if (mob instanceof Witch witch) {
                    ensureGoal(mob, new ContractWitchDamagePotionGoal(witch, 30), 1);
                    ensureGoal(mob, new HostileWitchContractedTargetPotionGoal(witch, 30), 2);
                    ensureGoal(mob, new ContractWitchSupportAllyGoal(witch), 3);
                }
            }
            case CUSTOM_CREEPER -> {
                if (mob instanceof Creeper creeper) {
                    ensureGoal(mob, new ContractCreeperChaseGoal(creeper, 1.15), 2);
                }
            }
            case CUSTOM_SLIME_CONTACT -> {
                if (mob instanceof Slime slime) {
                    // The slime's own attack goal is removed before the contact-damage goal is
                    // added, so the two don't run together.
                    removeGoalsBySimpleName(mob, "SlimeAttackGoal");
                    ensureGoal(mob, new ContractSlimeContactDamageGoal(slime), 2);
                }
            }
            default -> {
            }
        }

        // Fallback melee applies only to FALLBACK_MELEE. It is also skipped when a MeleeAttackGoal
        // or any subclass is already present, for example from the mob's own AI.
        if (ContractCombatProfiles.shouldInjectFallbackMelee(profile)
                && !hasGoal(mob, MeleeAttackGoal.class)) {
            ensureGoal(mob, new ContractBasicMeleeGoal(mob), 2);
        }

        ensureTarget(mob, new ContractOwnerHurtByTargetGoal(mob), 0);
        ensureTarget(mob, new ContractNearestMonsterTargetGoal(mob), 1);
        // Only uncontracted hostile mobs get the goal that targets contracted mobs. It sits at
        // priority 4, below the two contract target goals at 0 and 1.
        if (mob instanceof Enemy && !ContractUtil.isContracted(mob)) {
            ensureTarget(mob, new HostileNearestContractedTargetGoal(mob), 4);
        }
    }

    /** 添加 goalSelector Goal；同类 Goal 已存在时不重复注入。 */
    private static void ensureGoal(Mob mob, Goal goal, int priority) {
        // Duplicates are detected by the new goal's runtime class, so another instance of that
        // class built with different arguments is still rejected.
        if (hasGoal(mob, goal.getClass())) {
            return;
        }
        mob.f_21345_.m_25352_(priority, goal);
    }

    /** 添加 targetSelector Goal；同类目标 Goal 已存在时不重复注入。 */
    private static void ensureTarget(Mob mob, Goal goal, int priority) {
        if (hasTargetGoal(mob, goal.getClass())) {
            return;
        }
        mob.f_21346_.m_25352_(priority, goal);
    }

    /** 按类型（含子类）判断 goalSelector Goal 是否已注入。 */
    private static boolean hasGoal(Mob mob, Class<? extends Goal> goalClass) {
        for (var wrappedGoal : mob.f_21345_.m_148105_()) {
            Goal goal = wrappedGoal.m_26015_();
            if (goal != null && goalClass.isInstance(goal)) {
                return true;
            }
        }
        return false;
    }

    /** 按类型（含子类）判断目标 Goal 是否已注入。 */
    private static boolean hasTargetGoal(Mob mob, Class<? extends Goal> goalClass) {
        for (var wrappedGoal : mob.f_21346_.m_148105_()) {
            Goal goal = wrappedGoal.m_26015_();
            if (goal != null && goalClass.isInstance(goal)) {
                return true;
            }
        }
        return false;
    }

    /** 按简单类名移除 goalSelector 中的 Goal。 */
    private static void removeGoalsBySimpleName(Mob mob, String simpleName) {
        // Matches are collected first and removed in a second loop, so the goal set is not changed
        // while it is being iterated.
        List<Goal> toRemove = new ArrayList<>();
        for (var wrappedGoal : mob.f_21345_.m_148105_()) {
            Goal goal = wrappedGoal.m_26015_();
            // The class name must match exactly, so a subclass with a different simple name is
            // kept.
            if (goal != null && simpleName.equals(goal.getClass().getSimpleName())) {
                toRemove.add(goal);
            }
        }
        for (Goal goal : toRemove) {
            mob.f_21345_.m_25363_(goal);
        }
    }
}
