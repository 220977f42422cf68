// Example host: starts the mod as Forge does, inside the stand-in's single-player world (stubs/, not the game),
// and lets a player contract a zombie through the game's right-click path.
import com.cz.contractedguards.ContractedGuards;
import com.cz.contractedguards.contract.ContractUtil;
import com.cz.contractedguards.registry.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/**
 * Must run before ModItems.CONTRACT_SIGIL.get() below, because the loader runs the mod constructor
 * that registers the sigil.
 */
public class ContractExample {
    public static void main(String[] args) {
        ModLoader.load(ContractedGuards.class, Dist.CLIENT);

        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld")));
        ServerPlayer player = new ServerPlayer(level);
        // Starts the player at 12 experience levels. The last line prints them again as 12 -> n to
        // show any change.
        player.f_36078_ = 12;
        // The sigil goes in the main hand because interactOn below is called with MAIN_HAND.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CONTRACT_SIGIL.get()));
        server.m_6846_().placeNewPlayer(player);

        Zombie zombie = EntityType.ZOMBIE.create(level);
        // The player is never moved, so it stands at the origin and the zombie is two blocks away
        // along x.
        zombie.m_6034_(2.0, 0.0, 0.0);
        level.m_7967_(zombie);

        System.out.println("Right-click on the zombie: " + player.interactOn(zombie, InteractionHand.MAIN_HAND));
        // Takes the newest message the player received. If the interaction sent none, get(-1)
        // throws IndexOutOfBoundsException.
        System.out.println("Action bar: " + player.messages.get(player.messages.size() - 1).getString());
        System.out.println("Owner is the player: " + ContractUtil.isOwner(zombie, player));
        System.out.println("Mode: " + ContractUtil.getMode(zombie));
        System.out.println("XP levels: 12 -> " + player.f_36078_);
    }
}
