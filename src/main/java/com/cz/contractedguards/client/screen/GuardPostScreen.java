/*
 * Client screen for a GuardPostMenu: a 176 by 98 panel drawn from the guard_post texture, with a
 * radius line and three buttons. Each button only hands the menu's f_38840_ and one GuardPostMenu
 * button constant to m_105208_ of f_91072_. The screen keeps no radius of its own; it shows
 * whatever getRadius and getMaxRadius report on each draw.
 */
package com.cz.contractedguards.client.screen;

import com.cz.contractedguards.world.menu.GuardPostMenu;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class GuardPostScreen extends AbstractContainerScreen<GuardPostMenu> {
    private static final ResourceLocation TEX = new ResourceLocation("contractedguards", "textures/gui/guard_post.png");

    public GuardPostScreen(GuardPostMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 176;
        this.f_97727_ = 98;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Offsets are read after super.m_7856_() so the buttons follow the panel. With width 176,
        // the 20-wide buttons at 12 and 144 each sit 12 pixels in from an edge (144 + 20 = 164 =
        // 176 - 12).
        int x = this.f_97735_, y = this.f_97736_;
        this.m_142416_(Button.m_253074_(Component.m_237113_("-"), b -> {
            // Both f_96541_ and its f_91072_ are null-checked, so a click with either one missing
            // is ignored instead of throwing.
            if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, GuardPostMenu.BTN_RADIUS_DEC);
            }
        }).m_252987_(x + 12, y + 40, 20, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("+"), b -> {
            if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, GuardPostMenu.BTN_RADIUS_INC);
            }
        }).m_252987_(x + 144, y + 40, 20, 20).m_253136_());
        // Offset 28 and width 120 leave 28 pixels on each side of the 176-wide panel, centring
        // this button.
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.contractedguards.guard_post.set_current"), b -> {
            if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, GuardPostMenu.BTN_SET_CURRENT);
            }
        }).m_252987_(x + 28, y + 68, 120, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        // Each frame the calls run in this order: m_280273_ before the superclass pass and
        // m_280072_ after it, so whatever each one draws is layered in that sequence.
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partial);
        this.m_280072_(g, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShaderTexture(0, TEX);
        g.m_280218_(TEX, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(this.f_96547_, this.f_96539_, 8, 6, 0x404040, false);
        // 半径显示
        g.m_280614_(this.f_96547_, Component.m_237110_("gui.contractedguards.guard_post.radius", this.f_97732_.getRadius(), this.f_97732_.getMaxRadius()), 8, 24, 0x404040, false);
        // Unlike the buttons, these label positions carry no f_97735_/f_97736_ offset. The label
        // at x 36 starts just past the minus button, which ends at 12 + 20 = 32.
        g.m_280614_(this.f_96547_, Component.m_237115_("gui.contractedguards.guard_post.cycle"), 36, 44, 0x404040, false);
    }
}
