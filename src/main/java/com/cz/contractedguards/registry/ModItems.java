/*
 * Registers the mod's items: two custom item classes and a BlockItem for each block in ModBlocks.
 */
package com.cz.contractedguards.registry;

import com.cz.contractedguards.world.item.ContractSigilItem;
import com.cz.contractedguards.world.item.ManualBookItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> REGISTER = DeferredRegister.create(ForgeRegistries.ITEMS, "contractedguards");

    public static final RegistryObject<Item> CONTRACT_SIGIL = REGISTER.register("contract_sigil",
            () -> new ContractSigilItem(new Item.Properties().m_41487_(1)));

    /**
     * This uses the same path as the block, and ModBlocks.GUARD_POST.get() works inside the
     * supplier because Forge registers blocks before items.
     */
    public static final RegistryObject<Item> GUARD_POST_ITEM = REGISTER.register("guard_post",
            () -> new BlockItem(ModBlocks.GUARD_POST.get(), new Item.Properties()));

    public static final RegistryObject<Item> PATROL_ANCHOR_ITEM = REGISTER.register("patrol_anchor",
            () -> new BlockItem(ModBlocks.PATROL_ANCHOR.get(), new Item.Properties()));

    public static final RegistryObject<Item> MANUAL_BOOK = REGISTER.register("manual_book",
            () -> new ManualBookItem(new Item.Properties().m_41487_(1)));
}
