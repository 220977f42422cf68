// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/** Keeps the text and textures drawn; a texture comes from the classpath like the game's texture manager. */
public class GuiGraphics {
    public final List<String> strings = new ArrayList<>();
    public final List<ResourceLocation> textures = new ArrayList<>();

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        // A missing texture throws here, where the game draws its missing-texture pattern.
        if (GuiGraphics.class.getClassLoader().getResource(path) == null) {
            throw new IllegalStateException("Missing texture " + texture);
        }
        textures.add(texture);
    }

    public void m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        // Only the text is kept; position, colour and shadow are ignored.
        strings.add(text.getString());
    }

    public void m_280430_(Font font, Component text, int x, int y, int color) {
        strings.add(text.getString());
    }

    public void m_280488_(Font font, String text, int x, int y, int color) {
        strings.add(text);
    }

    public void m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        strings.add(text.text());
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
    }

    public void m_280618_() {
    }
}
