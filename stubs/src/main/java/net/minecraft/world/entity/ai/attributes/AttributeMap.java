// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new HashMap<>();

    /**
     * The game's map has no such setter; values here are fixed.
     */
    public void put(Attribute attribute, double value) {
        instances.put(attribute, new AttributeInstance(value));
    }

    public boolean m_22171_(Attribute attribute) {
        return instances.containsKey(attribute);
    }

    public AttributeInstance get(Attribute attribute) {
        return instances.get(attribute);
    }
}
