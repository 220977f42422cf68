/*
 * Makes the manual book usable: using it from either hand opens the manual through ClientManual on
 * the client side, while the server side only answers with the unchanged stack.
 */
package com.cz.contractedguards.world.item;

import com.cz.contractedguards.client.ClientManual;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ManualBookItem extends Item {
    public ManualBookItem(Properties props) { super(props); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only the client opens the screen; the server half of the same use does nothing.
        if (level.f_46443_) {
            ClientManual.open();
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
