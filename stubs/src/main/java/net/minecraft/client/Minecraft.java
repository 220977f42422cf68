// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The client of a single-player game: its player, the screen shown and the window's scaled size. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public final int width = 427;
    public final int height = 240;
    public MultiPlayerGameMode f_91072_;
    public Player player;
    public Screen screen;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** The client joins the integrated server as that server player: it sees the same blocks. */
    public void joinSinglePlayer(ServerPlayer serverPlayer) {
        player = new Player(Level.clientView(serverPlayer.m_9236_()));
        player.m_6034_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_());
        f_91072_ = new MultiPlayerGameMode(this, serverPlayer);
        screen = null;
    }

    public void m_91152_(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, width, height);
        }
    }
}
