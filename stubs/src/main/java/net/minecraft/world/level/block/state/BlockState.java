// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block with a value for each of its properties; equal when both are. */
public final class BlockState {
    private final Block block;
    private final Map<IntegerProperty, Integer> values;

    BlockState(Block block, Map<IntegerProperty, Integer> values) {
        this.block = block;
        this.values = values;
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public int m_61143_(IntegerProperty property) {
        Integer value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException(block + " has no property " + property);
        }
        return value;
    }

    public BlockState m_61124_(IntegerProperty property, int value) {
        if (!values.containsKey(property) || !property.allows(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value);
        }
        Map<IntegerProperty, Integer> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        // The game hands back a cached shared state, compared by identity; here a new state is
        // built and equals compares values.
        return new BlockState(block, changed);
    }

    /** Air is empty; every other block is a full cube. */
    public VoxelShape m_60812_(Level level, BlockPos pos) {
        // In the game each block supplies its own shape.
        return block == Blocks.AIR ? VoxelShape.EMPTY : VoxelShape.BLOCK;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(block) * 31 + values.hashCode();
    }
}
