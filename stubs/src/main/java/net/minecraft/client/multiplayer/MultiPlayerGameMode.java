// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Sends the client's menu button clicks to the server player's open menu, then syncs the data back. */
public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final ServerPlayer serverPlayer;

    public MultiPlayerGameMode(Minecraft minecraft, ServerPlayer serverPlayer) {
        this.minecraft = minecraft;
        this.serverPlayer = serverPlayer;
    }

    public void m_105208_(int containerId, int buttonId) {
        AbstractContainerMenu menu = serverPlayer.containerMenu;
        if (menu == null || menu.f_38840_ != containerId || !menu.m_6875_(serverPlayer)) {
            return;
        }
        menu.m_6366_(serverPlayer, buttonId);
        if (minecraft.player.containerMenu != null) {
            menu.copyDataTo(minecraft.player.containerMenu);
        }
    }
}
