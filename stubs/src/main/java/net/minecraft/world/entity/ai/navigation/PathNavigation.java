// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Keeps the destination it was last sent, with its speed, until stopped; it finds no path. */
public class PathNavigation {
    private Entity targetEntity;
    private Vec3 targetPos;
    private double speed;

    /**
     * Always true; the game gives false when no path is found.
     */
    public boolean m_5624_(Entity entity, double speed) {
        this.targetEntity = entity;
        this.targetPos = null;
        this.speed = speed;
        return true;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.targetEntity = null;
        this.targetPos = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public void m_26573_() {
        targetEntity = null;
        targetPos = null;
        speed = 0;
    }

    public Entity getTargetEntity() {
        return targetEntity;
    }

    public Vec3 getTargetPos() {
        return targetPos;
    }

    public double getSpeed() {
        return speed;
    }

    public boolean isDone() {
        return targetEntity == null && targetPos == null;
    }
}
