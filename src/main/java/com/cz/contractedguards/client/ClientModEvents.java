/*
 * During client setup on the mod event bus, binds the guard post and patrol anchor menu types from
 * ModMenus to factories that build GuardPostScreen and PatrolAnchorScreen.
 */
package com.cz.contractedguards.client;

import com.cz.contractedguards.client.screen.GuardPostScreen;
import com.cz.contractedguards.client.screen.PatrolAnchorScreen;
import com.cz.contractedguards.registry.ModMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "contractedguards", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the binding to the main thread instead of running it inside the
        // parallel setup handler. The ModMenus entries must already be registered when get() is
        // called.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(ModMenus.GUARD_POST_MENU.get(), (menu, inv, title) -> new GuardPostScreen(menu, inv, title));
            MenuScreens.m_96206_(ModMenus.PATROL_ANCHOR_MENU.get(), (menu, inv, title) -> new PatrolAnchorScreen(menu, inv, title));
        });
    }
}
