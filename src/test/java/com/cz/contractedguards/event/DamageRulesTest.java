/*
 * Checks the damage rules for contracted mobs. It covers blocked hits on the owner and the owner's
 * mobs, a contracted witch sparing contracted villagers, the snow golem damage floor, and monster
 * retaliation. Hits are made either through m_7327_ or through m_6469_ with a DamageSource built
 * from a direct and a causing entity, and the results are read from health and from m_5448_().
 * Starting health is 20, so a damage amount can be read straight from the health left.
 */
package com.cz.contractedguards.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cz.contractedguards.TestWorld;
import com.cz.contractedguards.contract.ContractUtil;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.ThrownPotion;
import org.junit.jupiter.api.Test;

class DamageRulesTest {
    private final TestWorld world = new TestWorld();

    /**
     * The first argument is the direct entity and the second the causing one; either may be null.
     */
    private static DamageSource source(Entity direct, Entity causing) {
        return new DamageSource(direct, causing);
    }

    @Test
    void contractedMobsNeverHurtTheirOwnerOrTheOwnersMobs() {
        Zombie zombie = world.contracted(EntityType.ZOMBIE, 0, 0, 0);
        Villager ally = world.contracted(EntityType.VILLAGER, 1, 0, 0);
        Creeper wild = world.spawn(EntityType.CREEPER, 0, 0, 1);
        // Both hits must be refused and leave the player and ally at 20.
        assertFalse(zombie.m_7327_(world.player));
        assertFalse(zombie.m_7327_(ally));
        assertEquals(20.0F, world.player.m_21223_());
        assertEquals(20.0F, ally.m_21223_());
        assertTrue(zombie.m_7327_(wild));
        // The hit on the wild creeper goes through and takes 3 health, from 20 to 17.
        assertEquals(17.0F, wild.m_21223_());

        // The potion is built with zombie passed to its constructor, and even with no causing
        // entity its hit on the player is refused.
        ThrownPotion potion = new ThrownPotion(world.level, zombie);
        assertFalse(world.player.m_6469_(source(potion, null), 4.0F));
        assertFalse(ally.m_6469_(source(zombie, null), 4.0F));
        assertFalse(ally.m_6469_(source(potion, zombie), 4.0F));
        // Naming the wild creeper as the causing entity lets the same potion through, and 4 damage
        // takes the player from 20 to 16.
        assertTrue(world.player.m_6469_(source(potion, wild), 4.0F));
        assertEquals(16.0F, world.player.m_21223_());
    }

    @Test
    void aContractedWitchSparesContractedVillagers() {
        ServerPlayer other = new ServerPlayer(world.level);
        Witch witch = world.contracted(EntityType.WITCH, 0, 0, 0);
        Villager villager = world.spawn(EntityType.VILLAGER, 1, 0, 0);
        // This villager is contracted to other, not to the witch's player, and it is still spared.
        ContractUtil.contract(villager, other);
        Villager wild = world.spawn(EntityType.VILLAGER, 0, 0, 1);
        DamageSource magic = witch.m_269291_().indirectMagic(witch, witch);
        assertFalse(villager.m_6469_(magic, 6.0F));
        assertTrue(wild.m_6469_(magic, 6.0F));
    }

    @Test
    void snowGolemHitsCountForAtLeastOneAndAHalf() {
        SnowGolem wildGolem = world.spawn(EntityType.SNOW_GOLEM, 0, 0, 0);
        SnowGolem golem = world.contracted(EntityType.SNOW_GOLEM, 0, 0, 0);
        Villager villager = world.contracted(EntityType.VILLAGER, 1, 0, 0);
        Zombie zombie = world.spawn(EntityType.ZOMBIE, 2, 0, 0);
        Zombie spared = world.spawn(EntityType.ZOMBIE, 3, 0, 0);
        // All three hits deal 0. A wild golem hitting a contracted villager and a contracted golem
        // hitting a wild zombie both take 1.5, from 20 to 18.5, while wild golem on wild zombie
        // takes nothing.
        villager.m_6469_(source(null, wildGolem), 0.0F);
        zombie.m_6469_(source(null, golem), 0.0F);
        spared.m_6469_(source(null, wildGolem), 0.0F);
        assertEquals(18.5F, villager.m_21223_());
        assertEquals(18.5F, zombie.m_21223_());
        assertEquals(20.0F, spared.m_21223_());
    }

    @Test
    void aMonsterHurtByAContractedMobTurnsOnItUnlessItHuntsASurvivalPlayer() {
        Villager villager = world.contracted(EntityType.VILLAGER, 0, 0, 0);
        Zombie zombie = world.spawn(EntityType.ZOMBIE, 1, 0, 0);
        Zombie hunter = world.spawn(EntityType.ZOMBIE, 2, 0, 0);
        hunter.m_6710_(world.player);
        Zombie wild = world.spawn(EntityType.ZOMBIE, 3, 0, 0);
        Zombie struck = world.spawn(EntityType.ZOMBIE, 4, 0, 0);
        // struck is hit by a wild zombie, and its m_5448_() must stay null, so only hits from
        // contracted mobs count.
        wild.m_7327_(struck);
        zombie.m_6469_(source(villager, villager), 2.0F);
        hunter.m_6469_(source(villager, villager), 2.0F);
        assertSame(villager, zombie.m_5448_());
        // hunter, already on the player, keeps the player after being hit by the contracted
        // villager.
        assertSame(world.player, hunter.m_5448_());
        assertNull(struck.m_5448_());

        // After setGameMode(true, false), the same hit makes hunter switch to the villager.
        world.player.setGameMode(true, false);
        hunter.m_6469_(source(villager, villager), 2.0F);
        assertSame(villager, hunter.m_5448_());
    }
}
