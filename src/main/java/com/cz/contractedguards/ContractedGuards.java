/*
 * The mod's entry point: Forge constructs it once at load, and it attaches the mod's four deferred
 * registers (blocks, items, menus and creative tabs) to the mod event bus, so their entries are
 * registered when that bus fires its registration events.
 */
package com.cz.contractedguards;

import com.cz.contractedguards.registry.ModBlocks;
import com.cz.contractedguards.registry.ModCreativeTabs;
import com.cz.contractedguards.registry.ModItems;
import com.cz.contractedguards.registry.ModMenus;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("contractedguards")
public class ContractedGuards {
    public ContractedGuards() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.REGISTER.register(modBus);
        ModItems.REGISTER.register(modBus);
        ModMenus.REGISTER.register(modBus);
        ModCreativeTabs.REGISTER.register(modBus);
    }
}
