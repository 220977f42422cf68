// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    public void m_25352_(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    public void m_25363_(Goal goal) {
        availableGoals.removeIf(w -> {
            if (w.m_26015_() != goal) {
                return false;
            }
            if (w.isRunning()) {
                w.m_8041_();
            }
            return true;
        });
    }

    public Set<WrappedGoal> m_148105_() {
        return availableGoals;
    }

    /** In priority order: a running goal ticks while it may go on, else it stops; an idle one starts when it can. */
    public void tick() {
        List<WrappedGoal> goals = new ArrayList<>(availableGoals);
        goals.sort(Comparator.comparingInt(WrappedGoal::getPriority));
        for (WrappedGoal goal : goals) {
            if (!availableGoals.contains(goal)) {
                continue;
            }
            if (goal.isRunning()) {
                if (goal.m_8045_()) {
                    goal.m_8037_();
                } else {
                    goal.m_8041_();
                }
            } else if (goal.m_8036_()) {
                goal.m_8056_();
                goal.m_8037_();
            }
        }
    }
}
