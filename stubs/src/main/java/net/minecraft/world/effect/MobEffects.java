// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.world.effect;

/**
 * Unregistered plain instances; the game registers each effect.
 */
public final class MobEffects {
    public static final MobEffect f_19596_ = new MobEffect("speed", false);
    public static final MobEffect f_19597_ = new MobEffect("slowness", false);
    public static final MobEffect f_19600_ = new MobEffect("strength", false);
    public static final MobEffect f_19605_ = new MobEffect("regeneration", false);
    public static final MobEffect f_19606_ = new MobEffect("resistance", false);
    public static final MobEffect f_19607_ = new MobEffect("fire_resistance", false);
    public static final MobEffect f_19617_ = new MobEffect("absorption", false);
    public static final MobEffect HEAL = new MobEffect("instant_health", true);
    public static final MobEffect HARM = new MobEffect("instant_damage", true);

    private MobEffects() {
    }
}
