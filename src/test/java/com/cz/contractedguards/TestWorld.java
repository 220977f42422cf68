/*
 * Builds the fixture each test uses. The constructor loads the mod for the client side, creates a
 * server level for the named dimension, and adds one ServerPlayer to the server. It also joins the
 * shared Minecraft client with that player. Helpers place blocks, spawn mobs, contract them to
 * that player, lay a stone floor, advance the level tick by tick and read the player's newest chat
 * line.
 */
package com.cz.contractedguards;

import com.cz.contractedguards.contract.ContractUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** A single-player world with the mod loaded as Forge loads it, and one player in it. */
public class TestWorld {
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level;
    public final ServerPlayer player;

    public TestWorld() {
        this("overworld");
    }

    /**
     * Every instance calls ModLoader.load again, including a second world made for another
     * dimension.
     */
    public TestWorld(String dimension) {
        ModLoader.load(ContractedGuards.class, Dist.CLIENT);
        level = new ServerLevel(server, ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(dimension)));
        player = new ServerPlayer(level);
        server.m_6846_().placeNewPlayer(player);
        // The shared client is joined with this player, so the most recently built TestWorld
        // supplies mc's player.
        Minecraft.m_91087_().joinSinglePlayer(player);
    }

    /**
     * The mob is positioned before it is added to the level, so it is already at its spot when it
     * joins.
     */
    public <T extends Mob> T spawn(EntityType<T> type, double x, double y, double z) {
        T mob = type.create(level);
        mob.m_6034_(x, y, z);
        level.m_7967_(mob);
        return mob;
    }

    /**
     * Every placement passes the same flag 3 to m_7731_; the position is returned so tests can
     * refer to the block afterwards.
     */
    public BlockPos place(Block block, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        level.m_7731_(pos, block.m_49966_(), 3);
        return pos;
    }

    /**
     * Binds the mob straight through ContractUtil.contract, skipping the sigil and its level cost.
     */
    public <T extends Mob> T contracted(EntityType<T> type, double x, double y, double z) {
        T mob = spawn(type, x, y, z);
        ContractUtil.contract(mob, player);
        return mob;
    }

    /** Stone under y = 0 from -size to size. */
    public void floor(int size) {
        // Covers a square of side 2 * size + 1; for example size 3 lays 7 * 7 = 49 stone blocks at
        // y = -1.
        for (int x = -size; x <= size; x++) {
            for (int z = -size; z <= size; z++) {
                place(Blocks.STONE, x, -1, z);
            }
        }
    }

    /**
     * Advances only this world's level, one tick per iteration.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }

    /**
     * Throws if the player has received no messages yet.
     */
    public String lastMessage() {
        return player.messages.get(player.messages.size() - 1).getString();
    }
}
