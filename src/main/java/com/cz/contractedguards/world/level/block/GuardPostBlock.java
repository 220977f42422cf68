/*
 * A guard post block that stores a radius index in its block state and turns it into a distance of
 * 8 to 64 blocks. On the server, a click with m_6144_ holding records the post through
 * ContractUtil, shows an action-bar message and pulses the range. A plain click pulses the range
 * and opens a GuardPostMenu bound to the clicked position. The m_214162_ override emits decorative
 * particles above the block, each gated on a random roll.
 */
package com.cz.contractedguards.world.level.block;

import com.cz.contractedguards.contract.ContractUtil;
import com.cz.contractedguards.visual.RangeVisuals;
import com.cz.contractedguards.world.menu.GuardPostMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

public class GuardPostBlock extends Block {
    // 0..7，对应 8..64（步进 8）
    public static final IntegerProperty RADIUS = IntegerProperty.m_61631_("radius", 0, 7);

    public GuardPostBlock(final Properties props) {
        super(props);
        // Index 1 is turned into 16 by getRadius ((1 + 1) * 8), so changing it shifts the starting
        // range of newly created states.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(RADIUS, 1)); // 默认 16
    }

    @Override
    protected void m_7926_(final StateDefinition.Builder<Block, BlockState> builder) {
        // RADIUS has to be registered here, or setting it in the constructor and reading it in
        // getRadius would fail on states that lack the property.
        builder.m_61104_(RADIUS);
    }

    public int getRadius(final BlockState state) {
        int idx = state.m_61143_(RADIUS);
        // The clamp keeps the result inside 8..64 whatever index is read; index 7 gives (7 + 1) *
        // 8 = 64.
        if (idx < 0) idx = 0;
        if (idx > 7) idx = 7;
        return (idx + 1) * 8; // 8..64
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Horizontal center of the block and 1.05 up, so particles start just above the top face.
        double x = pos.m_123341_() + 0.5, y = pos.m_123342_() + 1.05, z = pos.m_123343_() + 0.5;
        // 顶部粒子
        if (random.m_188503_(2) == 0) {
            // This particle needs a roll of 2 to come up 0 and the next one a roll of 5, so the
            // second appears less often; both get only a small upward speed.
            level.m_7106_(ParticleTypes.f_123762_,
                    x + (random.m_188500_() - 0.5) * 0.15,
                    y + 0.05,
                    z + (random.m_188500_() - 0.5) * 0.15, 0, 0.02, 0);
        }
        // 偶发粒子
        if (random.m_188503_(5) == 0) {
            level.m_7106_(ParticleTypes.f_123744_,
                    x + (random.m_188500_() - 0.5) * 0.12,
                    y,
                    z + (random.m_188500_() - 0.5) * 0.12, 0, 0.01, 0);
        }
    }

    @Override
    public InteractionResult m_6227_(final BlockState state, final Level level, final BlockPos pos, final Player player, final InteractionHand hand, final BlockHitResult hit) {
        // When f_46443_ is set, it returns SUCCESS without touching contract data, since the work
        // below needs a ServerPlayer.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        // This branch returns before the menu code, so it only records the post, messages the
        // player and shows the range.
        if (player.m_6144_() && player instanceof ServerPlayer sp) {
            ContractUtil.setPlayerCurrentPost(sp, level.m_46472_(), pos);
            ContractUtil.actionBar(sp, Component.m_237115_("message.contractedguards.post.set"));
            RangeVisuals.pulseGuardPost(sp, pos, this.getRadius(state));
            return InteractionResult.CONSUME;
        }

        if (player instanceof ServerPlayer sp) {
            // The range is shown before the screen opens; the position is written into the buffer
            // so the other side can build its GuardPostMenu for the same block.
            RangeVisuals.pulseGuardPost(sp, pos, this.getRadius(state));
            NetworkHooks.openScreen(
                    sp,
                    new SimpleMenuProvider((id, inv, p) -> new GuardPostMenu(id, inv, pos),
                            Component.m_237115_("block.contractedguards.guard_post")),
                    buf -> buf.m_130064_(pos));
        }
        // Also reached when the player is not a ServerPlayer, in which case nothing else happens.
        return InteractionResult.CONSUME;
    }
}
