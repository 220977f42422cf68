// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.util;

/** One laid-out line of text. */
public record FormattedCharSequence(String text) {
}
