// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.SwellGoal;
import net.minecraft.world.level.Level;

/**
 * Extends Mob, not Monster; swell direction is a plain field.
 */
public class Creeper extends Mob implements Enemy {
    private int swellDir;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
        f_21345_.m_25352_(2, new SwellGoal(this));
    }

    public void m_32283_(int swellDir) {
        this.swellDir = swellDir;
    }

    public int getSwellDir() {
        return swellDir;
    }
}
