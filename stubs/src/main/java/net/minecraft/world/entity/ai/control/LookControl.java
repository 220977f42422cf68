// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

public class LookControl {
    private Entity lookAt;

    public void m_24960_(Entity entity, float yawSpeed, float pitchSpeed) {
        this.lookAt = entity;
    }

    public Entity getLookAt() {
        return lookAt;
    }
}
