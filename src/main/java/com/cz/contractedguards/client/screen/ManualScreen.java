/*
 * Shows the manual one page at a time in a fixed 240×180 panel centred in the window. Setup builds
 * the previous, next and done buttons, then calls refreshLabel, which wraps the current page into
 * lines and resets scrolling. updateButtons enables each arrow only when a page exists in that
 * direction. Rendering clamps scroll each frame before drawing the visible slice of lines, which
 * lets the wheel handler change scroll without bounds checks. The panel size is repeated in setup,
 * refreshLabel, rendering and the wheel handler, so all four must stay in step.
 */
package com.cz.contractedguards.client.screen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** 手册：支持分页、翻页、滚轮滚动、ESC 关闭。 */
public class ManualScreen extends Screen {
    /**
     * May be empty; the page text then shows the empty-manual key and the counter reads 0/0.
     */
    private final List<Component> pages;
    private int page = 0;
    private int scroll = 0;
    /**
     * Wrapped lines of the current page only; stays empty until refreshLabel runs.
     */
    private List<FormattedCharSequence> lines = List.of();
    private Button prev, next;

    public ManualScreen(List<Component> pages) {
        super(Component.m_237115_("gui.contractedguards.manual.title"));
        this.pages = pages;
    }

    @Override
    protected void m_7856_() {
        int w = 240, h = 180;
        int left = (this.f_96543_ - w) / 2;
        int top = (this.f_96544_ - h) / 2;

        prev = this.m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> {
            // Changing page re-wraps the text, which also returns scrolling to the top, and then
            // updates the arrows.
            if (page > 0) { page--; refreshLabel(); updateButtons(); }
        }).m_252987_(left + 12, top + h - 22, 20, 20).m_253136_());

        next = this.m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> {
            if (page < pages.size() - 1) { page++; refreshLabel(); updateButtons(); }
        }).m_252987_(left + w - 32, top + h - 22, 20, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> this.m_7379_())
                .m_252987_(left + w / 2 - 30, top + h - 22, 60, 20).m_253136_());

        refreshLabel();
        updateButtons();
    }

    private void refreshLabel() {
        int w = 240;
        // 216 is the panel width minus a 12px margin on each side, which matches contentLeft and
        // contentRight in rendering.
        int textWidth = w - 24;
        // The page index is clamped again here so an out-of-range page can never reach pages.get.
        Component c = pages.isEmpty() ? Component.m_237115_("gui.contractedguards.manual.empty") : pages.get(Math.max(0, Math.min(page, pages.size()-1)));
        this.lines = this.f_96547_.m_92923_(c, textWidth);
        this.scroll = 0;
    }

    private void updateButtons() {
        // The null checks cover calls made before the buttons exist.
        if (this.prev != null) this.prev.f_93623_ = page > 0;
        if (this.next != null) this.next.f_93623_ = page < pages.size() - 1;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        int w = 240, h = 180;
        int left = (this.f_96543_ - w) / 2;
        int top = (this.f_96544_ - h) / 2;
        // 背景
        g.m_280509_(left, top, left + w, top + h, 0xAA000000);
        g.m_280509_(left + 1, top + 1, left + w - 1, top + h - 1, 0xFF1A1A1A);
        // 标题与页码
        g.m_280430_(this.f_96547_, this.f_96539_, left + 12, top + 10, 0xFFFFFF);
        String pageText = pages.isEmpty() ? "0/0" : (page + 1) + "/" + pages.size();
        g.m_280488_(this.f_96547_, pageText, left + w - 12 - this.f_96547_.m_92895_(pageText), top + 10, 0xA0A0A0);
        // 内容区域
        int contentLeft = left + 12;
        int contentTop = top + 26;
        int contentRight = left + w - 12;
        int contentBottom = top + h - 28;
        int lineHeight = 12;
        int contentHeight = Math.max(0, contentBottom - contentTop);
        // With h=180, the content runs from top+26 to top+152, a height of 126, so 126/12 gives 10
        // visible lines; 25 wrapped lines would then give maxScroll 15.
        int visibleLines = Math.max(1, contentHeight / lineHeight);
        int maxScroll = Math.max(0, lines.size() - visibleLines);
        // Clamping happens here because the wheel handler adds to scroll without limit.
        if (scroll > maxScroll) scroll = maxScroll;
        if (scroll < 0) scroll = 0;
        g.m_280588_(contentLeft, contentTop, contentRight, contentBottom);
        for (int i = 0; i < visibleLines; i++) {
            int idx = i + scroll;
            if (idx >= 0 && idx < lines.size()) {
                g.m_280649_(this.f_96547_, lines.get(idx), contentLeft, contentTop + i * lineHeight, 0xE0E0E0, false);
            }
        }
        g.m_280618_();
        // 简单滚动条
        if (maxScroll > 0) {
            int barX = contentRight - 2;
            int barTop = contentTop;
            int barBottom = contentBottom;
            g.m_280509_(barX, barTop, barX + 1, barBottom, 0xFF2A2A2A);
            // The thumb is sized by the visible fraction: 126×10/25 gives 50px, with an 8px
            // minimum.
            int thumbH = Math.max(8, (int)(contentHeight * ((float)visibleLines / lines.size())));
            // At scroll 15 of 15, the thumb sits at barTop+76 and ends exactly at contentBottom.
            int thumbY = barTop + (int)((contentHeight - thumbH) * ((float)scroll / maxScroll));
            g.m_280509_(barX - 1, thumbY, barX + 2, thumbY + thumbH, 0xFF7A7A7A);
        }
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int w = 240, h = 180;
        int left = (this.f_96543_ - w) / 2;
        int top = (this.f_96544_ - h) / 2;
        // Wheel input counts only over the panel, and each event moves one line whatever the size
        // of delta.
        if (mouseX >= left && mouseX <= left + w && mouseY >= top && mouseY <= top + h) {
            // delta > 0 为向上滚动 -> scroll 减小；越界在渲染时修正
            int dir = delta > 0 ? -1 : 1;
            scroll += dir;
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public void m_7379_() {
        // Passes null to the same call ClientManual uses to show this screen, so closing leaves no
        // screen open rather than restoring an earlier one.
        Minecraft.m_91087_().m_91152_(null);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
