/*
 * Stops a contracted creeper from exploding. onContract first calls suppressVanillaExplosion,
 * which does its work again on every call, and then strips each goal whose simple class name
 * contains "swell" from the creeper's f_21345_ selector. The stripping happens only once per
 * creeper object. A weak-keyed set records which creepers were already handled, so entries do not
 * keep unloaded creepers in memory.
 */
package com.cz.contractedguards.ai.special;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.monster.Creeper;

/**
 * 契约爬行者：取消原版引爆动作（膨胀/爆炸）。
 * 做法：
 *  1) 把 SwellGoal 从目标选择器里移除（每只每次加载只做一次：目标随实体重建，标记不存档）；
 *  2) 每次调用时把膨胀方向置为 -1 并清引爆。
 */
public final class ContractedCreeperHooks {
    /**
     * Not saved with the creeper. Weak keys let an entry vanish once its creeper is no longer
     * referenced elsewhere.
     */
    private static final Set<Creeper> PATCHED = Collections.newSetFromMap(new WeakHashMap<>());
    private ContractedCreeperHooks() {}

    /** 压制引爆 + 移除 SwellGoal */
    public static void onContract(Creeper creeper) {
        suppressVanillaExplosion(creeper);
        removeSwellGoalOnce(creeper);
    }

    /** 中断引爆 */
    public static void suppressVanillaExplosion(Creeper creeper) {
        // 膨胀方向置 -1
        creeper.m_32283_(-1);
        // 若运行环境中存在 setIgnited 方法，则通过反射清除引爆状态
        try {
            // The method is looked up by its public name at run time. If it is absent, or invoking
            // it throws, the Throwable is swallowed and only the m_32283_ call above takes effect.
            Method m = Creeper.class.getMethod("setIgnited", boolean.class);
            m.invoke(creeper, false);
        } catch (Throwable ignore) {}
    }

    /** 将 Swell 目标从 goalSelector 中移除（一次性） */
    private static void removeSwellGoalOnce(Creeper creeper) {
        // Returning early keeps repeat calls cheap and avoids rescanning a selector that was
        // already stripped.
        if (PATCHED.contains(creeper)) return;

        GoalSelector selector = creeper.f_21345_;
        // The loop walks a snapshot because both removal paths below change the live collection,
        // which could otherwise fail in mid-iteration.
        ArrayList<WrappedGoal> copy = new ArrayList<>(selector.m_148105_());
        for (WrappedGoal wg : copy) {
            Goal g = wg.m_26015_();
            if (g == null) continue;
            String sn = g.getClass().getSimpleName().toLowerCase();
            // 兼容不同映射：简单类名含 swell 即视为 SwellGoal
            if (sn.contains("swell")) {
                boolean removed = false;
                // 尝试以 removeGoal(Goal) 兼容不同映射
                try {
                    Method rm = GoalSelector.class.getMethod("removeGoal", Goal.class);
                    rm.invoke(selector, g);
                    removed = true;
                } catch (Throwable ignore) {}
                // The fallback matches by reference to the same goal object, so every wrapper
                // around that goal is dropped.
                if (!removed) {
                    // 兜底：直接从挂载列表移除
                    selector.m_148105_().removeIf(w -> w.m_26015_() == g);
                }
            }
        }
        // The creeper is marked even when no matching goal was found, so a creeper without one is
        // not scanned again.
        PATCHED.add(creeper);
    }
}
