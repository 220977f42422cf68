// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package com.mojang.blaze3d.systems;

import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static final ResourceLocation[] SHADER_TEXTURES = new ResourceLocation[12];

    private RenderSystem() {
    }

    public static void setShaderTexture(int slot, ResourceLocation texture) {
        // Only stores the location; the game loads the texture.
        SHADER_TEXTURES[slot] = texture;
    }
}
