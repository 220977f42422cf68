/*
 * Counts packets sent to the player's connection to check the range visuals. A sneaking sigil use
 * on a guard post starts a timed pulse, and holding the sigil shows the current post and patrol
 * rings each second. packetsOver clears the sent list before ticking, so each count covers only
 * its own window of ticks.
 */
package com.cz.contractedguards;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cz.contractedguards.contract.ContractUtil;
import com.cz.contractedguards.registry.ModBlocks;
import com.cz.contractedguards.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class RangeVisualsTest {
    private final TestWorld world = new TestWorld();

    /**
     * Returns how many packets the player received during exactly the given number of ticks.
     */
    private int packetsOver(int ticks) {
        world.player.f_8906_.sent.clear();
        world.tick(ticks);
        return world.player.f_8906_.sent.size();
    }

    @Test
    void aPulseSendsRingAndPillarsEveryTenTicksForOneHundredTicks() {
        BlockPos pos = world.place(ModBlocks.GUARD_POST.get(), 3, 0, 0);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CONTRACT_SIGIL.get()));
        world.player.setShiftKeyDown(true);
        // The sigil is taken out of hand straight after use, so the counts below come from the
        // pulse alone.
        world.player.useItemOn(InteractionHand.MAIN_HAND, pos);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        assertEquals("Current guard post: 3, 0, 0 (radius 16)", world.lastMessage());

        // The pulse sends bursts of 36 + 12 = 48 packets every ten ticks: none in ticks 1 to 9,
        // one burst at tick 10, eight more from tick 20 to 90, then nothing through tick 120.
        assertEquals(0, packetsOver(9));
        assertEquals(36 + 12, packetsOver(1));
        assertEquals(8 * 48, packetsOver(90));
        assertEquals(0, packetsOver(20));

        // A second pulse is started, then the player is moved into a level of another dimension;
        // ticking that level sends nothing.
        world.player.useItemOn(InteractionHand.MAIN_HAND, pos);
        TestWorld nether = new TestWorld("the_nether");
        world.level.removeEntity(world.player);
        nether.level.m_7967_(world.player);
        world.player.f_8906_.sent.clear();
        nether.tick(30);
        assertEquals(0, world.player.f_8906_.sent.size());
    }

    @Test
    void holdingTheSigilShowsTheCurrentRingsOnceASecond() {
        ServerLevel level = world.level;
        ContractUtil.setPlayerCurrentPost(world.player, level.m_46472_(), world.place(ModBlocks.GUARD_POST.get(), 100, 0, 0));
        ContractUtil.setPlayerCurrentPatrol(world.player, level.m_46472_(), world.place(ModBlocks.PATROL_ANCHOR.get(), 0, 0, 100));
        // Setting current rings alone sends nothing until the sigil is held.
        assertEquals(0, packetsOver(40));

        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CONTRACT_SIGIL.get()));
        // Holding the sigil for 40 ticks gives two showings, each of two rings at 24 packets: 2 *
        // 2 * 24 = 96.
        assertEquals(2 * 2 * 24, packetsOver(40));

        // With the post moved to 129 along x, only the anchor ring at 100 is still sent, so 40
        // ticks yield 2 * 24.
        ContractUtil.setPlayerCurrentPost(world.player, level.m_46472_(), world.place(ModBlocks.GUARD_POST.get(), 129, 0, 0));
        assertEquals(2 * 24, packetsOver(40));
    }
}
