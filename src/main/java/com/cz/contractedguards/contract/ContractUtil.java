/*
 * Stores and reads each mob's contract (owner, mode, radii, creeper cooldown, guard post and
 * patrol anchor bindings) in one ROOT compound of the entity's persistent data, and a player's
 * last chosen post and patrol point in a separate PLAYER_ROOT compound. Writers fetch the root
 * compound, change keys and put it back under its key, while readers fill in defaults for missing
 * or bad values. Binding checks go through the dimension string, a parsed ResourceKey and the
 * block now at the stored position, so a broken or moved block makes a binding count as absent.
 * Block radii from GuardPostBlock and PatrolAnchorBlock override the radius stored on the mob, and
 * WorkArea turns a valid binding into a cylinder used for range checks.
 */
package com.cz.contractedguards.contract;

import com.cz.contractedguards.ai.special.ContractedCreeperHooks;
import com.cz.contractedguards.registry.ModBlocks;
import com.cz.contractedguards.world.level.block.GuardPostBlock;
import com.cz.contractedguards.world.level.block.PatrolAnchorBlock;

import java.util.Optional;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 合同系统：读写实体 PersistentData 的 NBT 标签，判断契约状态、所有者、模式，
 * 以及执行契约绑定、召唤物继承契约等逻辑。
 */
public final class ContractUtil {
    private ContractUtil() {
    }

    /**
     * Accepts every mob, whatever its type or state.
     */
    public static boolean canBeContracted(Mob mob) {
        return true;
    }

    public static boolean isContracted(Entity e) {
        // An entity counts as contracted only by the presence of an OWNER entry; the owner string
        // is not parsed here, so a malformed owner still counts as contracted.
        CompoundTag root = e.getPersistentData().m_128469_(ContractData.ROOT);
        return root.m_128441_(ContractData.OWNER);
    }

    // 属性检查
    public static boolean hasAttribute(Entity entity, Attribute attribute) {
        // Non-living entities never have attributes, so they yield false without any lookup.
        return entity instanceof LivingEntity living && living.m_21204_().m_22171_(attribute);
    }

    // 安全获取属性值
    public static double getAttributeValueOrDefault(Entity entity, Attribute attribute, double fallback) {
        // Falls back in three cases: the entity is not living, the attribute is absent, or the
        // instance lookup returns null.
        if (!(entity instanceof LivingEntity living)) return fallback;
        if (!living.m_21204_().m_22171_(attribute)) return fallback;
        var inst = living.m_21051_(attribute);
        return inst != null ? inst.m_22135_() : fallback;
    }

    // 检查生物是否具有“有效的攻击力属性”
    public static boolean hasUsableAttackDamage(Mob mob) {
        // A mob must both carry the attack-damage attribute and have a value above 0.1. A value of
        // 0.0 fails and 1.0 passes.
        if (!hasAttribute(mob, Attributes.f_22281_)) return false;
        double atk = getAttributeValueOrDefault(mob, Attributes.f_22281_, 0.0);
        return atk > 0.1;
    }

    public static Optional<UUID> getOwnerUUID(Entity e) {
        CompoundTag root = e.getPersistentData().m_128469_(ContractData.ROOT);
        // A missing OWNER gives empty. A stored string that UUID.fromString rejects is swallowed
        // and also gives empty, so callers cannot tell the two cases apart.
        if (!root.m_128441_(ContractData.OWNER)) return Optional.empty();
        try {
            return Optional.of(UUID.fromString(root.m_128461_(ContractData.OWNER)));
        } catch (Exception ignored) {
            return Optional.empty();
        }
    }

    public static boolean isOwner(Entity e, Player player) {
        // Compares UUIDs, so a contract with a malformed owner string is never owned by anyone.
        return getOwnerUUID(e).map(uuid -> uuid.equals(player.m_20148_())).orElse(false);
    }

    public static ContractMode getMode(Entity e) {
        CompoundTag root = e.getPersistentData().m_128469_(ContractData.ROOT);
        // A stored index outside the ContractMode range falls back to FOLLOW, which keeps old data
        // readable if enum constants are removed. Reordering the constants would silently change
        // modes, because setMode stores the ordinal.
        int idx = root.m_128451_(ContractData.MODE);
        ContractMode[] values = ContractMode.values();
        if (idx < 0 || idx >= values.length) return ContractMode.FOLLOW;
        return values[idx];
    }

