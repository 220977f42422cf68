/*
 * Declares the mod's two blocks through a DeferredRegister in the contractedguards namespace. Each
 * block is built inside a supplier, so it exists only once registry events run, and the entries
 * take effect only after REGISTER is registered on the mod event bus.
 */
package com.cz.contractedguards.registry;

import com.cz.contractedguards.world.level.block.GuardPostBlock;
import com.cz.contractedguards.world.level.block.PatrolAnchorBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> REGISTER = DeferredRegister.create(ForgeRegistries.BLOCKS, "contractedguards");

    /**
     * Calling GUARD_POST.get() before block registration has run fails, which is why ModItems
     * reads it only inside its own supplier.
     */
    public static final RegistryObject<Block> GUARD_POST = REGISTER.register("guard_post",
            () -> new GuardPostBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(1.5f)
                    .m_60918_(SoundType.f_56736_)
                    .m_60955_()));

    public static final RegistryObject<Block> PATROL_ANCHOR = REGISTER.register("patrol_anchor",
            () -> new PatrolAnchorBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(2.0f)
                    .m_60918_(SoundType.f_56742_)
                    .m_60955_()));
}
