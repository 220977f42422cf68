/*
 * Checks the manual book item. Used on the server side it returns CONSUME and opens nothing; used
 * with the Minecraft client's player it returns SUCCESS and opens an eight-page ManualScreen.
 * Helpers render the screen to collect its drawn strings and look up buttons by label. The test
 * pages with < and >, and each button's f_93623_ flag is false on the first and last page
 * respectively.
 */
package com.cz.contractedguards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cz.contractedguards.client.screen.ManualScreen;
import com.cz.contractedguards.registry.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ManualBookTest {
    /**
     * A fresh GuiGraphics per call means the returned strings come from this frame only.
     */
    private static List<String> draw(Minecraft mc) {
        GuiGraphics graphics = new GuiGraphics();
        mc.screen.m_88315_(graphics, 0, 0, 0.0F);
        return graphics.strings;
    }

    /**
     * Returns the first button with this exact label, or throws so that a missing button fails the
     * test.
     */
    private static Button button(Minecraft mc, String label) {
        return mc.screen.buttons().stream().filter(b -> b.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    @Test
    void usingTheBookOpensTheManualOnTheClientOnly() {
        TestWorld world = new TestWorld();
        Minecraft mc = Minecraft.m_91087_();
        Item book = ModItems.MANUAL_BOOK.get();
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(book));
        // Called with the server level and server player, the book returns CONSUME and mc.screen
        // stays null.
        assertEquals(InteractionResult.CONSUME, book.m_7203_(world.level, world.player, InteractionHand.MAIN_HAND).result());
        assertNull(mc.screen);

        Player client = mc.player;
        client.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(book));
        assertEquals(InteractionResult.SUCCESS, book.m_7203_(client.m_9236_(), client, InteractionHand.MAIN_HAND).result());
        assertInstanceOf(ManualScreen.class, mc.screen);
        List<String> first = draw(mc);
        assertTrue(first.containsAll(List.of("Contracted Guards Manual", "1/8", "Contracting")), first.toString());
        assertFalse(button(mc, "<").f_93623_);

        button(mc, ">").onPress();
        assertTrue(draw(mc).containsAll(List.of("2/8", "Modes")));
        button(mc, ">").onPress();
        List<String> third = draw(mc);
        assertTrue(third.containsAll(List.of("3/8", "Guard Post")));
        // After m_6050_ at the screen centre with -1.0, the page heading is no longer among the
        // drawn strings.
        mc.screen.m_6050_(mc.width / 2.0, mc.height / 2.0, -1.0);
        assertFalse(draw(mc).contains("Guard Post"));
        // Five more presses from page 3 reach the last page, 8/8.
        for (int i = 0; i < 5; i++) {
            button(mc, ">").onPress();
        }
        assertTrue(draw(mc).contains("8/8"));
        assertFalse(button(mc, ">").f_93623_);
        assertTrue(button(mc, "<").f_93623_);

        // The close button's label is the untranslated key gui.done; pressing it clears mc.screen.
        button(mc, "gui.done").onPress();
        assertNull(mc.screen);
    }
}
