// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static float m_14116_(float value) {
        return (float) Math.sqrt(value);
    }

    /**
     * Exact here; the game reads a lookup table.
     */
    public static float m_14031_(float radians) {
        return (float) Math.sin(radians);
    }

    public static float m_14089_(float radians) {
        return (float) Math.cos(radians);
    }
}
