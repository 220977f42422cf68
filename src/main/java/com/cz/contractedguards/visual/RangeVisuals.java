/*
 * Draws particle rings around guard posts and patrol anchors, sending each particle through a
 * single ServerPlayer. The pulse methods store one timed Task per player. Each call to tick for
 * that player advances the task, drawing a ring and four pillars every interval until the task
 * runs out or the player changes dimension. The same call, when f_19797_ is a multiple of 20, also
 * draws fainter rings for the player's bound post and patrol while a contract sigil is held.
 */
package com.cz.contractedguards.visual;

import com.cz.contractedguards.contract.ContractUtil;
import com.cz.contractedguards.registry.ModItems;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public final class RangeVisuals {
    private RangeVisuals() {}

    /**
     * Timed pulse state. The constructor clamps radius to at least 2, and duration and interval to
     * at least 1, so the modulo in tick never divides by zero.
     */
    private static final class Task {
        final ResourceKey<Level> dim;
        final BlockPos center;
        final int radius;
        final ParticleOptions particle;
        final int interval; // ticks between emissions
        int remaining;
        int tick;
        Task(ResourceKey<Level> dim, BlockPos center, int radius, ParticleOptions particle, int durationTicks, int interval) {
            this.dim = dim;
            this.center = center;
            this.radius = Math.max(2, radius);
            this.particle = particle;
            this.remaining = Math.max(1, durationTicks);
            this.interval = Math.max(1, interval);
        }
    }

    // One task per player; new pulses replace the previous task
    private static final Map<UUID, Task> TASKS = new ConcurrentHashMap<>();

    public static void pulseGuardPost(ServerPlayer sp, BlockPos center, int radius) {
        // A 100-tick pulse that draws every 10 ticks. The put discards any pulse already running
        // for this player, including a patrol pulse.
        TASKS.put(sp.m_20148_(), new Task(sp.m_9236_().m_46472_(), center, radius, ParticleTypes.f_123744_, 100, 10));
    }

    public static void pulsePatrol(ServerPlayer sp, BlockPos center, int radius) {
        TASKS.put(sp.m_20148_(), new Task(sp.m_9236_().m_46472_(), center, radius, ParticleTypes.f_123809_, 100, 10));
    }

    public static void tick(ServerPlayer sp) {
        // Emit active task if present
        Task t = TASKS.get(sp.m_20148_());
        if (t != null) {
            // Comparing dimension keys stops a pulse from one dimension being drawn at the same
            // coordinates in another.
            if (!sp.m_9236_().m_46472_().equals(t.dim)) {
                // Dimension changed; drop task
                TASKS.remove(sp.m_20148_());
            } else {
                // With a duration of 100 and an interval of 10, drawing happens at ticks 10, 20
                // through 90. At tick 100, remaining reaches 0 and the task is removed before it
                // can draw, so there are nine draws.
                t.tick++;
                t.remaining--;
                if (t.remaining <= 0) {
                    TASKS.remove(sp.m_20148_());
                } else if (t.tick % t.interval == 0) {
                    spawnRing(sp, t.center, t.radius, t.particle, pointsFor(t.radius, true));
                    spawnCardinalPillars(sp, t.center, t.radius, t.particle);
                }
            }
        }

        // Sigil hold feedback: periodically show current bound post/patrol if holding sigil
        if ((sp.f_19797_ % 20) != 0) return; // once per second
        if (!isHoldingSigil(sp)) return;
        if (!(sp.m_9236_() instanceof ServerLevel level)) return;

        // Guard post binding (visible ring)
        Optional<ContractUtil.PostRef> ref = ContractUtil.getPlayerCurrentPost(sp);
        // A ring is drawn only if the binding is in the player's current dimension and still
        // valid, and m_123331_ is within 128*128 = 16384. A radius that cannot be read falls back
        // to 16.
        if (ref.isPresent() && ref.get().dimension().equals(sp.m_9236_().m_46472_())) {
            BlockPos p = ref.get().pos();
            if (ContractUtil.isValidGuardPost(level, ref.get())) {
                int radius = ContractUtil.tryGetGuardPostRadius(level, p).orElse(16);
                if (sp.m_20183_().m_123331_(p) <= 128 * 128) { // only nearby
                    spawnRing(sp, p, radius, ParticleTypes.f_123744_, pointsFor(radius, false));
                }
            }
        }

        // Patrol binding (visible ring)
        Optional<ContractUtil.PostRef> aref = ContractUtil.getPlayerCurrentPatrol(sp);
        // These are the same checks as for the post, done independently, so both rings can appear
        // in one pass.
        if (aref.isPresent() && aref.get().dimension().equals(sp.m_9236_().m_46472_())) {
            BlockPos p = aref.get().pos();
            if (ContractUtil.isValidPatrolAnchor(level, aref.get())) {
                int radius = ContractUtil.tryGetPatrolAnchorRadius(level, p).orElse(16);
                if (sp.m_20183_().m_123331_(p) <= 128 * 128) { // only nearby
                    spawnRing(sp, p, radius, ParticleTypes.f_123809_, pointsFor(radius, false));
                }
            }
        }
    }

    private static boolean isHoldingSigil(ServerPlayer sp) {
        return sp.m_21205_().m_150930_(ModItems.CONTRACT_SIGIL.get()) ||
               sp.m_21206_().m_150930_(ModItems.CONTRACT_SIGIL.get());
    }

    /**
     * Pulse rings get radius*2 points clamped to 36..96, and hold rings get the radius clamped to
     * 24..60. For example, radius 10 gives 36 or 24, radius 30 gives 60 or 30, and radius 80 gives
     * 96 or 60.
     */
    private static int pointsFor(int radius, boolean strong) {
        // Scale number of particles with radius, capped
        return strong ? Math.min(96, Math.max(36, radius * 2)) : Math.min(60, Math.max(24, radius));
    }

    /**
     * Points are spaced evenly by angle around the block's centre, at least 12 of them. For radius
     * 16 the ring sits at 15.65, and any radius below 2.35 is held at 2.
     */
    private static void spawnRing(ServerPlayer sp, BlockPos center, int radius, ParticleOptions particle, int points) {
        double cx = center.m_123341_() + 0.5;
        double cz = center.m_123343_() + 0.5;
        double cy = center.m_123342_() + 0.2; // slightly above ground
        double r = Math.max(2.0, radius - 0.35); // stand inside the border visually
        int n = Math.max(12, points);
        for (int i = 0; i < n; i++) {
            double ang = (Math.PI * 2) * (i / (double) n);
            double x = cx + Math.cos(ang) * r;
            double z = cz + Math.sin(ang) * r;
            sendParticle(sp, particle, x, cy, z);
        }
    }

    // Add a few pillars at cardinal points for emphasis (pulse only)
    private static void spawnCardinalPillars(ServerPlayer sp, BlockPos center, int radius, ParticleOptions particle) {
        double cx = center.m_123341_() + 0.5;
        double cz = center.m_123343_() + 0.5;
        double r = Math.max(2.0, radius - 0.35);
        double baseY = center.m_123342_() + 0.15;
        // The four unit offsets place one column each at +x, -x, +z and -z on the ring radius.
        // Each column is three particles tall, at 0.15, 0.50 and 0.85 above the block's base.
        double[][] dirs = new double[][]{{1,0},{-1,0},{0,1},{0,-1}};
        for (double[] d : dirs) {
            double x = cx + d[0] * r;
            double z = cz + d[1] * r;
            for (int k = 0; k < 3; k++) {
                sendParticle(sp, particle, x, baseY + k * 0.35, z);
            }
        }
    }

    private static void sendParticle(ServerPlayer sp, ParticleOptions particle, double x, double y, double z) {
        // Each packet carries one particle with zero spread, zero speed and a count of 1, so it
        // lands exactly on the computed point.
        sp.f_8906_.m_9829_(new ClientboundLevelParticlesPacket(particle, false, x, y, z, 0, 0, 0, 0, 1));
    }
}
