/*
 * Checks the ways a contract passes to new mobs: slime splits, pending same-type children
 * registered through ContractInheritanceTracker, vexes of a contracted summoner, and
 * LivingConversionEvent.Post. New mobs are made with EntityType.create. They are either added with
 * m_7967_, so the level's join handling decides, or passed straight to tryInheritFromRecentSplit.
 * The slime cases check distance, type, size and time limits on inheriting, and the tracker cases
 * check the count of children and its expiry.
 */
package com.cz.contractedguards.contract;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cz.contractedguards.TestWorld;
import com.cz.contractedguards.ai.goal.ContractHoldGoal;

import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingConversionEvent;
import org.junit.jupiter.api.Test;

class InheritanceTest {
    private final TestWorld world = new TestWorld("inheritance");

    /**
     * This source has no direct or causing entity, and 100 damage is dealt with it to kill a slime
     * at once.
     */
    private static final DamageSource KILL = new DamageSource(null, null);

    private List<Slime> slimes() {
        return world.level.getEntities().stream().filter(e -> e instanceof Slime).map(e -> (Slime) e).toList();
    }

    /**
     * Each slime is added with m_7967_, so any contract it ends up with comes from join-time
     * inheritance alone.
     */
    private Slime slime(EntityType<? extends Slime> type, int size, double x) {
        Slime slime = type.create(world.level);
        slime.setSize(size);
        slime.m_6034_(x, 0, 0);
        world.level.m_7967_(slime);
        return slime;
    }

    @Test
    void splitSlimesKeepTheContractNearbyAndSoon() {
        Slime parent = world.contracted(EntityType.SLIME, 0, 0, 0);
        // A size 2 parent splits into size 1 children on death, and those children are checked
        // below.
        parent.setSize(2);
        ContractUtil.setMode(parent, ContractMode.HOLD);
        parent.m_6469_(KILL, 100.0F);
        assertFalse(slimes().isEmpty());
        for (Slime child : slimes()) {
            assertEquals(1, child.m_33632_());
            assertTrue(ContractUtil.isOwner(child, world.player));
            assertEquals(ContractMode.HOLD, ContractUtil.getMode(child));
        }

        // After the split, a slime 7 blocks away, a magma cube, and a size 2 slime all stay wild,
        // while a size 1 slime at x 1 is contracted. So inheriting needs the same type, the child
        // size, and nearness.
        assertFalse(ContractUtil.isContracted(slime(EntityType.SLIME, 1, 7)));
        assertFalse(ContractUtil.isContracted(slime(EntityType.MAGMA_CUBE, 1, 1)));
        assertFalse(ContractUtil.isContracted(slime(EntityType.SLIME, 2, 1)));
        assertTrue(ContractUtil.isContracted(slime(EntityType.SLIME, 1, 1)));
        // 21 ticks later the same spawn stays wild, so the window has closed by then.
        world.tick(21);
        assertFalse(ContractUtil.isContracted(slime(EntityType.SLIME, 1, 1)));

        // small dies at its default size, and a size 1 slime placed afterwards at x 20 stays wild.
        Slime small = world.contracted(EntityType.SLIME, 20, 0, 0);
        small.m_6469_(KILL, 100.0F);
        assertFalse(ContractUtil.isContracted(slime(EntityType.SLIME, 1, 20)));
    }

    @Test
    void theInheritanceBudgetAndItsExpiry() {
        Zombie parent = world.contracted(EntityType.ZOMBIE, 0, 0, 30);
        // With count 2, the zombie spawned 3 blocks away takes the contract, and so does second,
        // 40 ticks later. third is then refused, so each registered child uses up one of the
        // count.
        assertTrue(ContractInheritanceTracker.registerPendingSameTypeChildren(parent, 2, 100, 4.0));
        assertTrue(ContractUtil.isContracted(world.spawn(EntityType.ZOMBIE, 0, 0, 33)));
        world.tick(40);
        // second is created but never added with m_7967_, so only the explicit
        // tryInheritFromRecentSplit call can contract it.
        Zombie second = EntityType.ZOMBIE.create(world.level);
        second.m_6034_(0, 0, 30);
        assertTrue(ContractInheritanceTracker.tryInheritFromRecentSplit(second, world.level));
        Zombie third = EntityType.ZOMBIE.create(world.level);
        third.m_6034_(0, 0, 30);
        assertFalse(ContractInheritanceTracker.tryInheritFromRecentSplit(third, world.level));

        // A fresh registration with count 1 succeeds, but after 41 more ticks third is still
        // refused.
        assertTrue(ContractInheritanceTracker.registerPendingSameTypeChildren(parent, 1, 100, 4.0));
        world.tick(41);
        assertFalse(ContractInheritanceTracker.tryInheritFromRecentSplit(third, world.level));
        // For a zombie, registerKnownSplitCapableChildren gives false.
        assertFalse(ContractInheritanceTracker.registerKnownSplitCapableChildren(parent));
    }

    @Test
    void vexesOfAContractedSummonerJoinContracted() {
        Witch summoner = world.contracted(EntityType.WITCH, 0, 0, 0);
        Vex vex = EntityType.VEX.create(world.level);
        vex.setOwner(summoner);
        // The vex is handed the player through m_6710_ before it joins, and joining must both
        // contract it and clear that choice.
        vex.m_6710_(world.player);
        world.level.m_7967_(vex);
        assertTrue(ContractUtil.isOwner(vex, world.player));
        assertNull(vex.m_5448_());

        Vex wild = EntityType.VEX.create(world.level);
        // A vex whose summoner is a wild witch stays uncontracted.
        wild.setOwner(world.spawn(EntityType.WITCH, 3, 0, 0));
        world.level.m_7967_(wild);
        assertFalse(ContractUtil.isContracted(wild));
    }

    @Test
    void aConvertedMobKeepsItsContract() {
        Zombie zombie = world.contracted(EntityType.ZOMBIE, 0, 0, 0);
        ContractUtil.setMode(zombie, ContractMode.HOLD);
        Villager villager = EntityType.VILLAGER.create(world.level);
        world.level.m_7967_(villager);
        // The event is posted while zombie still exists, and zombie is only discarded afterwards.
        MinecraftForge.EVENT_BUS.post(new LivingConversionEvent.Post(zombie, villager));
        zombie.discard();
        assertTrue(ContractUtil.isOwner(villager, world.player));
        assertEquals(ContractMode.HOLD, ContractUtil.getMode(villager));
        // Exactly one ContractHoldGoal must be among the villager's f_21345_ entries, so the
        // copied HOLD mode adds the goal once.
        assertEquals(1, villager.f_21345_.m_148105_().stream().filter(w -> w.m_26015_() instanceof ContractHoldGoal).count());
        world.tick(1);
        assertTrue(villager.m_21573_().isDone());
    }
}
