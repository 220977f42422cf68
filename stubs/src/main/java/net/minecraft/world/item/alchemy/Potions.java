// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.world.item.alchemy;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public final class Potions {
    public static final Potion f_43623_ = new Potion("healing", new MobEffectInstance(MobEffects.HEAL, 1, 0));
    public static final Potion f_43582_ = new Potion("harming", new MobEffectInstance(MobEffects.HARM, 1, 0));

    private Potions() {
    }
}
