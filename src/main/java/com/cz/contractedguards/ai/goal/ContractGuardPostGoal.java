/*
 * Keeps a contracted mob in GUARD_POST mode near its post while it has no live target. Each
 * m_8037_ call reads the post and the guard radius through ContractUtil. If the mob is outside the
 * radius it paths straight back; otherwise it walks to a cached stand position and stops once
 * within 2.2 of it. pickStandPos chooses that spot from the eight blocks around the post, then
 * from the post column itself. findStandable scans heights in each column, and isEmptyCollision
 * tests each block.
 */
package com.cz.contractedguards.ai.goal;

import com.cz.contractedguards.contract.ContractMode;
import com.cz.contractedguards.contract.ContractUtil;

import java.util.EnumSet;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ContractGuardPostGoal extends Goal {

    private final Mob mob;
    private final double speed;
    /**
     * A null value forces a fresh pick on the next m_8037_ call, and m_8056_ nulls it so every
     * start re-picks.
     */
    private BlockPos standPos;
    /**
     * Counts calls down to the next re-pick of standPos.
     */
    private int recalcTick = 0;

    public ContractGuardPostGoal(Mob mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (!(mob.m_9236_() instanceof ServerLevel level)) return false;
        if (!ContractUtil.isContracted(mob)) return false;
        if (ContractUtil.getMode(mob) != ContractMode.GUARD_POST) return false;
        if (mob.m_5448_() != null && mob.m_5448_().m_6084_()) return false;
        return ContractUtil.getValidPost(mob, level).isPresent();
    }

    @Override
    public boolean m_8045_() {
        if (mob.m_5448_() != null && mob.m_5448_().m_6084_()) return false;
        return m_8036_();
    }

    @Override
    public void m_8056_() {
        this.standPos = null;
        this.recalcTick = 0;
    }

    @Override
    public boolean m_6767_() {
        return false;
    }

    @Override
    public void m_8037_() {
        if (!(mob.m_9236_() instanceof ServerLevel level)) return;

        Optional<ContractUtil.PostRef> postOpt = ContractUtil.getValidPost(mob, level);
        if (postOpt.isEmpty()) return;
        ContractUtil.PostRef post = postOpt.get();

        BlockPos postPos = post.pos();
        int radius = ContractUtil.getEffectiveGuardRadius(mob, level);
        double dist2 = mob.m_20275_(postPos.m_123341_() + 0.5, postPos.m_123342_() + 0.5, postPos.m_123343_() + 0.5);

        // Squared distances are compared: with radius 8 the mob heads back once dist2 exceeds 64.
        // The destination is the post centre raised by one block.
        if (dist2 > (double) radius * radius) {
            mob.m_21573_().m_26519_(postPos.m_123341_() + 0.5, postPos.m_123342_() + 1.0, postPos.m_123343_() + 0.5, this.speed);
            return;
        }

        // A live target stops the step only inside the radius; outside it, the return path above
        // is still issued.
        if (mob.m_5448_() != null && mob.m_5448_().m_6084_()) return;

        if (this.standPos == null || --this.recalcTick <= 0) {
            this.standPos = pickStandPos(level, postPos);
            // The next re-pick waits 80 calls plus the value from m_188503_(80), so stand spots
            // shift over time.
            this.recalcTick = 80 + level.f_46441_.m_188503_(80);
        }

        BlockPos targetPos = this.standPos != null ? this.standPos : postPos.m_7494_();
        double sx = targetPos.m_123341_() + 0.5;
        double sy = targetPos.m_123342_();
        double sz = targetPos.m_123343_() + 0.5;

        double distSqr = mob.m_20275_(sx, sy, sz);
        // 2.2 squared is 4.84; within that distance the mob is told to stop rather than keep
        // pathing.
        if (distSqr > 2.2 * 2.2) {
            mob.m_21573_().m_26519_(sx, sy, sz, this.speed);
        } else {
            mob.m_21573_().m_26573_();
        }
    }

    private static BlockPos findStandable(ServerLevel level, int x, int baseY, int z) {
        for (int i = 0; i <= 24; ++i) {
            // Across i = 0..24, dy runs 0, -1, 1, -2, 2 … -12, 12, so the 25 heights nearest baseY
            // are tried first.
            int dy = (i % 2 == 0) ? i / 2 : -(i + 1) / 2;
            int y = baseY + dy;
            BlockPos feet = new BlockPos(x, y, z);
            BlockPos head = feet.m_7494_();
            BlockPos below = feet.m_7495_();

            // A spot qualifies when the feet and head blocks have no collision shape and the block
            // below has one.
            if (isEmptyCollision(level, feet) && isEmptyCollision(level, head) && !isEmptyCollision(level, below)) {
                return feet;
            }
        }

        // If no height within 12 of baseY qualifies, the top of the column from the
        // MOTION_BLOCKING_NO_LEAVES heightmap is tried once with the same test.
        int surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos feet = new BlockPos(x, surfaceY, z);
        BlockPos head = feet.m_7494_();
        BlockPos below = feet.m_7495_();
        if (isEmptyCollision(level, feet) && isEmptyCollision(level, head) && !isEmptyCollision(level, below)) {
            return feet;
        }
        // Null tells pickStandPos to move on to the next column.
        return null;
    }

    private static BlockPos pickStandPos(ServerLevel level, BlockPos post) {
        int baseY = post.m_123342_();
        BlockPos[] candidates = new BlockPos[] {
                post.m_122012_(),
                post.m_122029_(),
                post.m_122019_(),
                post.m_122024_(),
                post.m_122012_().m_122029_(),
                post.m_122019_().m_122029_(),
                post.m_122019_().m_122024_(),
                post.m_122012_().m_122024_()
        };

        // Candidates are tried in array order and the first standable one wins, so reordering the
        // array changes where guards stand.
        for (BlockPos c : candidates) {
            BlockPos stand = findStandable(level, c.m_123341_(), baseY, c.m_123343_());
            if (stand != null) {
                return stand;
            }
        }

        BlockPos stand = findStandable(level, post.m_123341_(), baseY, post.m_123343_());
        if (stand != null) {
            return stand;
        }

        // The last resort returns the position from m_7494_ on the post without testing it, so
        // this method never returns null.
        return post.m_7494_();
    }

    private static boolean isEmptyCollision(ServerLevel level, BlockPos pos) {
        // A block counts as empty when the shape from m_60812_ reports m_83281_.
        VoxelShape shape = level.m_8055_(pos).m_60812_(level, pos);
        return shape.m_83281_();
    }
}
