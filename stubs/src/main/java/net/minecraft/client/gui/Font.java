// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Every glyph is the same width. */
public class Font {
    public static final int GLYPH_WIDTH = 6;

    public int m_92895_(String text) {
        return text.length() * GLYPH_WIDTH;
    }

    /** Splits the text into lines no wider than maxWidth, at spaces where it can and at line breaks. */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        int perLine = Math.max(1, maxWidth / GLYPH_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String rest = paragraph;
            while (rest.length() > perLine) {
                int cut = rest.lastIndexOf(' ', perLine);
                int end = cut > 0 ? cut : perLine;
                lines.add(new FormattedCharSequence(rest.substring(0, end)));
                rest = rest.substring(cut > 0 ? end + 1 : end);
            }
            lines.add(new FormattedCharSequence(rest));
        }
        return lines;
    }
}
