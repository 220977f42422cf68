/*
 * Steps a contracted zombie through each mode and reads where its navigation is heading. Follow
 * paths to the owner at speed 1.1 until a target appears, and Hold never moves and takes only
 * close targets. Guard Post returns to the post and stands beside it, dropping its target once the
 * post is gone. Patrol walks waypoints on a ring round its anchor and heads straight back to the
 * anchor when far away. destination() reads the navigation's target position, so the checks
 * compare exact Vec3 points.
 */
package com.cz.contractedguards.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cz.contractedguards.TestWorld;
import com.cz.contractedguards.contract.ContractMode;
import com.cz.contractedguards.contract.ContractUtil;
import com.cz.contractedguards.registry.ModBlocks;
import com.cz.contractedguards.world.level.block.GuardPostBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ModeGoalsTest {
    private final TestWorld world = new TestWorld();

    private static Vec3 destination(Mob mob) {
        return mob.m_21573_().getTargetPos();
    }

    @Test
    void followHeadsForTheOwnerUnlessFighting() {
        Zombie zombie = world.contracted(EntityType.ZOMBIE, 6, 0, 0);
        world.tick(1);
        assertSame(world.player, zombie.m_21573_().getTargetEntity());
        assertEquals(1.1, zombie.m_21573_().getSpeed());

        Creeper creeper = world.spawn(EntityType.CREEPER, 10, 0, 0);
        world.tick(1);
        assertSame(creeper, zombie.m_5448_());
        assertTrue(zombie.m_21573_().isDone());
    }

    @Test
    void holdStandsStillAndOnlyKeepsCloseTargets() {
        Zombie zombie = world.contracted(EntityType.ZOMBIE, 6, 0, 0);
        ContractUtil.setMode(zombie, ContractMode.HOLD);
        Creeper creeper = world.spawn(EntityType.CREEPER, 12, 0, 0);
        world.tick(2);
        assertNull(zombie.m_5448_());
        assertTrue(zombie.m_21573_().isDone());

        creeper.m_6034_(9, 0, 0);
        world.tick(1);
        assertSame(creeper, zombie.m_5448_());
        assertSame(creeper, zombie.m_21563_().getLookAt());
        assertTrue(zombie.m_21573_().isDone());
    }

    @Test
    void guardPostReturnsToThePostThenStandsBesideIt() {
        world.floor(3);
        world.place(Blocks.STONE, 0, 5, -1);
        BlockPos post = world.place(ModBlocks.GUARD_POST.get(), 0, 0, 0);
        Zombie zombie = world.contracted(EntityType.ZOMBIE, 30, 0, 0);
        ContractUtil.setPost(zombie, world.level.m_46472_(), post, 16);
        ContractUtil.setMode(zombie, ContractMode.GUARD_POST);
        world.tick(1);
        assertEquals(new Vec3(0.5, 1.0, 0.5), destination(zombie));

        zombie.m_6034_(20, 0, 0);
        world.level.m_7731_(post, world.level.m_8055_(post).m_61124_(GuardPostBlock.RADIUS, 3), 3);
        world.tick(1);
        assertEquals(32, ContractUtil.getGuardRadius(zombie));
        assertEquals(new Vec3(0.5, 0.0, -0.5), destination(zombie));

        Creeper creeper = world.spawn(EntityType.CREEPER, 25, 0, 0);
        zombie.m_6710_(creeper);
        // Once the post block is removed, the mode drops the zombie's target and stops its
        // navigation.
        world.level.m_7731_(post, Blocks.AIR.m_49966_(), 3);
        world.tick(1);
        assertNull(zombie.m_5448_());
        assertTrue(zombie.m_21573_().isDone());
    }

    @Test
    void patrolWalksWaypointsOnTheRingAndComesBackFromAfar() {
        world.floor(20);
        BlockPos anchor = world.place(ModBlocks.PATROL_ANCHOR.get(), 0, 0, 0);
        Zombie zombie = world.contracted(EntityType.ZOMBIE, 3, 0, 0);
        ContractUtil.setPatrolAnchor(zombie, world.level.m_46472_(), anchor, 16);
        ContractUtil.setMode(zombie, ContractMode.PATROL);
        world.tick(1);
        Vec3 first = destination(zombie);
        assertEquals(14.0, Math.hypot(first.f_82479_ - 0.5, first.f_82481_ - 0.5), 1.0);
        assertEquals(0.0, first.f_82480_);
        world.tick(27);
        assertEquals(first, destination(zombie));
        world.tick(43);
        assertNotEquals(first, destination(zombie));

        // Moved to 19, beyond the radius of 16, the zombie heads for the top centre of the anchor
        // at speed 1.15.
        zombie.m_6034_(19, 0, 0);
        world.tick(1);
        assertEquals(new Vec3(0.5, 1.0, 0.5), destination(zombie));
        assertEquals(1.15, zombie.m_21573_().getSpeed());
    }
}
