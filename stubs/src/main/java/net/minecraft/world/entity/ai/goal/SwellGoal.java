// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.monster.Creeper;

/** The creeper's own goal: it swells while it has a target. */
public class SwellGoal extends Goal {
    private final Creeper creeper;

    public SwellGoal(Creeper creeper) {
        this.creeper = creeper;
    }

    @Override
    public boolean m_8036_() {
        return creeper.m_5448_() != null;
    }

    /**
     * Always swells; the game checks range and sight.
     */
    @Override
    public void m_8037_() {
        creeper.m_32283_(1);
    }
}
