/*
 * Checks tick by tick how contracted mobs fight nearby zombies, reading health through m_21223_. A
 * villager without attack damage hits for 2 and then waits before hitting again. A contracted
 * creeper chases at speed 1.15 and, without swelling, blasts 5 damage into nearby hostiles while
 * sparing allies and blocks, then cools down for 40 ticks. Contracted slimes deal contact damage
 * that depends on their kind and size. JUnit builds a new instance, and so a new TestWorld, for
 * each test.
 */
package com.cz.contractedguards.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cz.contractedguards.TestWorld;
import com.cz.contractedguards.contract.ContractMode;
import com.cz.contractedguards.contract.ContractUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class CombatTest {
    private final TestWorld world = new TestWorld();

    @Test
    void aMobWithoutAttackDamageHitsForTwoThenWaits() {
        // The zombie at 0, 0, 1 loses 2 health within two ticks and is pushed along positive z,
        // away from the villager. The next hit waits until the 21st tick, when health drops from
        // 18 to 16.
        world.contracted(EntityType.VILLAGER, 0, 0, 0);
        Zombie zombie = world.spawn(EntityType.ZOMBIE, 0, 0, 1);
        world.tick(2);
        assertEquals(18.0F, zombie.m_21223_());
        assertTrue(zombie.getDeltaMovement().f_82481_ > 0);
        world.tick(18);
        assertEquals(18.0F, zombie.m_21223_());
        world.tick(1);
        assertEquals(16.0F, zombie.m_21223_());
    }

    @Test
    void aContractedCreeperChasesThenBlastsWithoutBreakingBlocks() {
        // With the zombie 5 away the creeper only chases: its swell direction stays -1, it paths
        // to the zombie at speed 1.15, and no damage is dealt.
        Creeper creeper = world.contracted(EntityType.CREEPER, 0, 0, 0);
        creeper.m_32283_(1);
        Zombie zombie = world.spawn(EntityType.ZOMBIE, 5, 0, 0);
        Zombie friend = world.contracted(EntityType.ZOMBIE, -1, 0, 0);
        BlockPos stone = world.place(Blocks.STONE, 1, 0, 1);
        world.tick(2);
        assertEquals(-1, creeper.getSwellDir());
        assertSame(zombie, creeper.m_21573_().getTargetEntity());
        assertEquals(1.15, creeper.m_21573_().getSpeed());
        assertEquals(20.0F, zombie.m_21223_());

        // Moved to 2 away, the zombie triggers the blast. Both hostiles drop from 20 to 15 and the
        // contracted friend keeps 20. The zombie gets a MobEffects.f_19597_ effect and is pushed
        // along positive x. A sound and particles play, the stone survives, and the cooldown is
        // set to 40.
        zombie.m_6034_(2, 0, 0);
        Zombie other = world.spawn(EntityType.ZOMBIE, 0, 0, 2);
        world.tick(1);
        assertEquals(15.0F, zombie.m_21223_());
        assertEquals(15.0F, other.m_21223_());
        assertEquals(20.0F, friend.m_21223_());
        assertNotNull(zombie.m_21124_(MobEffects.f_19597_));
        assertTrue(zombie.getDeltaMovement().f_82479_ > 0);
        assertTrue(world.level.sounds.contains(SoundEvents.f_11913_));
        assertTrue(world.level.particles.contains(ParticleTypes.f_123812_));
        assertSame(Blocks.STONE, world.level.m_8055_(stone).m_60734_());
        assertEquals(40, ContractUtil.getCreeperCooldown(creeper));

        // 39 ticks later there is still no second blast; the 40th tick brings the zombie from 15
        // to 10.
        world.tick(39);
        assertEquals(15.0F, zombie.m_21223_());
        world.tick(1);
        assertEquals(10.0F, zombie.m_21223_());
    }

    @Test
    void aContractedCreeperReloadedFromItsSaveStillNeverSwells() {
        // Copying only the persistent data into a freshly created creeper is enough for it to act
        // as contracted: even with a target it never swells.
        Creeper creeper = world.contracted(EntityType.CREEPER, 0, 0, 0);
        world.tick(1);
        Creeper reloaded = EntityType.CREEPER.create(world.level);
        reloaded.getPersistentData().merge(creeper.getPersistentData());
        reloaded.m_6034_(0, 0, 10);
        world.level.m_7967_(reloaded);
        reloaded.m_6710_(world.spawn(EntityType.ZOMBIE, 0, 0, 15));
        world.tick(2);
        assertEquals(-1, reloaded.getSwellDir());
    }

    @Test
    void aContractedSlimeHurtsByContactAndSizeAndHoldsStill() {
        // Both slimes are size 2. The plain slime takes the zombie 2 away from 20 to 17 and paths
        // to it. The magma cube in Hold takes the zombie 2 away from 20 to 16.5 while its
        // navigation stays idle. No further damage comes in the next 3 ticks, but some does within
        // the 13 after.
        Slime slime = world.contracted(EntityType.SLIME, 0, 0, 0);
        slime.setSize(2);
        Slime magma = world.contracted(EntityType.MAGMA_CUBE, 0, 0, 20);
        magma.setSize(2);
        ContractUtil.setMode(magma, ContractMode.HOLD);
        Zombie zombie = world.spawn(EntityType.ZOMBIE, 2, 0, 0);
        Zombie other = world.spawn(EntityType.ZOMBIE, 0, 0, 22);
        world.tick(2);
        assertEquals(17.0F, zombie.m_21223_());
        assertSame(zombie, slime.m_21573_().getTargetEntity());
        assertEquals(16.5F, other.m_21223_());
        assertTrue(magma.m_21573_().isDone());
        world.tick(3);
        assertEquals(17.0F, zombie.m_21223_());
        world.tick(13);
        assertTrue(zombie.m_21223_() < 17.0F);
    }
}
