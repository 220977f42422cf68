// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.world;

/** A container with no slots is all the mod makes. */
public class SimpleContainer implements Container {
    public SimpleContainer(int size) {
    }
}