    public static void setMode(Entity e, ContractMode mode) {
        CompoundTag p = e.getPersistentData();
        CompoundTag root = p.m_128469_(ContractData.ROOT);
        root.m_128405_(ContractData.MODE, mode.ordinal());
        // The root is put back under ROOT so the edited compound is the one kept in persistent
        // data.
        p.m_128365_(ContractData.ROOT, root);
    }

    // ==========================================
    // 契约建立与清理
    // ==========================================
    public static void contract(Mob mob, Player owner) {
        CompoundTag p = mob.getPersistentData();
        CompoundTag root = p.m_128469_(ContractData.ROOT);

        // Rebinding overwrites the owner and resets mode, both radii and the creeper cooldown.
        // Stored post and patrol-anchor keys are left in place.
        root.m_128359_(ContractData.OWNER, owner.m_20148_().toString());
        root.m_128405_(ContractData.MODE, ContractMode.FOLLOW.ordinal());

        // 初始雷达半径设为默认值
        root.m_128405_(ContractData.GUARD_RADIUS, 16);
        root.m_128405_(ContractData.PATROL_RADIUS, 16);
        root.m_128405_(ContractData.CREEPER_CD, 0);

        p.m_128365_(ContractData.ROOT, root);

        // The creeper hook runs only after the contract data is in place, so it can read the new
        // contract.
        mob.m_21530_();
        mob.m_6710_(null);

        if (mob instanceof Creeper creeper) {
            ContractedCreeperHooks.onContract(creeper);
        }
    }

    public static Optional<CompoundTag> copyContractRoot(Entity e) {
        CompoundTag root = e.getPersistentData().m_128469_(ContractData.ROOT);
        // An uncontracted entity yields empty, so inheritContractFromSummoner cannot pass an
        // ownerless root on.
        if (!root.m_128441_(ContractData.OWNER)) {
            return Optional.empty();
        }
        return Optional.of(root.m_6426_());
    }

    public static void applyContractRoot(Mob mob, CompoundTag rootCopy) {
        if (mob == null || rootCopy == null) {
            return;
        }
        // A root without OWNER is ignored, so this method cannot create an ownerless contract.
        if (!rootCopy.m_128441_(ContractData.OWNER)) {
            return;
        }

        CompoundTag root = rootCopy.m_6426_();
        // MODE defaults to FOLLOW when absent. If ROOT is missing from the source, getMode would
        // read index 0, which may not be FOLLOW.
        if (!root.m_128441_(ContractData.MODE)) {
            root.m_128405_(ContractData.MODE, ContractMode.FOLLOW.ordinal());
        }

        // Replaces the mob's whole ROOT compound, so any earlier contract keys on the mob are
        // dropped rather than merged.
        mob.getPersistentData().m_128365_(ContractData.ROOT, root);
        mob.m_21530_();
        mob.m_6710_(null);

        if (mob instanceof Creeper creeper) {
            ContractedCreeperHooks.onContract(creeper);
        }
    }

    public static boolean inheritContractFromSummoner(LivingEntity summoner, LivingEntity child) {
        if (summoner == null || child == null) {
            return false;
        }
        // The steps run in this order: the child must be a Mob not yet contracted, both must be in
        // the same level object (an identity comparison), and the summoner must have an owner. The
        // first failing step returns false and leaves the child untouched.
        if (!(child instanceof Mob childMob)) {
            return false;
        }
        if (isContracted(childMob)) {
            return false;
        }
        if (summoner.m_9236_() != child.m_9236_()) {
            return false;
        }

        Optional<CompoundTag> contractRoot = copyContractRoot(summoner);
        if (contractRoot.isEmpty()) {
            return false;
        }

        applyContractRoot(childMob, contractRoot.get());
        // Combat state is cleared after the contract is applied, so a child spawned mid-fight does
        // not keep its spawn-time target.
        clearCombatState(childMob);
        return true;
    }

    public static void clearCombatState(Mob mob) {
        if (mob == null) {
            return;
        }
        // Passes null to each combat-related setter and then calls m_26573_ on the navigation,
        // resetting target, attacker memory and path together.
        mob.m_6710_(null);
        mob.m_6703_(null);
        mob.m_21335_(null);
        mob.m_21573_().m_26573_();
    }

