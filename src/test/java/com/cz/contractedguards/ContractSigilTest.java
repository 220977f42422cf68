/*
 * Exercises the contract sigil. Using it on an unowned mob costs five levels and binds the mob to
 * the player. Sneak-using an owned mob cycles its mode through Follow, Hold, Guard Post and
 * Patrol. The helpers set a player's level count in f_36078_, give them a sigil, add more players
 * to the same server and read each player's newest chat line. Most assertions pair that message
 * with ContractUtil's view of owner, mode and bindings. contracted() must run before sneakUse(),
 * since mode cycling needs a mob that is already owned.
 */
package com.cz.contractedguards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cz.contractedguards.contract.ContractMode;
import com.cz.contractedguards.contract.ContractUtil;
import com.cz.contractedguards.registry.ModBlocks;
import com.cz.contractedguards.registry.ModItems;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class ContractSigilTest {
    /**
     * Overwrites f_36078_ with the given count and puts a fresh sigil in the main hand; it returns
     * the same player so calls can be chained.
     */
    private static ServerPlayer withSigil(ServerPlayer player, int levels) {
        player.f_36078_ = levels;
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CONTRACT_SIGIL.get()));
        return player;
    }

    /**
     * The extra player is placed through the server's player list, so it shares world.level and
     * the contracted mobs with world.player.
     */
    private static ServerPlayer secondPlayer(TestWorld world, int levels) {
        ServerPlayer other = new ServerPlayer(world.level);
        world.server.m_6846_().placeNewPlayer(other);
        return withSigil(other, levels);
    }

    /**
     * Reads this player's newest message rather than world.player's; it throws if the player has
     * received none.
     */
    private static String lastMessage(ServerPlayer player) {
        return player.messages.get(player.messages.size() - 1).getString();
    }

    /**
     * Gives exactly the five levels a contract costs, so world.player ends with 0, and contracts a
     * zombie at 2, 0, 0.
     */
    private static Mob contracted(TestWorld world) {
        withSigil(world.player, 5);
        Zombie zombie = world.spawn(EntityType.ZOMBIE, 2, 0, 0);
        world.player.interactOn(zombie, InteractionHand.MAIN_HAND);
        return zombie;
    }

    /**
     * The sneak flag is cleared after the interaction so that later plain uses in the same test do
     * not count as sneaking.
     */
    private static void sneakUse(TestWorld world, Mob mob) {
        world.player.setShiftKeyDown(true);
        world.player.interactOn(mob, InteractionHand.MAIN_HAND);
        world.player.setShiftKeyDown(false);
    }

    /**
     * Contracting takes 7 down to 2 levels, sets both radii to 16 and Follow mode, and makes the
     * mob persistent. The target given earlier through m_6710_ is gone, since m_5448_ returns null
     * afterwards.
     */
    @Test
    void contractingCostsFiveLevelsAndBindsTheMob() {
        TestWorld world = new TestWorld();
        withSigil(world.player, 7);
        Zombie zombie = world.spawn(EntityType.ZOMBIE, 2, 0, 0);
        zombie.m_6710_(world.spawn(EntityType.VILLAGER, 4, 0, 0));

        assertEquals(InteractionResult.CONSUME, world.player.interactOn(zombie, InteractionHand.MAIN_HAND));
        assertTrue(ContractUtil.isOwner(zombie, world.player));
        assertEquals(ContractMode.FOLLOW, ContractUtil.getMode(zombie));
        assertEquals(16, ContractUtil.getGuardRadius(zombie));
        assertEquals(16, ContractUtil.getPatrolRadius(zombie));
        assertEquals(2, world.player.f_36078_);
        assertTrue(zombie.isPersistenceRequired());
        assertNull(zombie.m_5448_());
        assertEquals("Contract sealed! (-5 levels)", world.lastMessage());

        // With 4 levels the contract is refused: the villager stays unowned and no levels are
        // taken.
        ServerPlayer poor = secondPlayer(world, 4);
        Villager villager = world.spawn(EntityType.VILLAGER, 3, 0, 0);
        poor.interactOn(villager, InteractionHand.MAIN_HAND);
        assertEquals("You need 5 experience levels to contract this mob.", lastMessage(poor));
        assertFalse(ContractUtil.isContracted(villager));
        assertEquals(4, poor.f_36078_);

        // A rival sneak-using someone else's mob is refused outright. Ownership, mode and the
        // rival's 10 levels stay unchanged, so the ownership check runs before both mode cycling
        // and payment.
        ServerPlayer rival = secondPlayer(world, 10);
        rival.setShiftKeyDown(true);
        rival.interactOn(zombie, InteractionHand.MAIN_HAND);
        assertEquals("This mob is already contracted to another player.", lastMessage(rival));
        assertTrue(ContractUtil.isOwner(zombie, world.player));
        assertEquals(ContractMode.FOLLOW, ContractUtil.getMode(zombie));
        assertEquals(10, rival.f_36078_);
    }

    @Test
    void sneakUseCyclesTheModesAndBindsPostAndAnchor() {
        TestWorld world = new TestWorld();
        Mob mob = contracted(world);
        // A plain use on an owned mob only reports its mode and does not change it.
        world.player.interactOn(mob, InteractionHand.MAIN_HAND);
        assertEquals("Mode: Follow", world.lastMessage());

        // Navigation is started first so that the Hold switch can be seen to stop it: isDone
        // becomes true.
        mob.m_21573_().m_5624_(world.player, 1.0);
        sneakUse(world, mob);
        assertEquals(ContractMode.HOLD, ContractUtil.getMode(mob));
        assertEquals("Mode: Hold", world.lastMessage());
        assertTrue(mob.m_21573_().isDone());

        BlockPos post = world.place(ModBlocks.GUARD_POST.get(), 10, 0, 5);
        // Switching to Guard Post binds the nearest post and sends two messages. The binding
        // notice is second to last, hence size() - 2, and the mode line comes last.
        sneakUse(world, mob);
        assertEquals(ContractMode.GUARD_POST, ContractUtil.getMode(mob));
        assertEquals("Bound to the nearest guard post.", world.player.messages.get(world.player.messages.size() - 2).getString());
        assertEquals("Mode: Guard Post at 10, 0, 5 (radius 16)", world.lastMessage());
        assertEquals(Optional.of(post), ContractUtil.getPost(mob).map(ContractUtil.PostRef::pos));

        // The anchor at -30 is made the player's current patrol anchor by a sneaking use with the
        // sigil; the next cycle uses it even though it is far from the mob.
        BlockPos anchor = world.place(ModBlocks.PATROL_ANCHOR.get(), -30, 0, 0);
        world.player.setShiftKeyDown(true);
        world.player.useItemOn(InteractionHand.MAIN_HAND, anchor);
        assertEquals("Current patrol anchor: -30, 0, 0 (radius 16 / 64)", world.lastMessage());
        sneakUse(world, mob);
        assertEquals(ContractMode.PATROL, ContractUtil.getMode(mob));
        assertEquals("Mode: Patrol around -30, 0, 0 (radius 16)", world.lastMessage());

        // Patrol is the last mode in the cycle, and one more sneak-use wraps back to Follow.
        sneakUse(world, mob);
        assertEquals(ContractMode.FOLLOW, ContractUtil.getMode(mob));
    }

    @Test
    void guardPostModeNeedsAPostThatStandsOrOneWithinSixteenBlocks() {
        TestWorld world = new TestWorld();
        Mob mob = contracted(world);
        // Two sneak-uses move from Follow to Hold and then try Guard Post. With no post anywhere
        // the attempt fails and the mode stays Hold.
        sneakUse(world, mob);
        sneakUse(world, mob);
        assertEquals("No current guard post and none within 16 blocks.", world.lastMessage());
        assertEquals(ContractMode.HOLD, ContractUtil.getMode(mob));

        // A post 17 blocks along x and one 7 blocks up are both refused, while the one at 16, 6, 0
        // is accepted later. Together these positions bound the search at 16 horizontally and
        // below 7 vertically.
        world.place(ModBlocks.GUARD_POST.get(), 17, 0, 0);
        world.place(ModBlocks.GUARD_POST.get(), 0, 7, 0);
        sneakUse(world, mob);
        assertEquals(ContractMode.HOLD, ContractUtil.getMode(mob));

        BlockPos current = world.place(ModBlocks.GUARD_POST.get(), 40, 0, 0);
        world.player.setShiftKeyDown(true);
        world.player.useItemOn(InteractionHand.MAIN_HAND, current);
        assertEquals("Current guard post: 40, 0, 0 (radius 16)", world.lastMessage());
        // Once the player's current post is removed, the failure message changes to say the post
        // is gone. The sneak flag set above is still on during this use.
        world.level.m_7731_(current, Blocks.AIR.m_49966_(), 3);
        world.player.interactOn(mob, InteractionHand.MAIN_HAND);
        world.player.setShiftKeyDown(false);
        assertEquals("Your current guard post is gone and none stands within 16 blocks.", world.lastMessage());
        assertEquals(ContractMode.HOLD, ContractUtil.getMode(mob));

        BlockPos near = world.place(ModBlocks.GUARD_POST.get(), 16, 6, 0);
        sneakUse(world, mob);
        assertEquals(ContractMode.GUARD_POST, ContractUtil.getMode(mob));
        // Binding the nearby post also makes it the player's current post.
        assertEquals(Optional.of(near), ContractUtil.getPlayerCurrentPost(world.player).map(ContractUtil.PostRef::pos));
    }
}
