// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.world.item.alchemy;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

/** A potion item keeps its potion's name in its tag. */
public final class PotionUtils {
    private PotionUtils() {
    }

    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        stack.getOrCreateTag().m_128359_("Potion", potion.getName());
        return stack;
    }

    public static List<MobEffectInstance> m_43547_(ItemStack stack) {
        Potion potion = Potion.byName(stack.getOrCreateTag().m_128461_("Potion"));
        return potion == null ? List.of() : potion.getEffects();
    }
}
