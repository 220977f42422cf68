// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Opens a menu on the server player and, in single player, the matching menu and screen on the client,
 * made from the extra data the server wrote.
 */
public final class NetworkHooks {
    private static int nextContainerId;

    private NetworkHooks() {
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        openScreen(player, provider, buf -> buf.m_130064_(pos));
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        int containerId = nextContainerId % 100 + 1;
        nextContainerId = containerId;
        AbstractContainerMenu menu = provider.createMenu(containerId, player.getInventory(), player);
        player.containerMenu = menu;
        FriendlyByteBuf buf = new FriendlyByteBuf();
        extraData.accept(buf);

        Minecraft minecraft = Minecraft.m_91087_();
        Player client = minecraft.player;
        if (client != null) {
            AbstractContainerMenu clientMenu = menu.getType().create(containerId, client.getInventory(), buf);
            menu.copyDataTo(clientMenu);
            client.containerMenu = clientMenu;
            minecraft.m_91152_(MenuScreens.create(clientMenu, client.getInventory(), provider.getDisplayName()));
        }
    }
}
