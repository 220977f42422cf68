/*
 * Confirms what loading the mod through TestWorld registers: two blocks, two single-stack items,
 * two block items, two menu types and a creative tab. It also checks that a zombie spawned
 * afterwards carries a ContractHoldGoal. Registry lookups use ids under the contractedguards
 * namespace. assertSame ties each looked-up entry to the very holder in ModBlocks or ModMenus.
 */
package com.cz.contractedguards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cz.contractedguards.ai.goal.ContractHoldGoal;
import com.cz.contractedguards.registry.ModBlocks;
import com.cz.contractedguards.registry.ModMenus;
import com.cz.contractedguards.world.item.ContractSigilItem;
import com.cz.contractedguards.world.item.ManualBookItem;
import com.cz.contractedguards.world.level.block.GuardPostBlock;
import com.cz.contractedguards.world.level.block.PatrolAnchorBlock;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class ModLoadTest {
    /**
     * Builds an id in the mod's namespace from a registry path.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation("contractedguards", path);
    }

    @Test
    void loadingTheModRegistersEverythingAndHooksItsEvents() {
        TestWorld world = new TestWorld();

        assertInstanceOf(GuardPostBlock.class, ForgeRegistries.BLOCKS.get(id("guard_post")));
        assertInstanceOf(PatrolAnchorBlock.class, ForgeRegistries.BLOCKS.get(id("patrol_anchor")));
        Item sigil = ForgeRegistries.ITEMS.get(id("contract_sigil"));
        Item manual = ForgeRegistries.ITEMS.get(id("manual_book"));
        assertInstanceOf(ContractSigilItem.class, sigil);
        assertInstanceOf(ManualBookItem.class, manual);
        assertEquals(1, sigil.getMaxStackSize());
        assertEquals(1, manual.getMaxStackSize());
        Item postItem = ForgeRegistries.ITEMS.get(id("guard_post"));
        Item anchorItem = ForgeRegistries.ITEMS.get(id("patrol_anchor"));
        // The cast fails the test with ClassCastException if the registered item is not a
        // BlockItem.
        assertSame(ModBlocks.GUARD_POST.get(), ((BlockItem) postItem).getBlock());
        assertSame(ModBlocks.PATROL_ANCHOR.get(), ((BlockItem) anchorItem).getBlock());
        assertSame(ModMenus.GUARD_POST_MENU.get(), ForgeRegistries.MENU_TYPES.get(id("guard_post_menu")));
        assertSame(ModMenus.PATROL_ANCHOR_MENU.get(), ForgeRegistries.MENU_TYPES.get(id("patrol_anchor_menu")));
        // List equality checks both the order of the tab's items and that it holds nothing else.
        List<Item> tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("contractedguards")).getDisplayItems()
                .stream().map(ItemStack::getItem).toList();
        assertEquals(List.of(sigil, manual, postItem, anchorItem), tab);

        Zombie zombie = world.spawn(EntityType.ZOMBIE, 0, 0, 0);
        // The hold goal is found by unwrapping each entry of f_21345_ with m_26015_ and checking
        // its type.
        assertTrue(zombie.f_21345_.m_148105_().stream().anyMatch(w -> w.m_26015_() instanceof ContractHoldGoal));
    }
}