    public static boolean isFriendlyFire(Mob attacker, Entity victim) {
        // True when the victim is the attacker's owning player, or another contracted entity with
        // the same owner UUID.
        if (!isContracted(attacker)) {
            return false;
        }

        Optional<UUID> owner = getOwnerUUID(attacker);
        if (owner.isEmpty()) {
            return false;
        }

        if (victim instanceof Player p && owner.get().equals(p.m_20148_())) {
            return true;
        }

        return isSameOwner(attacker, victim);
    }

    public static boolean isSameOwner(Entity a, Entity b) {
        // Both sides must be contracted and have parseable owners. Two entities with malformed
        // owner strings are never treated as the same owner.
        if (!isContracted(a) || !isContracted(b)) {
            return false;
        }
        Optional<UUID> ownerA = getOwnerUUID(a);
        Optional<UUID> ownerB = getOwnerUUID(b);
        return ownerA.isPresent() && ownerB.isPresent() && ownerA.get().equals(ownerB.get());
    }

    public static boolean isContractedVillager(Entity e) {
        // Requires the Villager type and a contract together.
        return e instanceof Villager && isContracted(e);
    }

    public static boolean isHostileTarget(Entity e) {
        // Any entity implementing Enemy qualifies, contracted or not.
        return e instanceof Enemy;
    }

    public static Optional<ServerPlayer> findOwner(ServerLevel level, Entity contracted) {
        // Empty when the entity has no parseable owner, or when the server's player lookup returns
        // null for that UUID.
        return getOwnerUUID(contracted).flatMap(uuid ->
                Optional.ofNullable(level.m_7654_().m_6846_().m_11259_(uuid))
        );
    }

    public static boolean isAnchoredMode(ContractMode mode) {
        // Only the two block-bound modes count as anchored.
        return mode == ContractMode.GUARD_POST || mode == ContractMode.PATROL;
    }

    // ==========================================
    // 雷达/巡逻半径控制
    // ==========================================
    public static int getGuardRadius(Entity e) {
        CompoundTag root = e.getPersistentData().m_128469_(ContractData.ROOT);
        int r = root.m_128451_(ContractData.GUARD_RADIUS);
        // A missing or non-positive stored radius reads as 16, so 0 can never act as a real
        // radius.
        return r <= 0 ? 16 : r;
    }

    public static int getEffectiveGuardRadius(Mob mob, ServerLevel level) {
        int r = getGuardRadius(mob);
        // Only a mob in GUARD_POST mode with a post that is still valid in this level consults the
        // block. Any other case returns the stored radius.
        if (getMode(mob) != ContractMode.GUARD_POST) return r;

        Optional<PostRef> postOpt = getValidPost(mob, level);
        if (postOpt.isEmpty()) return r;

        PostRef post = postOpt.get();
        OptionalInt dyn = tryGetGuardPostRadius(level, post.pos());
        // The block radius wins only when it is positive and differs from the stored one. With 16
        // stored and a block radius of 24, the NBT is rewritten to 24 and 24 is returned, and the
        // next call then finds them equal and writes nothing.
        if (dyn.isPresent() && dyn.getAsInt() > 0 && dyn.getAsInt() != r) {
            // 以方块为准覆写实体 NBT
            setGuardRadius(mob, dyn.getAsInt());
            return dyn.getAsInt();
        }
        return r;
    }

    public static void setGuardRadius(Entity e, int radius) {
        CompoundTag p = e.getPersistentData();
        CompoundTag root = p.m_128469_(ContractData.ROOT);
        root.m_128405_(ContractData.GUARD_RADIUS, radius);
        p.m_128365_(ContractData.ROOT, root);
    }

    public static int getCreeperCooldown(Entity e) {
        CompoundTag root = e.getPersistentData().m_128469_(ContractData.ROOT);
        // Negative stored values read as 0.
        return Math.max(0, root.m_128451_(ContractData.CREEPER_CD));
    }

    public static void setCreeperCooldown(Entity e, int ticks) {
        CompoundTag p = e.getPersistentData();
        CompoundTag root = p.m_128469_(ContractData.ROOT);
        // Negative ticks are clamped to 0 before storing.
        root.m_128405_(ContractData.CREEPER_CD, Math.max(0, ticks));
        p.m_128365_(ContractData.ROOT, root);
    }

