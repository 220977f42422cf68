/*
 * Registers the menu types for the guard post and patrol anchor screens.
 */
package com.cz.contractedguards.registry;

import com.cz.contractedguards.world.menu.GuardPostMenu;
import com.cz.contractedguards.world.menu.PatrolAnchorMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenus {
    public static final DeferredRegister<MenuType<?>> REGISTER = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "contractedguards");

    /**
     * IForgeMenuType.create takes a factory of (window id, inventory, FriendlyByteBuf), so
     * GuardPostMenu needs a matching constructor that can read the extra data the server sends
     * when it opens the menu.
     */
    public static final RegistryObject<MenuType<GuardPostMenu>> GUARD_POST_MENU = REGISTER.register("guard_post_menu",
            () -> IForgeMenuType.create(GuardPostMenu::new));

    public static final RegistryObject<MenuType<PatrolAnchorMenu>> PATROL_ANCHOR_MENU = REGISTER.register("patrol_anchor_menu",
            () -> IForgeMenuType.create(PatrolAnchorMenu::new));
}
