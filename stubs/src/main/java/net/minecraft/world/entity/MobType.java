// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.world.entity;

public final class MobType {
    public static final MobType DEFAULT = new MobType();
    public static final MobType f_21641_ = new MobType();

    private MobType() {
    }
}
