/*
 * Makes a contracted mob in patrol mode walk a ring of eight waypoints around its patrol anchor,
 * but only while it has no living target. Each tick, the anchor and effective radius are read
 * again from ContractUtil. A mob outside 1.30 times the squared radius walks straight back to the
 * anchor. Otherwise it waits out an idle cooldown, then heads for the next ring point, or for a
 * random spot in the square around the anchor if no standable block is found there. Waypoint
 * index, direction and both countdowns persist between ticks.
 */
package com.cz.contractedguards.ai.goal;

import com.cz.contractedguards.contract.ContractMode;
import com.cz.contractedguards.contract.ContractUtil;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ContractPatrolAnchorGoal extends Goal {
    private final Mob mob;
    /**
     * Ticks left before the next waypoint is picked; it counts down only while the mob is inside
     * the return threshold.
     */
    private int idleCooldown = 0;

    private int waypointIndex = 0;
    // Walking direction around the ring, kept for a while before it may change
    private boolean clockwise = true;
    /**
     * This starts at 0, so the first waypoint tick always rolls a direction.
     */
    private int dirKeepTicks = 0;

    public ContractPatrolAnchorGoal(Mob mob) {
        this.mob = mob;
        // Only MOVE is claimed, so goals using other flags can run alongside this one.
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (!ContractUtil.isContracted(mob)) return false;
        if (ContractUtil.getMode(mob) != ContractMode.PATROL) return false;
        if (!(mob.m_9236_() instanceof ServerLevel serverLevel)) return false;

        LivingEntity t = mob.m_5448_();
        // A live target takes priority, so patrolling yields to combat movement.
        if (t != null && t.m_6084_()) return false;

        return ContractUtil.getValidPatrolAnchor(mob, serverLevel).isPresent();
    }

    @Override
    public boolean m_8045_() {
        LivingEntity t = mob.m_5448_();
        if (t != null && t.m_6084_()) return false;
        // After the target check, this reuses the full start test, so losing the contract, the
        // mode or the anchor ends the goal.
        return m_8036_();
    }

    @Override
    public void m_8037_() {
        if (!(mob.m_9236_() instanceof ServerLevel serverLevel)) return;

        var anchorOpt = ContractUtil.getValidPatrolAnchor(mob, serverLevel);
        if (anchorOpt.isEmpty()) return;

        BlockPos patrolAnchor = anchorOpt.get().pos();
        int range = ContractUtil.getEffectivePatrolRadius(mob, serverLevel);

        double distSq = mob.m_20183_().m_123331_(patrolAnchor);
        double maxDistSq = (double) range * range;

        // If well outside the anchor circle, walk back toward the anchor.
        if (distSq > maxDistSq * 1.30D) {
            // It aims one block above the anchor block's centre, at speed 1.15 against the 1.0
            // used for waypoints.
            mob.m_21573_().m_26519_(patrolAnchor.m_123341_() + 0.5D, patrolAnchor.m_123342_() + 1.0D, patrolAnchor.m_123343_() + 0.5D, 1.15D);
            return;
        }

        // Wait out the idle cooldown between waypoints.
        if (idleCooldown > 0) {
            idleCooldown--;
            return;
        }

        // Pick a new direction every now and then.
        if (dirKeepTicks <= 0) {
            clockwise = mob.m_217043_().m_188499_();
            dirKeepTicks = 120 + mob.m_217043_().m_188503_(160); // 6-14s
        }
        dirKeepTicks--;

        // Generate a loop/ring waypoint around the anchor.
        final int points = 8;
        int step = clockwise ? 1 : -1;
        waypointIndex = (waypointIndex + step) % points;
        // Java's % keeps the sign, so stepping back from 0 gives -1, which becomes 7 here.
        if (waypointIndex < 0) waypointIndex += points;

        // The ring radius is range minus 2 but never below 4: radius 3 gives 4 and radius 10 gives
        // 8.
        int ring = Math.max(4, range - 2);
        double theta = (Math.PI * 2.0D) * (waypointIndex / (double) points);
        int tx = patrolAnchor.m_123341_() + (int) Math.round(Math.cos(theta) * ring);
        // For example, with index 2, theta is π/2 and a ring of 8 gives an x offset of 0 and a z
        // offset of +8.
        int tz = patrolAnchor.m_123343_() + (int) Math.round(Math.sin(theta) * ring);

        BlockPos target = findStandable(serverLevel, tx, patrolAnchor.m_123342_(), tz);

        // Fallback: a random spot within the square around the anchor.
        if (target == null) {
            // Each offset is uniform in [-range, range].
            int rx = mob.m_217043_().m_188503_(range * 2 + 1) - range;
            int rz = mob.m_217043_().m_188503_(range * 2 + 1) - range;
            target = findStandable(serverLevel, patrolAnchor.m_123341_() + rx, patrolAnchor.m_123342_(), patrolAnchor.m_123343_() + rz);
        }

        if (target != null) {
            mob.m_21573_().m_26519_(target.m_123341_() + 0.5D, target.m_123342_(), target.m_123343_() + 0.5D, 1.0D);
        }

        // Wait a little before picking the next waypoint.
        idleCooldown = 28 + mob.m_217043_().m_188503_(42);
    }

    @Override
    public boolean m_6767_() {
        // This reports the goal as not interruptible.
        return false;
    }

    private static BlockPos findStandable(ServerLevel level, int x, int baseY, int z) {
        // Search from above downward for two free blocks with a floor beneath.
        for (int dy = 12; dy >= -12; dy--) {
            int y = baseY + dy;
            BlockPos feet = new BlockPos(x, y, z);
            BlockPos head = feet.m_7494_();
            BlockPos below = feet.m_7495_();

            if (!isEmptyCollision(level, feet)) continue;
            if (!isEmptyCollision(level, head)) continue;
            if (isEmptyCollision(level, below)) continue; // no floor
            return feet;
        }

        // Fallback: motion-blocking surface.
        int surface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos feet = new BlockPos(x, surface, z);
        BlockPos head = feet.m_7494_();
        BlockPos below = feet.m_7495_();
        if (isEmptyCollision(level, feet) && isEmptyCollision(level, head) && !isEmptyCollision(level, below)) {
            return feet;
        }

        return null;
    }

    private static boolean isEmptyCollision(ServerLevel level, BlockPos pos) {
        VoxelShape shape = level.m_8055_(pos).m_60812_(level, pos);
        // An empty collision shape means nothing blocks an entity there, even if the block is not
        // air.
        return shape.m_83281_();
    }
}
