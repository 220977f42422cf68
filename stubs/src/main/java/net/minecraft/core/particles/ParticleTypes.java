// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.core.particles;

/**
 * These are plain named records here, where the game's entries are registered particle types.
 */
public final class ParticleTypes {
    public static final Type f_123744_ = new Type("end_rod");
    public static final Type f_123809_ = new Type("happy_villager");
    public static final Type f_123812_ = new Type("explosion_emitter");
    public static final Type f_123813_ = new Type("explosion");
    public static final Type f_123762_ = new Type("enchant");
    public static final Type f_123760_ = new Type("composter");

    private ParticleTypes() {
    }

    public record Type(String name) implements ParticleOptions {
    }
}
