/*
 * Handles the contract sigil's two kinds of use. Used on a guard post or patrol anchor block, it
 * either binds that block to the player or opens the block's menu, depending on sp.m_6144_(), and
 * both paths start a RangeVisuals pulse. Used on a mob, it contracts an uncontracted, eligible mob
 * for XP_LEVEL_COST levels. For the mob's owner, it either reports the mob's mode or cycles it,
 * first resolving a post or anchor before entering GUARD_POST or PATROL.
 */
package com.cz.contractedguards.world.item;

import com.cz.contractedguards.contract.ContractMode;
import com.cz.contractedguards.contract.ContractUtil;
import com.cz.contractedguards.registry.ModItems;
import com.cz.contractedguards.visual.RangeVisuals;
import com.cz.contractedguards.world.level.block.GuardPostBlock;
import com.cz.contractedguards.world.level.block.PatrolAnchorBlock;
import com.cz.contractedguards.world.menu.GuardPostMenu;
import com.cz.contractedguards.world.menu.PatrolAnchorMenu;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkHooks;

public class ContractSigilItem extends Item {
    public static final int XP_LEVEL_COST = 5;

    public ContractSigilItem(Properties props) { super(props); }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        // When level.f_46443_ is set, it returns SUCCESS at once; binding, menus and pulses run
        // only in the other case, and only for a ServerPlayer.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (ctx.m_43723_() instanceof ServerPlayer sp) {
            BlockPos pos = ctx.m_8083_();
            BlockState state = level.m_8055_(pos);
            // When sp.m_6144_() is true, the post becomes the player's current binding and its
            // coordinates and radius are shown; otherwise the menu opens. Either way, the pulse
            // replaces any pulse already running for this player.
            if (state.m_60734_() instanceof GuardPostBlock gp) {
                if (sp.m_6144_()) {
                    ContractUtil.setPlayerCurrentPost(sp, level.m_46472_(), pos);
                    int r = gp.getRadius(state);
                    ContractUtil.actionBar(sp, Component.m_237110_("message.contractedguards.post.set_detail", pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), r));
                    RangeVisuals.pulseGuardPost(sp, pos, r);
                    return InteractionResult.CONSUME;
                } else {
                    // The buffer writer sends pos along with the open request, as well as handing
                    // it to the menu constructor, so both sides build the menu for the same block.
                    NetworkHooks.openScreen(sp,
                            new SimpleMenuProvider((id, inv, p) -> new GuardPostMenu(id, inv, pos),
                                    Component.m_237115_("block.contractedguards.guard_post")),
                            buf -> buf.m_130064_(pos));
                    RangeVisuals.pulseGuardPost(sp, pos, gp.getRadius(state));
                    return InteractionResult.CONSUME;
                }
            } else if (state.m_60734_() instanceof PatrolAnchorBlock pa) {
                if (sp.m_6144_()) {
                    ContractUtil.setPlayerCurrentPatrol(sp, level.m_46472_(), pos);
                    int r = pa.getRadius(state);
                    // The patrol message also carries getMaxRadius, showing both the current and
                    // the maximum radius.
                    int max = pa.getMaxRadius(state);
                    ContractUtil.actionBar(sp, Component.m_237110_("message.contractedguards.patrol.set_detail", pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), r, max));
                    RangeVisuals.pulsePatrol(sp, pos, r);
                    return InteractionResult.CONSUME;
                } else {
                    NetworkHooks.openScreen(sp,
                            new SimpleMenuProvider((id, inv, p) -> new PatrolAnchorMenu(id, inv, pos),
                                    Component.m_237115_("block.contractedguards.patrol_anchor")),
                            buf -> buf.m_130064_(pos));
                    RangeVisuals.pulsePatrol(sp, pos, pa.getRadius(state));
                    return InteractionResult.CONSUME;
                }
            }
        }
        // PASS is reached when the user is not a ServerPlayer or the block is neither a guard post
        // nor a patrol anchor.
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // This mirrors the block case: SUCCESS when f_46443_ is set, PASS for anything but a
        // ServerPlayer using it on a Mob, and otherwise the shared mob logic.
        if (player.m_9236_().f_46443_) return InteractionResult.SUCCESS;
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;
        if (!(target instanceof Mob mob)) return InteractionResult.PASS;
        return handleMobInteraction(stack, sp, mob, hand);
    }

    /**
     * Because the method is static and takes the stack as a parameter, it rechecks that the stack
     * is the sigil. For a contracted mob every path returns CONSUME, and a non-owner only gets the
     * already-contracted message.
     */
    public static InteractionResult handleMobInteraction(ItemStack stack, ServerPlayer sp, Mob mob, InteractionHand hand) {
        if (!stack.m_150930_(ModItems.CONTRACT_SIGIL.get())) return InteractionResult.PASS;
        Level level = sp.m_9236_();
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.PASS;
        if (ContractUtil.isContracted(mob)) {
            if (!ContractUtil.isOwner(mob, sp)) {
                ContractUtil.actionBar(sp, Component.m_237115_("message.contractedguards.contract.already"));
                return InteractionResult.CONSUME;
            }
            if (sp.m_6144_()) {
                ContractMode current = ContractUtil.getMode(mob);
                ContractMode next = current.next();
                // Entering GUARD_POST or PATROL needs a resolved post or anchor. If none resolves,
                // it returns before setMode, so the mob keeps its current mode and the cycle
                // cannot pass that step until one is found. A radius that cannot be read defaults
                // to 16.
                if (next == ContractMode.GUARD_POST) {
                    Optional<ContractUtil.PostRef> res = resolveCurrentGuardPost(sp, serverLevel);
                    if (res.isEmpty()) return InteractionResult.CONSUME;
                    int radius = ContractUtil.tryGetGuardPostRadius(serverLevel, res.get().pos()).orElse(16);
                    ContractUtil.setPost(mob, res.get().dimension(), res.get().pos(), radius);
                }
                if (next == ContractMode.PATROL) {
                    Optional<ContractUtil.PostRef> res = resolveCurrentPatrolAnchor(sp, serverLevel);
                    if (res.isEmpty()) return InteractionResult.CONSUME;
                    int radius = ContractUtil.tryGetPatrolAnchorRadius(serverLevel, res.get().pos()).orElse(16);
                    ContractUtil.setPatrolAnchor(mob, res.get().dimension(), res.get().pos(), radius);
                }
                // setPost and setPatrolAnchor run before the message, which reads the mob's
                // binding back through getValidPost or getValidPatrolAnchor to show its details.
                ContractUtil.setMode(mob, next);
                sendModeChangedMessage(sp, mob, next);
                // Stop current navigation
                mob.m_21573_().m_26573_();
                return InteractionResult.CONSUME;
            } else {
                ContractUtil.actionBar(sp, Component.m_237115_(modeKey(ContractUtil.getMode(mob))));
                return InteractionResult.CONSUME;
            }
        }
        if (!ContractUtil.canBeContracted(mob)) {
            ContractUtil.actionBar(sp, Component.m_237115_("message.contractedguards.contract.not_allowed"));
            return InteractionResult.CONSUME;
        }
        // Levels are checked before anything is charged, so with f_36078_ at 4 the mob is refused
        // and nothing is taken. At 5 or more, m_6749_ is called with -5 before
        // ContractUtil.contract.
        if (sp.f_36078_ < XP_LEVEL_COST) {
            ContractUtil.actionBar(sp, Component.m_237110_("message.contractedguards.contract.fail_xp", XP_LEVEL_COST));
            return InteractionResult.CONSUME;
        }
        sp.m_6749_(-XP_LEVEL_COST);
        ContractUtil.contract(mob, sp);
        ContractUtil.actionBar(sp, Component.m_237110_("message.contractedguards.contract.success", XP_LEVEL_COST));
        return InteractionResult.CONSUME;
    }

    private static String modeKey(ContractMode m) {
        // The switch expression must cover every ContractMode constant, so adding a mode fails to
        // compile until it gets a message key here.
        return switch (m) {
            case FOLLOW -> "message.contractedguards.mode.follow";
            case HOLD -> "message.contractedguards.mode.hold";
            case GUARD_POST -> "message.contractedguards.mode.guard_post";
            case PATROL -> "message.contractedguards.mode.patrol";
        };
    }

    /**
     * It shows coordinates and the effective radius when the mob has a valid post or anchor for
     * the new mode in its ServerLevel. Every other case, including FOLLOW and HOLD or a binding
     * that fails validation, falls through to the plain mode message.
     */
    private static void sendModeChangedMessage(ServerPlayer sp, Mob mob, ContractMode next) {
        if (mob.m_9236_() instanceof ServerLevel level) {
            if (next == ContractMode.GUARD_POST) {
                Optional<ContractUtil.PostRef> ref = ContractUtil.getValidPost(mob, level);
                if (ref.isPresent()) {
                    BlockPos p = ref.get().pos();
                    int r = ContractUtil.getEffectiveGuardRadius(mob, level);
                    ContractUtil.actionBar(sp, Component.m_237110_("message.contractedguards.mode.guard_post_detail", p.m_123341_(), p.m_123342_(), p.m_123343_(), r));
                    return;
                }
            }
            if (next == ContractMode.PATROL) {
                Optional<ContractUtil.PostRef> ref = ContractUtil.getValidPatrolAnchor(mob, level);
                if (ref.isPresent()) {
                    BlockPos p = ref.get().pos();
                    int r = ContractUtil.getEffectivePatrolRadius(mob, level);
                    ContractUtil.actionBar(sp, Component.m_237110_("message.contractedguards.mode.patrol_detail", p.m_123341_(), p.m_123342_(), p.m_123343_(), r));
                    return;
                }
            }
        }
        ContractUtil.actionBar(sp, Component.m_237115_(modeKey(next)));
    }

    /**
     * It keeps the player's binding if it is still valid. Otherwise it searches for the nearest
     * guard post from the player's position with a limit of 16, rebinds the player to it, and
     * re-reads the binding through the validity filter, so the result can still be empty. With no
     * match, the message tells an invalid binding apart from a missing one.
     */
    private static Optional<ContractUtil.PostRef> resolveCurrentGuardPost(ServerPlayer sp, ServerLevel serverLevel) {
        Optional<ContractUtil.PostRef> ref = ContractUtil.getPlayerCurrentPost(sp);
        if (ref.isPresent() && ContractUtil.isValidGuardPost(serverLevel, ref.get())) return ref;
        Optional<BlockPos> nearest = ContractUtil.findNearestGuardPost(serverLevel, sp.m_20183_(), 16);
        if (nearest.isPresent()) {
            ContractUtil.setPlayerCurrentPost(sp, serverLevel.m_46472_(), nearest.get());
            ContractUtil.actionBar(sp, Component.m_237115_("message.contractedguards.post.auto_bind"));
            return ContractUtil.getPlayerCurrentPost(sp).filter(p -> ContractUtil.isValidGuardPost(serverLevel, p));
        }
        if (ref.isPresent()) ContractUtil.actionBar(sp, Component.m_237115_("message.contractedguards.post.invalid"));
        else ContractUtil.actionBar(sp, Component.m_237115_("message.contractedguards.post.missing"));
        return Optional.empty();
    }

    /**
     * This is the same resolution as resolveCurrentGuardPost, using the patrol binding, patrol
     * anchors and patrol messages.
     */
    private static Optional<ContractUtil.PostRef> resolveCurrentPatrolAnchor(ServerPlayer sp, ServerLevel serverLevel) {
        Optional<ContractUtil.PostRef> ref = ContractUtil.getPlayerCurrentPatrol(sp);
        if (ref.isPresent() && ContractUtil.isValidPatrolAnchor(serverLevel, ref.get())) return ref;
        Optional<BlockPos> nearest = ContractUtil.findNearestPatrolAnchor(serverLevel, sp.m_20183_(), 16);
        if (nearest.isPresent()) {
            ContractUtil.setPlayerCurrentPatrol(sp, serverLevel.m_46472_(), nearest.get());
            ContractUtil.actionBar(sp, Component.m_237115_("message.contractedguards.patrol.auto_bind"));
            return ContractUtil.getPlayerCurrentPatrol(sp).filter(p -> ContractUtil.isValidPatrolAnchor(serverLevel, p));
        }
        if (ref.isPresent()) ContractUtil.actionBar(sp, Component.m_237115_("message.contractedguards.patrol.invalid"));
        else ContractUtil.actionBar(sp, Component.m_237115_("message.contractedguards.patrol.missing"));
        return Optional.empty();
    }
}
