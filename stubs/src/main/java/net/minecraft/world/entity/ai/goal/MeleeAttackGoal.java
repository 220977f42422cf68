// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.world.entity.ai.goal;

/** The vanilla melee goal; the mod only looks for it by type, and no mob of this stand-in carries it. */
public abstract class MeleeAttackGoal extends Goal {
}
