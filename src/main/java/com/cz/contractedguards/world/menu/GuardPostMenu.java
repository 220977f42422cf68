/*
 * A container menu with no item slots that lets a player view and change the RADIUS index stored
 * in the guard post block state at a fixed position, or mark that post as their current post. One
 * ContainerData value carries the index. When level.f_46443_ is set, that value comes from
 * clientRadiusIdx, which m_8050_ overwrites; otherwise it is read live from the block state.
 * Button ids 0 to 2 reach m_6366_. On the server it either cycles RADIUS through 0..7 with
 * wraparound or records the post through ContractUtil, then sends an action-bar message and a
 * range pulse.
 */
package com.cz.contractedguards.world.menu;

import com.cz.contractedguards.contract.ContractUtil;
import com.cz.contractedguards.registry.ModMenus;
import com.cz.contractedguards.visual.RangeVisuals;
import com.cz.contractedguards.world.level.block.GuardPostBlock;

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

public class GuardPostMenu extends AbstractContainerMenu {
    public static final int BTN_RADIUS_DEC = 0;
    public static final int BTN_RADIUS_INC = 1;
    public static final int BTN_SET_CURRENT = 2;

    private final Level level;
    private final BlockPos pos;
    /**
     * Starts at 1, the same as the fallback in readRadiusIndex, so the client shows radius 16
     * until m_8050_ writes a value.
     */
    private int clientRadiusIdx = 1;

    private final ContainerData data = new ContainerData() {
        @Override public int m_6413_(final int index) {
            if (index != 0) return 0;
            if (level.f_46443_) return clientRadiusIdx;  // 客户端
            return readRadiusIndex();                    // 服务器实时读取
        }
        @Override public void m_8050_(final int index, final int value) {
            if (index == 0) clientRadiusIdx = value;     // 客户端更新
        }
        @Override public int m_6499_() { return 1; }
    };

    public GuardPostMenu(final int id, final Inventory inv, final FriendlyByteBuf extra) {
        // The extra buffer must begin with the block position, which is read and passed to the
        // main constructor.
        this(id, inv, extra.m_130135_());
    }

    public GuardPostMenu(final int id, final Inventory inv, final BlockPos pos) {
        super(ModMenus.GUARD_POST_MENU.get(), id);
        this.level = inv.f_35978_.m_9236_();
        this.pos = pos;
        this.m_38884_(this.data);
    }

    public BlockPos getPos() { return pos; }

    private int readRadiusIndex() {
        var state = level.m_8055_(pos);
        if (state.m_60734_() instanceof GuardPostBlock) {
            return state.m_61143_(GuardPostBlock.RADIUS);
        }
        // Fallback when the block at pos is no longer a guard post: index 1, which is radius 16.
        return 1;
    }

    public int getRadiusIndex() {
        int idx = data.m_6413_(0);
        // Clamps to 0..7 so that any synced value still maps to a radius between 8 and 64.
        return Math.max(0, Math.min(7, idx));
    }

    /**
     * Each index step adds 8 blocks, e.g. index 3 gives (3 + 1) * 8 = 32.
     */
    public int getRadius() { return (getRadiusIndex() + 1) * 8; } // 8..64
    public int getMaxRadius() { return 64; }

    @Override
    public boolean m_6875_(final Player player) {
        if (player.m_9236_() != level) return false;
        // The distance is measured from the block centre (0.5 offset on each axis) and compared
        // with 64.0, after the check that the player is in the same level.
        return player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0D;
    }

    @Override
    public boolean m_6366_(final Player player, final int id) {
        // The client changes nothing and returns true, so block state edits happen only on the
        // server.
        if (level.f_46443_) return true;
        var state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof GuardPostBlock)) return false;

        int idx = state.m_61143_(GuardPostBlock.RADIUS);
        int newIdx = idx;

        if (id == BTN_RADIUS_DEC) {
            // Adding 7 mod 8 steps down with wraparound and avoids a negative remainder, e.g. 3
            // becomes 2 and 0 becomes 7.
            newIdx = (idx + 7) % 8;
        } else if (id == BTN_RADIUS_INC) {
            // Wraps upward, so 7 becomes 0.
            newIdx = (idx + 1) % 8;
        } else if (id == BTN_SET_CURRENT) {
            if (player instanceof ServerPlayer sp) {
                ContractUtil.setPlayerCurrentPost(sp, level.m_46472_(), pos);
                ContractUtil.actionBar(sp, Component.m_237115_("message.contractedguards.post.set"));
                // getRadius goes through data, which on the server reads the live block state.
                RangeVisuals.pulseGuardPost(sp, pos, getRadius());
            }
            return true;
        } else {
            return false;
        }

        var newState = state.m_61124_(GuardPostBlock.RADIUS, newIdx);
        level.m_7731_(pos, newState, 3);

        if (player instanceof ServerPlayer sp) {
            // The radius comes from newIdx directly rather than re-reading the block, e.g. newIdx
            // 2 gives 24.
            RangeVisuals.pulseGuardPost(sp, pos, (newIdx + 1) * 8);
            int newRadius = (newIdx + 1) * 8;
            ContractUtil.actionBar(sp, Component.m_237110_("message.contractedguards.post.radius", newRadius));
        }
        return true;
    }

    @Override
    public ItemStack m_7648_(final Player player, final int index) {
        // With no slots, any index yields the empty stack.
        return ItemStack.f_41583_;
    }
}