    // ==========================================
    // 守卫柱与巡逻点 绑定系统
    // ==========================================
    public static Optional<PostRef> getPost(Entity e) {
        CompoundTag root = e.getPersistentData().m_128469_(ContractData.ROOT);
        // A binding needs a non-empty dimension string that parses as a ResourceKey. The
        // coordinate keys are read without a presence check.
        if (!root.m_128441_(ContractData.POST_DIM)) return Optional.empty();
        String dimStr = root.m_128461_(ContractData.POST_DIM);
        if (dimStr == null || dimStr.isEmpty()) return Optional.empty();

        Optional<ResourceKey<Level>> dim = tryParseDimension(dimStr);
        if (dim.isEmpty()) return Optional.empty();

        BlockPos pos = new BlockPos(root.m_128451_(ContractData.POST_X), root.m_128451_(ContractData.POST_Y), root.m_128451_(ContractData.POST_Z));
        return Optional.of(new PostRef(dim.get(), pos));
    }

    public static Optional<PostRef> getPatrolAnchor(Entity e) {
        CompoundTag root = e.getPersistentData().m_128469_(ContractData.ROOT);
        // Mirrors getPost but reads the PATROL_* keys, so a mob can hold a post and an anchor at
        // the same time.
        if (!root.m_128441_(ContractData.PATROL_DIM)) return Optional.empty();
        String dimStr = root.m_128461_(ContractData.PATROL_DIM);
        if (dimStr == null || dimStr.isEmpty()) return Optional.empty();

        Optional<ResourceKey<Level>> dim = tryParseDimension(dimStr);
        if (dim.isEmpty()) return Optional.empty();

        BlockPos pos = new BlockPos(root.m_128451_(ContractData.PATROL_X), root.m_128451_(ContractData.PATROL_Y), root.m_128451_(ContractData.PATROL_Z));
        return Optional.of(new PostRef(dim.get(), pos));
    }

    public static void setPatrolAnchor(Entity e, ResourceKey<Level> dim, BlockPos pos, int radius) {
        CompoundTag p = e.getPersistentData();
        CompoundTag root = p.m_128469_(ContractData.ROOT);

        // Stores the dimension as its location string, which tryParseDimension later turns back
        // into a key.
        root.m_128359_(ContractData.PATROL_DIM, dim.m_135782_().toString());
        root.m_128405_(ContractData.PATROL_X, pos.m_123341_());
        root.m_128405_(ContractData.PATROL_Y, pos.m_123342_());
        root.m_128405_(ContractData.PATROL_Z, pos.m_123343_());

        // 初始化巡逻雷达
        root.m_128405_(ContractData.PATROL_RADIUS, radius);
        p.m_128365_(ContractData.ROOT, root);
    }

    public static int getPatrolRadius(Entity e) {
        CompoundTag root = e.getPersistentData().m_128469_(ContractData.ROOT);
        int r = root.m_128451_(ContractData.PATROL_RADIUS);
        // Same default as getGuardRadius: a missing or non-positive value reads as 16.
        return r <= 0 ? 16 : r;
    }

    public static int getEffectivePatrolRadius(Mob mob, ServerLevel level) {
        int r = getPatrolRadius(mob);
        // Same rule as getEffectiveGuardRadius, applied to PATROL mode and the patrol anchor
        // block.
        if (getMode(mob) != ContractMode.PATROL) return r;

        Optional<PostRef> anchorOpt = getValidPatrolAnchor(mob, level);
        if (anchorOpt.isEmpty()) return r;

        PostRef anchor = anchorOpt.get();
        OptionalInt dyn = tryGetPatrolAnchorRadius(level, anchor.pos());
        if (dyn.isPresent() && dyn.getAsInt() > 0 && dyn.getAsInt() != r) {
            // 以方块为准覆写实体 NBT
            setPatrolRadius(mob, dyn.getAsInt());
            return dyn.getAsInt();
        }
        return r;
    }

    public static void setPatrolRadius(Entity e, int radius) {
        CompoundTag p = e.getPersistentData();
        CompoundTag root = p.m_128469_(ContractData.ROOT);
        root.m_128405_(ContractData.PATROL_RADIUS, radius);
        p.m_128365_(ContractData.ROOT, root);
    }

    public static void setPost(Entity e, ResourceKey<Level> dim, BlockPos pos, int radius) {
        CompoundTag p = e.getPersistentData();
        CompoundTag root = p.m_128469_(ContractData.ROOT);

        root.m_128359_(ContractData.POST_DIM, dim.m_135782_().toString());
        root.m_128405_(ContractData.POST_X, pos.m_123341_());
        root.m_128405_(ContractData.POST_Y, pos.m_123342_());
        root.m_128405_(ContractData.POST_Z, pos.m_123343_());

        // 初始化守卫雷达
        root.m_128405_(ContractData.GUARD_RADIUS, radius);
        p.m_128365_(ContractData.ROOT, root);
    }

