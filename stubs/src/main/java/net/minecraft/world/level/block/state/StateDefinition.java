// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A block's properties; its first state has each at its lowest value. */
public class StateDefinition<O, S> {
    private final O owner;
    private final List<IntegerProperty> properties;

    private StateDefinition(O owner, List<IntegerProperty> properties) {
        this.owner = owner;
        this.properties = properties;
    }

    @SuppressWarnings("unchecked")
    public S m_61090_() {
        Map<IntegerProperty, Integer> values = new LinkedHashMap<>();
        for (IntegerProperty property : properties) {
            values.put(property, property.min());
        }
        return (S) new BlockState((Block) owner, values);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<IntegerProperty> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> m_61104_(IntegerProperty... added) {
            // The game's builder throws on a property added twice or with a bad name; this one
            // keeps duplicates.
            properties.addAll(List.of(added));
            return this;
        }

        public StateDefinition<O, S> create() {
            return new StateDefinition<>(owner, List.copyOf(properties));
        }
    }
}
