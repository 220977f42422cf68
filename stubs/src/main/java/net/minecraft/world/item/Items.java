// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.world.item;

public final class Items {
    public static final Item f_42589_ = new Item(new Item.Properties().m_41487_(1));
    public static final Item f_42736_ = new Item(new Item.Properties().m_41487_(1));

    private Items() {
    }
}
