/*
 * Drives the guard post and patrol anchor screens end to end. A TestWorld supplies the level and
 * player, and using a block opens its screen on the shared Minecraft instance. The helpers then
 * render that screen into a fresh GuiGraphics or press a button found by its label. Each radius
 * change is read back through ContractUtil from the level at the block's position, so the
 * assertions check what was stored, not only what the screen shows.
 */
package com.cz.contractedguards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cz.contractedguards.client.screen.GuardPostScreen;
import com.cz.contractedguards.client.screen.PatrolAnchorScreen;
import com.cz.contractedguards.contract.ContractUtil;
import com.cz.contractedguards.registry.ModBlocks;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import org.junit.jupiter.api.Test;

class BlockScreensTest {
    private final TestWorld world = new TestWorld();
    private final Minecraft mc = Minecraft.m_91087_();

    /**
     * Each call renders into a new GuiGraphics, so its strings and textures lists hold only what
     * this one frame drew; mc.screen must already be open.
     */
    private GuiGraphics draw() {
        GuiGraphics graphics = new GuiGraphics();
        mc.screen.m_88315_(graphics, 0, 0, 0.0F);
        return graphics;
    }

    /**
     * Presses the first button whose label text matches exactly; orElseThrow fails the test when
     * no button carries that label.
     */
    private void press(String label) {
        mc.screen.buttons().stream().filter(b -> b.getMessage().getString().equals(label)).findFirst().orElseThrow().onPress();
    }

    /**
     * Reads the radius the level holds for the guard post at pos, independent of what the screen
     * last displayed.
     */
    private int radius(BlockPos pos) {
        return ContractUtil.radiusFromGuardPost(world.level, pos);
    }

    /**
     * The guard post radius steps by 8 and wraps at both ends. Traced: 16 plus gives 24, two minus
     * give 8, minus at 8 wraps to 64, and plus at 64 wraps back to 8.
     */
    @Test
    void guardPostScreenChangesTheRadiusWithWrapAndSetsTheCurrentPost() {
        BlockPos pos = world.place(ModBlocks.GUARD_POST.get(), 3, 0, 0);
        world.player.useItemOn(InteractionHand.MAIN_HAND, pos);
        assertInstanceOf(GuardPostScreen.class, mc.screen);
        GuiGraphics first = draw();
        assertTrue(first.strings.containsAll(List.of("Guard Post", "Radius: 16 / 64", "-", "+")));
        assertEquals(List.of(new ResourceLocation("contractedguards", "textures/gui/guard_post.png")), first.textures);

        press("+");
        assertEquals(24, radius(pos));
        assertEquals("Guard post radius: 24", world.lastMessage());
        assertTrue(draw().strings.contains("Radius: 24 / 64"));
        press("-");
        press("-");
        assertEquals(8, radius(pos));
        press("-");
        assertEquals(64, radius(pos));
        press("+");
        assertEquals(8, radius(pos));

        // This button stores the screen's post as the player's current post; the map over
        // PostRef::pos compares only the position.
        press("Set as current post");
        assertEquals(Optional.of(pos), ContractUtil.getPlayerCurrentPost(world.player).map(ContractUtil.PostRef::pos));

        // After m_6034_(12, 0, 0), the next plus leaves the radius at 8 instead of 16, so in this
        // state the screen no longer applies the change.
        world.player.m_6034_(12, 0, 0);
        press("+");
        assertEquals(8, radius(pos));

        // A sneaking use of a second post replaces the current post and reports it in chat.
        BlockPos other = world.place(ModBlocks.GUARD_POST.get(), 20, 0, 0);
        world.player.setShiftKeyDown(true);
        world.player.useItemOn(InteractionHand.MAIN_HAND, other);
        assertEquals("Current guard post set.", world.lastMessage());
        assertEquals(Optional.of(other), ContractUtil.getPlayerCurrentPost(world.player).map(ContractUtil.PostRef::pos));
    }

    /**
     * Unlike the guard post, the anchor clamps its radius. Minus from 16 gives 8, and a second
     * minus stays at 8. Eight plus presses reach 64 after seven steps, and the eighth stays there.
     */
    @Test
    void patrolAnchorBecomesCurrentAndItsScreenClampsTheRadius() {
        BlockPos pos = world.place(ModBlocks.PATROL_ANCHOR.get(), 0, 0, 3);
        world.player.useItemOn(InteractionHand.MAIN_HAND, pos);
        // Opening the anchor already makes it the player's current patrol, before any button is
        // pressed.
        assertEquals(Optional.of(pos), ContractUtil.getPlayerCurrentPatrol(world.player).map(ContractUtil.PostRef::pos));
        assertInstanceOf(PatrolAnchorScreen.class, mc.screen);
        GuiGraphics first = draw();
        assertTrue(first.strings.containsAll(List.of("Patrol Anchor", "Radius: 16 / 64")));
        assertEquals(List.of(new ResourceLocation("contractedguards", "textures/gui/patrol_anchor.png")), first.textures);

        press("-");
        assertEquals("Patrol radius: 8 / 64", world.lastMessage());
        press("-");
        assertEquals(8, ContractUtil.radiusFromPatrolAnchor(world.level, pos));
        for (int i = 0; i < 8; i++) {
            press("+");
        }
        assertEquals(64, ContractUtil.radiusFromPatrolAnchor(world.level, pos));
        assertTrue(draw().strings.contains("Radius: 64 / 64"));

        // The confirmation reports the anchor's coordinates and its radius over the 64 maximum.
        press("Set as current anchor");
        assertEquals("Current patrol anchor: 0, 0, 3 (radius 64 / 64)", world.lastMessage());
    }
}