    // ==========================================
    // 玩家当前状态记录
    // ==========================================
    public static Optional<PostRef> getPlayerCurrentPost(Player player) {
        CompoundTag p = player.getPersistentData();
        // Player records live under PLAYER_ROOT, kept apart from any mob ROOT data, and hold no
        // radius.
        CompoundTag root = p.m_128469_(ContractData.PLAYER_ROOT);

        if (!root.m_128441_(ContractData.PLAYER_POST_DIM)) return Optional.empty();
        String dimStr = root.m_128461_(ContractData.PLAYER_POST_DIM);
        if (dimStr == null || dimStr.isEmpty()) return Optional.empty();

        Optional<ResourceKey<Level>> dim = tryParseDimension(dimStr);
        if (dim.isEmpty()) return Optional.empty();

        BlockPos pos = new BlockPos(
                root.m_128451_(ContractData.PLAYER_POST_X),
                root.m_128451_(ContractData.PLAYER_POST_Y),
                root.m_128451_(ContractData.PLAYER_POST_Z)
        );
        return Optional.of(new PostRef(dim.get(), pos));
    }

    public static Optional<PostRef> getPlayerCurrentPatrol(Player player) {
        CompoundTag p = player.getPersistentData();
        CompoundTag root = p.m_128469_(ContractData.PLAYER_ROOT);

        // Parsed exactly like getPlayerCurrentPost, but from the PLAYER_PATROL_* keys.
        if (!root.m_128441_(ContractData.PLAYER_PATROL_DIM)) return Optional.empty();
        String dimStr = root.m_128461_(ContractData.PLAYER_PATROL_DIM);
        if (dimStr == null || dimStr.isEmpty()) return Optional.empty();

        Optional<ResourceKey<Level>> dim = tryParseDimension(dimStr);
        if (dim.isEmpty()) return Optional.empty();

        BlockPos pos = new BlockPos(
                root.m_128451_(ContractData.PLAYER_PATROL_X),
                root.m_128451_(ContractData.PLAYER_PATROL_Y),
                root.m_128451_(ContractData.PLAYER_PATROL_Z)
        );
        return Optional.of(new PostRef(dim.get(), pos));
    }

    public static void setPlayerCurrentPatrol(ServerPlayer player, ResourceKey<Level> dim, BlockPos pos) {
        CompoundTag p = player.getPersistentData();
        CompoundTag root = p.m_128469_(ContractData.PLAYER_ROOT);

        // Replaces the player's patrol dimension and coordinates, leaving the post keys under
        // PLAYER_ROOT untouched.
        root.m_128359_(ContractData.PLAYER_PATROL_DIM, dim.m_135782_().toString());
        root.m_128405_(ContractData.PLAYER_PATROL_X, pos.m_123341_());
        root.m_128405_(ContractData.PLAYER_PATROL_Y, pos.m_123342_());
        root.m_128405_(ContractData.PLAYER_PATROL_Z, pos.m_123343_());
        p.m_128365_(ContractData.PLAYER_ROOT, root);
    }

    public static void setPlayerCurrentPost(ServerPlayer player, ResourceKey<Level> dim, BlockPos pos) {
        CompoundTag p = player.getPersistentData();
        CompoundTag root = p.m_128469_(ContractData.PLAYER_ROOT);

        // Replaces the player's post dimension and coordinates, leaving the patrol keys under
        // PLAYER_ROOT untouched.
        root.m_128359_(ContractData.PLAYER_POST_DIM, dim.m_135782_().toString());
        root.m_128405_(ContractData.PLAYER_POST_X, pos.m_123341_());
        root.m_128405_(ContractData.PLAYER_POST_Y, pos.m_123342_());
        root.m_128405_(ContractData.PLAYER_POST_Z, pos.m_123343_());
        p.m_128365_(ContractData.PLAYER_ROOT, root);
    }

    /**
     * 获取方块的半径 (从方块 BlockState 提取，不覆盖 NBT；不是对应方块时默认 16)
     */
    public static int radiusFromGuardPost(ServerLevel level, BlockPos pos) {
        return tryGetGuardPostRadius(level, pos).orElse(16);
    }

