/*
 * A patrol anchor block whose radius index in the block state maps to 8..64 blocks, with helpers
 * that let a menu set or cycle that index. On the server, every click with a ServerPlayer records
 * the anchor as the player's current patrol through ContractUtil, shows a message and pulses the
 * range. When m_6144_ does not hold, the click also opens a PatrolAnchorMenu for this position.
 * The m_214162_ override draws particles on top of the block and along a ground ring at the
 * current radius, so the displayed circle follows the stored index.
 */
package com.cz.contractedguards.world.level.block;

import com.cz.contractedguards.contract.ContractUtil;
import com.cz.contractedguards.visual.RangeVisuals;
import com.cz.contractedguards.world.menu.PatrolAnchorMenu;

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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

public class PatrolAnchorBlock extends Block {
    public static final IntegerProperty RADIUS = IntegerProperty.m_61631_("radius", 0, 7); // 0..7 -> 8..64
    /**
     * Equals getRadius at index 7; getMaxRadius returns it regardless of the state passed in.
     */
    public static final int MAX_RADIUS = 64;

    public PatrolAnchorBlock(final BlockBehaviour.Properties props) {
        super(props);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(RADIUS, 1)); // 默认 16 格
    }

    @Override
    protected void m_7926_(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(RADIUS);
    }

    public int getRadius(final BlockState state) {
        int idx = state.m_61143_(RADIUS);
        if (idx < 0) idx = 0;
        if (idx > 7) idx = 7;
        return (idx + 1) * 8; // 8..64，步进 8
    }

    public int getMaxRadius(final BlockState state) {
        return MAX_RADIUS;
    }

    // 供菜单修改 blockstate（限制 0..7）
    public BlockState withRadiusIndex(final BlockState state, final int newIdx) {
        // Out-of-range menu input is clamped rather than rejected: 9 becomes 7 and -3 becomes 0,
        // so the state only receives indices within RADIUS's bounds.
        int idx = Math.max(0, Math.min(7, newIdx));
        return state.m_61124_(RADIUS, idx);
    }

    public BlockState cycleRadius(final BlockState state) {
        int idx = state.m_61143_(RADIUS);
        // Wraps from 7 back to 0, taking the range from 64 blocks back to 8.
        idx = (idx + 1) % 8; // 0..7 循环
        return state.m_61124_(RADIUS, idx);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // The ring below uses this value, so changing the index changes the drawn circle.
        int r = this.getRadius(state);

        // 顶部粒子
        if (random.m_188503_(4) == 0) {
            // Drawn only when a roll of 4 comes up 0, starting 0.9 above the base with a slight
            // upward speed.
            level.m_7106_(ParticleTypes.f_123809_,
                    pos.m_123341_() + 0.5 + (random.m_188500_() - 0.5) * 0.2,
                    pos.m_123342_() + 0.9,
                    pos.m_123343_() + 0.5 + (random.m_188500_() - 0.5) * 0.2,
                    0, 0.02, 0);
        }

        // 地面圈边缘粒子：每次两个
        for (int i = 0; i < 2; i++) {
            double angle = random.m_188500_() * Math.PI * 2.0;
            // The ring sits half a block inside the radius: r = 16 puts particles 15.5 blocks from
            // the center, and max keeps them at least 2 blocks out.
            double rr = Math.max(2.0, r - 0.5);
            // A random angle places each of the two particles at a random point on that circle,
            // 0.15 above the anchor's base level.
            double x = pos.m_123341_() + 0.5 + Math.cos(angle) * rr;
            double z = pos.m_123343_() + 0.5 + Math.sin(angle) * rr;
            double y = pos.m_123342_() + 0.15;
            // A random boolean chooses between a particle rising straight up and one with a small
            // random sideways drift.
            if (random.m_188499_()) {
                level.m_7106_(ParticleTypes.f_123809_, x, y, z, 0.0, 0.02, 0.0);
            } else {
                level.m_7106_(ParticleTypes.f_123760_, x, y, z, (random.m_188500_() - 0.5) * 0.1, 0.02, (random.m_188500_() - 0.5) * 0.1);
            }
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // When f_46443_ is set, it returns SUCCESS without touching contract data, since the work
        // below needs a ServerPlayer.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (player instanceof ServerPlayer sp) {
            // This branch returns before the menu is opened, so it only assigns the patrol,
            // messages the player and shows the range.
            if (player.m_6144_()) {
                ContractUtil.setPlayerCurrentPatrol(sp, level.m_46472_(), pos);
                ContractUtil.actionBar(sp, Component.m_237115_("message.contractedguards.patrol.set"));
                RangeVisuals.pulsePatrol(sp, pos, this.getRadius(state));
                return InteractionResult.CONSUME;
            }
            // Plain clicks repeat the same assignment, message and pulse as the branch above, so
            // opening the menu also makes this anchor current.
            ContractUtil.setPlayerCurrentPatrol(sp, level.m_46472_(), pos);
            ContractUtil.actionBar(sp, Component.m_237115_("message.contractedguards.patrol.set"));
            RangeVisuals.pulsePatrol(sp, pos, this.getRadius(state));
            var provider = new SimpleMenuProvider((id, inv, p) -> new PatrolAnchorMenu(id, inv, pos), Component.m_237115_("block.contractedguards.patrol_anchor"));
            // Passing pos to openScreen sends it along, so the menu on the other side refers to
            // this anchor.
            NetworkHooks.openScreen(sp, provider, pos);
        }
        // Also reached for a player that is not a ServerPlayer, with nothing done.
        return InteractionResult.CONSUME;
    }
}
