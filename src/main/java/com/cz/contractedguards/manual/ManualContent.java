/*
 * Builds the manual's pages as translatable components with numbered keys.
 */
package com.cz.contractedguards.manual;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class ManualContent {
    /**
     * Sets how many keys are produced: 8 gives keys ending in .0 through .7.
     */
    private static final int PAGE_COUNT = 8;

    private ManualContent() {
    }

    public static List<Component> pages() {
        List<Component> pages = new ArrayList<>(PAGE_COUNT);
        for (int i = 0; i < PAGE_COUNT; i++) {
            pages.add(Component.m_237115_("manual.contractedguards.page." + i));
        }
        return pages;
    }
}
