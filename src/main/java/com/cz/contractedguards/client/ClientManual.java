/*
 * Replaces the current client screen with a ManualScreen built from the pages in ManualContent.
 */
package com.cz.contractedguards.client;

import com.cz.contractedguards.client.screen.ManualScreen;
import com.cz.contractedguards.manual.ManualContent;

import net.minecraft.client.Minecraft;

public final class ClientManual {
    private ClientManual() {}

    public static void open() {
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91152_(new ManualScreen(ManualContent.pages()));
    }
}
