/*
 * Holds pending contract hand-offs from a registered contracted mob so that mobs of the same type
 * appearing near it soon after can claim a copy of its contract. registerPendingSameTypeChildren,
 * or its slime-only wrapper, runs first and stores a snapshot of the parent's contract data with a
 * child budget, an expiry game time and a match radius. tryInheritFromRecentSplit later applies
 * the nearest eligible snapshot to an uncontracted child and spends one unit of that entry's
 * budget. All entries live in one static map keyed by dimension, which both entry points prune of
 * expired or exhausted entries.
 */
package com.cz.contractedguards.contract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class ContractInheritanceTracker {
    /**
     * These defaults are used only by registerKnownSplitCapableChildren; the 20-tick lifetime sits
     * inside the 1 to 40 range that clampTtl enforces.
     */
    private static final int DEFAULT_MAX_CHILDREN = 8;
    private static final int DEFAULT_TTL_TICKS = 20;
    private static final double DEFAULT_MATCH_RADIUS = 6.0D;

    /**
     * One list per dimension key; a list that becomes empty is removed from the map, by the purge
     * or after a claim.
     */
    private static final Map<ResourceKey<Level>, List<PendingInheritance>> PENDING = new HashMap<>();

    private ContractInheritanceTracker() {
    }

    public static boolean isKnownSplitCapable(Mob mob) {
        return mob instanceof Slime;
    }

    public static boolean registerPendingSameTypeChildren(
        Mob parent,
        int maxChildren,
        int ttlTicks,
        double radius
    ) {
        if (parent == null) {
            return false;
        }
        // Anything not on a server level is refused, so entries are only recorded server-side.
        if (!(parent.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        if (!ContractUtil.isContracted(parent)) {
            return false;
        }

        Optional<CompoundTag> contractRoot = ContractUtil.copyContractRoot(parent);
        if (contractRoot.isEmpty()) {
            return false;
        }

        // Non-slimes carry -1, which skips both this check and the later child-size filter; a
        // slime whose value is 1 registers nothing.
        int parentSlimeSize = parent instanceof Slime slime ? slime.m_33632_() : -1;
        if (parentSlimeSize > 0 && parentSlimeSize <= 1) {
            return false;
        }

        // Inputs are clamped rather than rejected, e.g. maxChildren 0 gives budget 1, ttlTicks 100
        // gives 40, radius 0.5 gives 1.0.
        int budget = Math.max(1, maxChildren);
        int ttl = clampTtl(ttlTicks);
        double matchRadius = Math.max(1.0D, radius);
        long expireGameTime = level.m_46467_() + ttl;

        PendingInheritance pending = new PendingInheritance(
            level.m_46472_(),
            parent.m_6095_(),
            parent.m_20182_(),
            contractRoot.get().m_6426_(),
            expireGameTime,
            budget,
            parent.m_20148_(),
            parentSlimeSize,
            matchRadius
        );

        // The purge runs after the add, and the new entry survives it because its expiry is at
        // least one tick ahead.
        PENDING.computeIfAbsent(level.m_46472_(), key -> new ArrayList<>()).add(pending);
        purgeExpired(level.m_46467_());
        return true;
    }

    public static boolean tryInheritFromRecentSplit(Mob child, ServerLevel level) {
        if (child == null || level == null) {
            return false;
        }
        // A child that already has a contract is never overwritten.
        if (ContractUtil.isContracted(child)) {
            return false;
        }

        purgeExpired(level.m_46467_());

        List<PendingInheritance> entries = PENDING.get(level.m_46472_());
        if (entries == null || entries.isEmpty()) {
            return false;
        }

        Vec3 childPos = child.m_20182_();
        PendingInheritance best = null;
        int bestIndex = -1;
        double bestDistanceSqr = Double.MAX_VALUE;
        long gameTime = level.m_46467_();

        // Keeps the nearest entry that passes every filter; on equal distance the earlier index
        // wins because the comparison is strict.
        for (int i = 0; i < entries.size(); i++) {
            PendingInheritance pending = entries.get(i);
            if (pending.isExpired(gameTime)) {
                continue;
            }
            if (pending.remainingChildrenBudget() <= 0) {
                continue;
            }
            if (pending.entityType() != child.m_6095_()) {
                continue;
            }

            double distanceSqr = distanceSqr(pending.deathPos(), childPos);
            double radius = pending.matchRadius();
            // Squared distances are compared, e.g. radius 6 gives a limit of 36, and a child
            // offset by (3, 4, 0) gives 25 and matches.
            if (distanceSqr > radius * radius) {
                continue;
            }

            // When the parent value is above 1, a slime child must be strictly smaller: parent 4
            // rejects a child of 4 but accepts 2.
            if (child instanceof Slime childSlime && pending.parentSlimeSize() > 1) {
                if (childSlime.m_33632_() >= pending.parentSlimeSize()) {
                    continue;
                }
            }

            if (distanceSqr < bestDistanceSqr) {
                bestDistanceSqr = distanceSqr;
                best = pending;
                bestIndex = i;
            }
        }

        if (best == null) {
            return false;
        }

        ContractUtil.applyContractRoot(child, best.contractRootCopy());
        // The record is immutable, so a reduced copy replaces it at the same index; the index is
        // still valid since the list was not changed during the scan.
        PendingInheritance updated = best.withRemainingChildrenBudget(best.remainingChildrenBudget() - 1);
        if (updated.remainingChildrenBudget() <= 0) {
            entries.remove(bestIndex);
        } else {
            entries.set(bestIndex, updated);
        }
        if (entries.isEmpty()) {
            PENDING.remove(level.m_46472_());
        }
        return true;
    }

    public static boolean registerKnownSplitCapableChildren(Mob parent) {
        if (!isKnownSplitCapable(parent)) {
            return false;
        }
        return registerPendingSameTypeChildren(parent, DEFAULT_MAX_CHILDREN, DEFAULT_TTL_TICKS, DEFAULT_MATCH_RADIUS);
    }

    private static int clampTtl(int ttlTicks) {
        // Limits the lifetime to between 1 and 40 ticks.
        return Math.max(1, Math.min(ttlTicks, 40));
    }

    private static double distanceSqr(Vec3 a, Vec3 b) {
        double dx = a.f_82479_ - b.f_82479_;
        double dy = a.f_82480_ - b.f_82480_;
        double dz = a.f_82481_ - b.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    private static void purgeExpired(long gameTime) {
        Iterator<Map.Entry<ResourceKey<Level>, List<PendingInheritance>>> it = PENDING.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<ResourceKey<Level>, List<PendingInheritance>> entry = it.next();
            List<PendingInheritance> list = entry.getValue();
            // Entries with no budget left are dropped as well as expired ones.
            list.removeIf(pending -> pending.isExpired(gameTime) || pending.remainingChildrenBudget() <= 0);
            if (list.isEmpty()) {
                it.remove();
            }
        }
    }

    private record PendingInheritance(
        ResourceKey<Level> dimension,
        EntityType<?> entityType,
        Vec3 deathPos,
        CompoundTag contractRootCopy,
        long expireGameTime,
        int remainingChildrenBudget,
        UUID parentUuid,
        int parentSlimeSize,
        double matchRadius
    ) {
        boolean isExpired(long gameTime) {
            // Strictly greater, so an entry can still be claimed on its expiry tick itself.
            return gameTime > this.expireGameTime;
        }

        PendingInheritance withRemainingChildrenBudget(int newBudget) {
            return new PendingInheritance(
                this.dimension,
                this.entityType,
                this.deathPos,
                this.contractRootCopy,
                this.expireGameTime,
                newBudget,
                this.parentUuid,
                this.parentSlimeSize,
                this.matchRadius
            );
        }
    }
}
