// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Extends Mob, not Monster as the game's Vex does.
 */
public class Vex extends Mob implements Enemy {
    private Mob owner;

    public Vex(EntityType<? extends Vex> type, Level level) {
        super(type, level);
    }

    public Mob m_19749_() {
        return owner;
    }

    public void setOwner(Mob owner) {
        this.owner = owner;
    }
}
