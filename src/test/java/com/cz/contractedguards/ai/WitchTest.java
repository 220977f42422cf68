/*
 * Checks a contracted witch's fighting and support behaviour, and the WitchPotionUtil choices
 * behind it. The first two tests run a TestWorld for counted ticks and then count ThrownPotion
 * entities or read health and effects. The third test calls the util methods directly on freshly
 * spawned mobs. It traces, step by step, which buff is picked as effects are added.
 */
package com.cz.contractedguards.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cz.contractedguards.TestWorld;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import org.junit.jupiter.api.Test;

class WitchTest {
    private final TestWorld world = new TestWorld();

    /**
     * Throws are counted from the level's entity list, so the totals of 1 and then 2 below depend
     * on earlier potions still being listed.
     */
    private List<ThrownPotion> thrown() {
        return world.level.getEntities().stream().filter(e -> e instanceof ThrownPotion).map(e -> (ThrownPotion) e).toList();
    }

    @Test
    void aContractedWitchThrowsHarmingAtItsTargetEveryThirtyToSixtyTicks() {
        Witch witch = world.contracted(EntityType.WITCH, 0, 0, 0);
        Creeper creeper = world.spawn(EntityType.CREEPER, 5, 0, 0);
        world.tick(1);
        assertEquals(1, thrown().size());
        ThrownPotion potion = thrown().get(0);
        assertSame(witch, potion.m_19749_());
        assertSame(MobEffects.HARM, PotionUtils.m_43547_(potion.getItem()).get(0).m_19544_());
        // The creeper stands at +x, and this requires the f_82479_ part of the potion's motion to
        // be above zero.
        assertTrue(potion.getDeltaMovement().f_82479_ > 0);
        assertTrue(witch.m_21573_().isDone());
        // The first throw came on tick 1. There is none by tick 31 and one more by tick 62, so the
        // next throw waits more than 30 ticks and at most 61.
        world.tick(30);
        assertEquals(1, thrown().size());
        world.tick(31);
        assertEquals(2, thrown().size());

        // Once the creeper is moved out to 12 blocks, the witch's m_21573_() path must lead to it.
        creeper.m_6034_(12, 0, 0);
        world.tick(1);
        assertSame(creeper, witch.m_21573_().getTargetEntity());
    }

    @Test
    void withNoEnemyAContractedWitchHealsThenBuffsItsOwnersMobs() {
        world.contracted(EntityType.WITCH, 0, 0, 0);
        Villager hurt = world.contracted(EntityType.VILLAGER, 3, 0, 0);
        // hurt starts at 4 health, and one tick takes it to 8.
        hurt.setHealth(4.0F);
        Zombie healthy = world.contracted(EntityType.ZOMBIE, 0, 0, 3);
        Villager stranger = world.spawn(EntityType.VILLAGER, 0, 0, -3);
        stranger.setHealth(4.0F);
        world.tick(1);
        assertEquals(8.0F, hurt.m_21223_());
        // Over the next 160 ticks hurt stays at 8, so that heal is not repeated. healthy gains
        // f_19600_ instead.
        world.tick(160);
        assertEquals(8.0F, hurt.m_21223_());
        assertTrue(healthy.m_21023_(MobEffects.f_19600_));
        // The wild villager is left at 4, so only the owner's mobs are helped.
        assertEquals(4.0F, stranger.m_21223_());
    }

    @Test
    void potionAndBuffChoice() {
        Zombie undead = world.spawn(EntityType.ZOMBIE, 0, 0, 0);
        Villager villager = world.spawn(EntityType.VILLAGER, 0, 0, 0);
        // The undead zombie and the villager get different damage potions, and f_43582_ also
        // serves as the zombie's support potion.
        assertSame(Potions.f_43623_, WitchPotionUtil.pickDamagePotionForTarget(undead));
        assertSame(Potions.f_43582_, WitchPotionUtil.pickDamagePotionForTarget(villager));
        assertSame(Potions.f_43582_, WitchPotionUtil.pickSupportPotionForAlly(undead));
        undead.setHealth(8.0F);
        // Applying f_43582_ to the zombie at 8 health must leave it above 8.
        WitchPotionUtil.applyInstantPotionToTarget(undead, Potions.f_43582_);
        assertTrue(undead.m_21223_() > 8.0F);

        assertEquals(Optional.of(MobEffects.f_19600_), WitchPotionUtil.pickSupportBuffEffect(villager));
        // With createSupportBuff(f_19600_) on it, the villager's next pick moves on to f_19606_.
        villager.m_7292_(WitchPotionUtil.createSupportBuff(MobEffects.f_19600_));
        assertEquals(Optional.of(MobEffects.f_19606_), WitchPotionUtil.pickSupportBuffEffect(villager));
        Villager fading = world.spawn(EntityType.VILLAGER, 0, 0, 0);
        // A 60-tick f_19600_ is short enough that the same effect is picked again.
        fading.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 60, 0));
        assertEquals(Optional.of(MobEffects.f_19600_), WitchPotionUtil.pickSupportBuffEffect(fading));
        // Adding a 100-tick f_19617_ counts as enough support, so no buff is picked any more; a
        // duration of 100 counts where 60 did not.
        villager.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 100, 0));
        assertTrue(WitchPotionUtil.hasEnoughSupportEffects(villager));
        assertFalse(WitchPotionUtil.pickSupportBuffEffect(villager).isPresent());
    }
}
