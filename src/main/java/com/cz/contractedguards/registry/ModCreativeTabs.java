/*
 * Registers one creative tab that lists the mod's four items, with the contract sigil as its icon.
 */
package com.cz.contractedguards.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> REGISTER = DeferredRegister.create(Registries.f_279569_, "contractedguards");

    /**
     * The icon and contents lambdas call get() only when they are invoked, so no RegistryObject is
     * resolved when this class loads, before items exist.
     */
    public static final RegistryObject<CreativeModeTab> CONTRACTED_GUARDS_TAB = REGISTER.register("contractedguards",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.contractedguards"))
                    .m_257737_(() -> new ItemStack(ModItems.CONTRACT_SIGIL.get()))
                    .m_257501_((params, output) -> {
                        output.m_246326_(ModItems.CONTRACT_SIGIL.get());
                        output.m_246326_(ModItems.MANUAL_BOOK.get());
                        output.m_246326_(ModItems.GUARD_POST_ITEM.get());
                        output.m_246326_(ModItems.PATROL_ANCHOR_ITEM.get());
                    })
                    .m_257652_());
}