    public static int radiusFromPatrolAnchor(ServerLevel level, BlockPos pos) {
        // Same 16 fallback as radiusFromGuardPost when the position holds no patrol anchor.
        return tryGetPatrolAnchorRadius(level, pos).orElse(16);
    }

    public static OptionalInt tryGetGuardPostRadius(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Both the registered-block check and the GuardPostBlock cast must pass before getRadius
        // can be called. Otherwise the result is empty, which makes the binding invalid.
        if (!state.m_60713_(ModBlocks.GUARD_POST.get())) return OptionalInt.empty();

        if (state.m_60734_() instanceof GuardPostBlock gp) {
            return OptionalInt.of(gp.getRadius(state));
        }
        return OptionalInt.empty();
    }

    public static OptionalInt tryGetPatrolAnchorRadius(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Same two-step check as tryGetGuardPostRadius, for the patrol anchor block.
        if (!state.m_60713_(ModBlocks.PATROL_ANCHOR.get())) return OptionalInt.empty();

        if (state.m_60734_() instanceof PatrolAnchorBlock pa) {
            return OptionalInt.of(pa.getRadius(state));
        }
        return OptionalInt.empty();
    }

    public static boolean isValidGuardPost(ServerLevel level, PostRef ref) {
        // The dimension check comes first, so the block is only read when the reference points
        // into this same level.
        return ref != null && ref.dimension().equals(level.m_46472_()) && tryGetGuardPostRadius(level, ref.pos()).isPresent();
    }

    public static boolean isValidPatrolAnchor(ServerLevel level, PostRef ref) {
        return ref != null && ref.dimension().equals(level.m_46472_()) && tryGetPatrolAnchorRadius(level, ref.pos()).isPresent();
    }

    public static Optional<PostRef> getValidPost(Mob mob, ServerLevel level) {
        // Combines the stored binding with a live check of the level, giving empty when the post
        // block is gone or lies in another dimension.
        return getPost(mob).filter(ref -> isValidGuardPost(level, ref));
    }

    public static Optional<PostRef> getValidPatrolAnchor(Mob mob, ServerLevel level) {
        // Same live check as getValidPost, applied to the stored patrol anchor.
        return getPatrolAnchor(mob).filter(ref -> isValidPatrolAnchor(level, ref));
    }

