/*
 * Checks how contracted mobs and wild monsters choose, keep and drop what m_5448_() reports, and
 * what a single tick does to contracted mobs. Each test spawns wild mobs with spawn and the
 * player's mobs with contracted at fixed block positions. It then advances the world with tick and
 * asserts on exact identity or null. The second test also calls ContractUtil.getWorkArea and
 * isWithinWorkArea directly, passing a margin as the last argument.
 */
package com.cz.contractedguards.ai;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cz.contractedguards.TestWorld;
import com.cz.contractedguards.contract.ContractMode;
import com.cz.contractedguards.contract.ContractUtil;
import com.cz.contractedguards.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class TargetingTest {
    /**
     * JUnit makes a new instance of the class for each test method, so every test starts in its
     * own TestWorld with no entities or contracts carried over.
     */
    private final TestWorld world = new TestWorld();

    @Test
    void contractedMobsTargetTheNearestHostileAndDropBadTargets() {
        Villager guard = world.contracted(EntityType.VILLAGER, 0, 0, 5);
        world.contracted(EntityType.ZOMBIE, 0, 0, 7);
        Creeper far = world.spawn(EntityType.CREEPER, 0, 0, 20);
        // Seen from the guard at z 5, near is 9 blocks away and far is 15, so a single tick must
        // settle on near.
        Creeper near = world.spawn(EntityType.CREEPER, 0, 0, 14);
        world.tick(1);
        assertSame(near, guard.m_5448_());

        // Once near belongs to the guard's own player it stops counting as a foe, so the farther
        // creeper is chosen instead.
        ContractUtil.contract(near, world.player);
        world.tick(2);
        assertSame(far, guard.m_5448_());
        // With far discarded and near contracted, no wild creeper is left, so the guard must end
        // up with null rather than keep a removed entity.
        far.discard();
        world.tick(1);
        assertNull(guard.m_5448_());

        // This zombie is 23 blocks from the guard, and the check comes only after its m_7327_ call
        // on world.player.
        Zombie attacker = world.spawn(EntityType.ZOMBIE, 0, 0, -18);
        world.tick(1);
        attacker.m_7327_(world.player);
        world.tick(1);
        assertSame(attacker, guard.m_5448_());
    }

    @Test
    void anchoredModesOnlyFightInsideTheWorkArea() {
        BlockPos post = world.place(ModBlocks.GUARD_POST.get(), 0, 0, 0);
        Villager guard = world.contracted(EntityType.VILLAGER, 2, 0, 0);
        ContractUtil.setPost(guard, world.level.m_46472_(), post, 16);
        ContractUtil.setMode(guard, ContractMode.GUARD_POST);
        // The post is at the origin with radius 16, so this creeper at x 17 is one block past the
        // edge and nothing may be chosen.
        Creeper outside = world.spawn(EntityType.CREEPER, 17, 0, 0);
        world.tick(1);
        assertNull(guard.m_5448_());
        // At z 15 this creeper is inside the radius, even though it is about 15.1 blocks from the
        // guard at x 2.
        Creeper inside = world.spawn(EntityType.CREEPER, 0, 0, 15);
        world.tick(1);
        assertSame(inside, guard.m_5448_());
        // Moving the creeper to z 17 puts it outside the area, so the next tick must drop it.
        inside.m_6034_(0, 0, 17);
        world.tick(1);
        assertNull(guard.m_5448_());

        ContractUtil.WorkArea area = ContractUtil.getWorkArea(guard, world.level).orElseThrow();
        // With margin 0 the creeper at x 17 fails, while a margin of 2 stretches the area far
        // enough to take it in.
        assertFalse(ContractUtil.isWithinWorkArea(area, outside, 0));
        assertTrue(ContractUtil.isWithinWorkArea(area, outside, 2));
        // In straight-line distance this point is about 22 blocks from the post, yet it passes, so
        // height is bounded apart from the 16-block horizontal reach. The bound lies between 16.5,
        // which passes, and 17, which fails.
        assertTrue(ContractUtil.isWithinWorkArea(area, 11.5, 16.5, 11.5, 0));
        assertFalse(ContractUtil.isWithinWorkArea(area, 0.5, 17, 0.5, 0));
        // Margin 2 also stretches the lower bound, so this point 17.5 blocks below passes.
        assertTrue(ContractUtil.isWithinWorkArea(area, 0.5, -17.5, 0.5, 2));
    }

    @Test
    void wildMonstersHuntContractedMobs() {
        Villager villager = world.contracted(EntityType.VILLAGER, 0, 0, 0);
        Zombie zombie = world.spawn(EntityType.ZOMBIE, 10, 0, 0);
        // busy is handed the wild villager through m_6710_ and must still have it after the tick,
        // so a monster already busy with another mob is left alone.
        Zombie busy = world.spawn(EntityType.ZOMBIE, -10, 0, 0);
        Villager wild = world.spawn(EntityType.VILLAGER, -12, 0, 0);
        busy.m_6710_(wild);
        Zombie bored = world.spawn(EntityType.ZOMBIE, 0, 0, 10);
        // bored is first handed the player, after setGameMode(true, false), and must switch to the
        // contracted villager within one tick.
        world.player.setGameMode(true, false);
        bored.m_6710_(world.player);
        Witch witch = world.spawn(EntityType.WITCH, 0, 0, -10);
        world.tick(1);
        assertSame(villager, zombie.m_5448_());
        assertSame(wild, busy.m_5448_());
        assertSame(villager, bored.m_5448_());
        assertSame(villager, witch.m_5448_());
        // The witch must already have thrown a potion in that same tick; its potion is found by
        // comparing m_19749_() with it.
        assertTrue(world.level.getEntities().stream().anyMatch(e -> e instanceof ThrownPotion p && p.m_19749_() == witch));
    }

    @Test
    void everyTickKeepsContractedMobsPersistentAndOutOfTheSun() {
        Zombie zombie = world.contracted(EntityType.ZOMBIE, 0, 0, 0);
        Zombie roofed = world.contracted(EntityType.ZOMBIE, 5, 0, 0);
        // The stone at y 3 sits over roofed at x 5, while zombie at x 0 has nothing above it.
        world.place(Blocks.STONE, 5, 3, 0);
        // Both zombies start with 100 fire ticks, and zombie's own flag is set through
        // m_146915_(false), so the tick alone must produce the results asserted below.
        zombie.m_146915_(false);
        zombie.setRemainingFireTicks(100);
        roofed.setRemainingFireTicks(100);
        Witch witch = world.contracted(EntityType.WITCH, 0, 0, 3);
        // The witch is pointed at another mob of the same player, and one tick must clear that
        // choice.
        witch.m_6710_(world.contracted(EntityType.VILLAGER, 0, 0, 4));
        world.tick(1);
        assertTrue(zombie.isPersistenceRequired());
        assertFalse(zombie.m_6060_());
        assertTrue(roofed.m_6060_());
        assertNull(witch.m_5448_());
    }
}
