/*
 * A slot-less container menu for a patrol anchor block at a fixed position that shows the block
 * state's RADIUS index and lets the player step it or mark the anchor as their current patrol. Its
 * single ContainerData value always reads the block state live and ignores writes, so on either
 * side it mirrors that side's copy of the block. On the server, m_6366_ clamps steps at 0 and 7
 * instead of wrapping. It stores the new state through the block's withRadiusIndex, then reports
 * the radius from block.getRadius and pulses the range around the anchor.
 */
package com.cz.contractedguards.world.menu;

import com.cz.contractedguards.contract.ContractUtil;
import com.cz.contractedguards.registry.ModBlocks;
import com.cz.contractedguards.registry.ModMenus;
import com.cz.contractedguards.visual.RangeVisuals;
import com.cz.contractedguards.world.level.block.PatrolAnchorBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class PatrolAnchorMenu extends AbstractContainerMenu {
    public static final int BTN_RADIUS_DEC = 0; // -1 档
    public static final int BTN_RADIUS_INC = 1; // +1 档
    public static final int BTN_SET_CURRENT = 2;

    private final Level level;
    private final BlockPos pos;
    private final ContainerData data = new ContainerData() {
        @Override public int m_6413_(final int index) {
            return switch (index) {
                // Falls back to 1 through readRadiusIndex when the block is gone.
                case 0 -> readRadiusIndex(); // 0..7
                default -> 0;
            };
        }

        // Writes are dropped because the value is always taken from the block state, not stored
        // here.
        @Override public void m_8050_(final int index, final int value) {}

        @Override public int m_6499_() { return 1; }
    };

    public PatrolAnchorMenu(final int id, final Inventory inv, final FriendlyByteBuf extra) {
        // The buffer must start with the anchor position.
        this(id, inv, extra.m_130135_());
    }

    public PatrolAnchorMenu(final int id, final Inventory inv, final BlockPos pos) {
        super(ModMenus.PATROL_ANCHOR_MENU.get(), id);
        this.level = inv.f_35978_.m_9236_();
        this.pos = pos;
        this.m_38884_(this.data);
    }

    private int readRadiusIndex() {
        var state = level.m_8055_(pos);
        if (state.m_60734_() instanceof PatrolAnchorBlock)
            return state.m_61143_(PatrolAnchorBlock.RADIUS);
        // Fallback index 1, which is radius 16, when the block at pos is not a patrol anchor.
        return 1;
    }

    public int getRadius() {
        int idx = data.m_6413_(0);
        // Clamps before converting, e.g. index 5 gives (5 + 1) * 8 = 48.
        idx = Math.max(0, Math.min(7, idx));
        return (idx + 1) * 8; // 8..64
    }

    public int getMaxRadius() {
        return PatrolAnchorBlock.MAX_RADIUS;
    }

    @Override
    public boolean m_6875_(final Player player) {
        var state = level.m_8055_(pos);
        // Stays valid only while the patrol anchor block still sits at pos and the player is
        // within 64.0 of its centre; unlike the guard post menu, there is no same-level check.
        return state.m_60713_(ModBlocks.PATROL_ANCHOR.get())
                && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0D;
    }

    @Override
    public boolean m_6366_(final Player player, final int id) {
        // The side check uses the player's level, not the menu's level field.
        if (player.m_9236_().f_46443_) return true; // client handles rendering; server processes
        var state = level.m_8055_(pos);
        if (state.m_60734_() instanceof PatrolAnchorBlock block) {
            if (id == BTN_RADIUS_DEC) {
                int idx = state.m_61143_(PatrolAnchorBlock.RADIUS); // 0..7
                // Clamped decrement: 0 stays 0 instead of wrapping to 7.
                idx = Math.max(0, idx - 1);
                level.m_7731_(pos, block.withRadiusIndex(state, idx), 3);
                if (player instanceof ServerPlayer sp) {
                    // Re-reads the block state after the write so that the reported radius is the
                    // one block.getRadius derives from the stored state.
                    int r = block.getRadius(level.m_8055_(pos));
                    ContractUtil.actionBar(sp, Component.m_237110_("message.contractedguards.patrol.radius", r, PatrolAnchorBlock.MAX_RADIUS));
                    RangeVisuals.pulsePatrol(sp, pos, r);
                }
                return true;
            } else if (id == BTN_RADIUS_INC) {
                int idx = state.m_61143_(PatrolAnchorBlock.RADIUS); // 0..7
                // Clamped increment: 7 stays 7.
                idx = Math.min(7, idx + 1);
                level.m_7731_(pos, block.withRadiusIndex(state, idx), 3);
                if (player instanceof ServerPlayer sp) {
                    int r = block.getRadius(level.m_8055_(pos));
                    ContractUtil.actionBar(sp, Component.m_237110_("message.contractedguards.patrol.radius", r, PatrolAnchorBlock.MAX_RADIUS));
                    RangeVisuals.pulsePatrol(sp, pos, r);
                }
                return true;
            } else if (id == BTN_SET_CURRENT) {
                if (player instanceof ServerPlayer sp) {
                    ContractUtil.setPlayerCurrentPatrol(sp, level.m_46472_(), pos);
                    // The message arguments are x, y, z, the current radius and MAX_RADIUS, in
                    // that order.
                    ContractUtil.actionBar(sp, Component.m_237110_("message.contractedguards.patrol.set_detail",
                            pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), getRadius(), PatrolAnchorBlock.MAX_RADIUS));
                    RangeVisuals.pulsePatrol(sp, pos, getRadius());
                }
                return true;
            }
        }
        // Reached for any unknown button id, or when the block at pos is no longer a patrol
        // anchor.
        return false;
    }

    @Override
    public ItemStack m_7648_(final Player player, final int index) {
        // There are no slots, so every index returns the empty stack.
        return ItemStack.f_41583_;
    }
}