    // ==========================================
    // 区域搜寻与边界判定
    // ==========================================
    public static Optional<BlockPos> findNearestGuardPost(Level level, BlockPos origin, int maxDistance) {
        // A non-positive maxDistance still scans a radius of 1. The scan covers 13 layers (y-6 to
        // y+6) of (2r+1)² columns, so r=8 reads 17*17*13 = 3757 block states per call.
        final int r = Math.max(1, maxDistance);
        BlockPos.MutableBlockPos cur = new BlockPos.MutableBlockPos();

        double best = Double.MAX_VALUE;
        BlockPos bestPos = null;

        final int yMin = origin.m_123342_() - 6;
        final int yMax = origin.m_123342_() + 6;

        for (int y = yMin; y <= yMax; y++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    cur.m_122178_(origin.m_123341_() + dx, y, origin.m_123343_() + dz);
                    if (!level.m_8055_(cur).m_60713_(ModBlocks.GUARD_POST.get())) continue;
                    double d2 = cur.m_123331_(origin);
                    // The strict comparison keeps the first match on ties, which is the lowest y,
                    // then the lowest dx, then the lowest dz.
                    if (d2 < best) {
                        best = d2;
                        // bestPos comes from m_7949_ rather than cur itself, because cur keeps
                        // being moved by the loop.
                        bestPos = cur.m_7949_();
                    }
                }
            }
        }
        return Optional.ofNullable(bestPos);
    }

    public static Optional<BlockPos> findNearestPatrolAnchor(Level level, BlockPos origin, int maxDistance) {
        // Same bounded column scan and tie rule as findNearestGuardPost, matching PATROL_ANCHOR
        // blocks instead.
        final int r = Math.max(1, maxDistance);
        BlockPos.MutableBlockPos cur = new BlockPos.MutableBlockPos();

        double best = Double.MAX_VALUE;
        BlockPos bestPos = null;

        final int yMin = origin.m_123342_() - 6;
        final int yMax = origin.m_123342_() + 6;

        for (int y = yMin; y <= yMax; y++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    cur.m_122178_(origin.m_123341_() + dx, y, origin.m_123343_() + dz);
                    if (!level.m_8055_(cur).m_60713_(ModBlocks.PATROL_ANCHOR.get())) continue;
                    double d2 = cur.m_123331_(origin);
                    if (d2 < best) {
                        best = d2;
                        bestPos = cur.m_7949_();
                    }
                }
            }
        }
        return Optional.ofNullable(bestPos);
    }


    // 区域类型：绑定状态下才有“工作区”；未绑定时不返回区域。
    public enum WorkAreaKind {
        /**
         * Names which binding a WorkArea came from.
         */
        GUARD_POST,
        PATROL
    }

    // 工作区（以方块为原点 + 半径）。
    public record WorkArea(WorkAreaKind kind, ResourceKey<Level> dimension, BlockPos center, int radius) {
    }

    // 根据实体模式与绑定的方块获取当前工作区（绑定 + 半径）
    public static Optional<WorkArea> getWorkArea(Mob mob, ServerLevel level) {
        ContractMode mode = getMode(mob);
        // Only the two anchored modes with a still-valid binding produce an area. The radius
        // prefers the block's value, falls back to the stored NBT value, and unlike the
        // effective-radius methods never writes it back.
        if (mode == ContractMode.GUARD_POST) {
            Optional<PostRef> postOpt = getValidPost(mob, level);
            if (postOpt.isEmpty()) return Optional.empty();
            PostRef post = postOpt.get();
            int r = tryGetGuardPostRadius(level, post.pos()).orElse(getGuardRadius(mob));
            return Optional.of(new WorkArea(WorkAreaKind.GUARD_POST, post.dimension(), post.pos(), r));
        }
        if (mode == ContractMode.PATROL) {
            Optional<PostRef> anchorOpt = getValidPatrolAnchor(mob, level);
            if (anchorOpt.isEmpty()) return Optional.empty();
            PostRef anchor = anchorOpt.get();
            int r = tryGetPatrolAnchorRadius(level, anchor.pos()).orElse(getPatrolRadius(mob));
            return Optional.of(new WorkArea(WorkAreaKind.PATROL, anchor.dimension(), anchor.pos(), r));
        }
        return Optional.empty();
    }

    // 判断某个实体是否在工作区内（extra 为额外的缓冲距离）
    public static boolean isWithinWorkArea(WorkArea area, Entity e, int extra) {
        // Measures from the entity's x, y and z coordinates.
        return isWithinWorkArea(area, e.m_20185_(), e.m_20186_(), e.m_20189_(), extra);
    }

    // 判断某个坐标点是否在工作区内（圆柱体逻辑：XZ 平面判定半径，Y 轴单独给容差）
    public static boolean isWithinWorkArea(WorkArea area, double x, double y, double z, int extra) {
        // The center is shifted by 0.5 so distances are measured from the middle of the block.
        double cx = area.center().m_123341_() + 0.5;
        double cy = area.center().m_123342_() + 0.5;
        double cz = area.center().m_123343_() + 0.5;
        // A negative extra shrinks the horizontal radius, floored at 0, but never lowers the
        // vertical tolerance.
        double r = Math.max(0, area.radius() + extra);
        // Y 轴容差至少 16 格，再加上缓冲距离
        double verticalTolerance = Math.max(16.0, Math.min(24.0, area.radius() / 2.0)) + Math.max(0, extra);

        double dx = x - cx;
        double dz = z - cz;
        double dy = Math.abs(y - cy);

        // Compares squared horizontal distance with r², so no square root is needed. Radius 42
        // accepts dx=30, dz=29 (1741 ≤ 1764).
        return (dx * dx + dz * dz <= r * r) && (dy <= verticalTolerance);
    }

    public static void actionBar(ServerPlayer player, Component msg) {
        player.m_5661_(msg, true);
    }

    /**
     * Shared by post, patrol-anchor and player records: a dimension key plus a block position.
     */
    public record PostRef(ResourceKey<Level> dimension, BlockPos pos) {
    }

    // 解析维度 ID，格式非法时返回空
    private static Optional<ResourceKey<Level>> tryParseDimension(String dimStr) {
        try {
            // Any exception from building the location or the key, such as an invalid identifier,
            // becomes empty, so bad stored strings read as no binding.
            return Optional.of(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(dimStr)));
        } catch (Exception ignored) {
            return Optional.empty();
        }
    }
}
