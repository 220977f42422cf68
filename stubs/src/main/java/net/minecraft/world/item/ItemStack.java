// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null);

    private final Item item;
    private final CompoundTag tag = new CompoundTag();

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    /**
     * This stack has no count; the game also calls a zero-count stack empty.
     */
    public boolean isEmpty() {
        return item == null;
    }

    public boolean m_150930_(Item other) {
        return item == other;
    }

    public CompoundTag getOrCreateTag() {
        return tag;
    }
}
