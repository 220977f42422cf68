/*
 * Connects Forge game events to the contract system. When a mob joins a server level it first
 * tries to inherit a contract from ContractInheritanceTracker, whose split data the death handler
 * feeds, and then from ContractSummonInheritanceTracker, before AI goals are injected. Conversion
 * copies the contract root onto the new mob, and tick handlers drive ContractedTick and
 * RangeVisuals. The attack and hurt handlers trace the damage back to a Mob, then cancel friendly
 * fire and contracted-witch hits on contracted villagers. The hurt handler also lifts snow golem
 * damage and turns monsters toward contracted attackers.
 */
package com.cz.contractedguards.event;

import com.cz.contractedguards.ai.ContractAI;
import com.cz.contractedguards.ai.ContractedTick;
import com.cz.contractedguards.contract.ContractInheritanceTracker;
import com.cz.contractedguards.contract.ContractSummonInheritanceTracker;
import com.cz.contractedguards.contract.ContractUtil;
import com.cz.contractedguards.registry.ModItems;
import com.cz.contractedguards.visual.RangeVisuals;
import com.cz.contractedguards.world.item.ContractSigilItem;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingConversionEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "contractedguards", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ForgeEvents {
    /**
     * Only mobs in a ServerLevel go further, and injectGoals runs for each of them whether or not
     * either inheritance step succeeded.
     */
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) {
            return;
        }
        if (event.getLevel() instanceof ServerLevel level && event.getEntity() instanceof Mob mob) {
            boolean inherited = ContractInheritanceTracker.tryInheritFromRecentSplit(mob, level);
            if (!inherited) {
                // Summoner inheritance is tried only when split inheritance returned false, so a
                // mob that took a contract from a split is not matched to a summoner as well.
                ContractSummonInheritanceTracker.tryInheritFromSummoner(mob, level);
            }
            ContractAI.injectGoals(mob);
        }
    }

    /**
     * Passes each dying Mob in a ServerLevel to ContractInheritanceTracker, the same tracker the
     * join handler asks first through tryInheritFromRecentSplit.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        if (event.getEntity() instanceof Mob mob) {
            if (!(mob.m_9236_() instanceof ServerLevel)) {
                return;
            }
            ContractInheritanceTracker.registerKnownSplitCapableChildren(mob);
        }
    }

    /**
     * Handles the Post phase, where both the original and the outcome exist; if copyContractRoot
     * yields an empty Optional, nothing is copied and no goals are injected here.
     */
    @SubscribeEvent
    public static void onLivingConversion(LivingConversionEvent.Post event) {
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        if (event.getEntity() instanceof Mob original) {
            if (event.getOutcome() instanceof Mob outcome) {
                ContractUtil.copyContractRoot(original).ifPresent(root -> {
                    ContractUtil.applyContractRoot(outcome, root);
                    // Goals are injected after applyContractRoot, so the outcome already carries
                    // the contract data when injectGoals runs.
                    ContractAI.injectGoals(outcome);
                });
            }
        }
    }

    /**
     * Fires for every living entity on every tick, but only Mob instances are passed on to
     * ContractedTick.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity e = event.getEntity();
        if (e.m_9236_().f_46443_) {
            return;
        }
        if (e instanceof Mob mob) {
            ContractedTick.tick(mob);
        }
    }

    /**
     * The witch check comes first and cancels without looking further; friendly fire is tested
     * only for contracted attackers here, and a null attacker from resolveMobSource leaves the
     * event alone.
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        Mob attacker = resolveMobSource(event.getSource());
        if (attacker == null) {
            return;
        }
        LivingEntity victim = event.getEntity();
        if (shouldCancelContractedWitchVsContractedVillager(attacker, victim)) {
            event.setCanceled(true);
            return;
        }
        if (!ContractUtil.isContracted(attacker)) {
            return;
        }
        if (ContractUtil.isFriendlyFire(attacker, victim)) {
            event.setCanceled(true);
        }
    }

    /**
     * An event that is already canceled is skipped, and the same cancel rules are checked again at
     * the hurt stage. Unlike onLivingAttack, isFriendlyFire is asked before the attacker is known
     * to be contracted.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.isCanceled()) {
            return;
        }
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        Mob attacker = resolveMobSource(event.getSource());
        if (attacker == null) {
            return;
        }
        LivingEntity victim = event.getEntity();

        if (shouldCancelContractedWitchVsContractedVillager(attacker, victim)) {
            event.setCanceled(true);
            return;
        }

        if (ContractUtil.isFriendlyFire(attacker, victim)) {
            event.setCanceled(true);
            return;
        }

        if (shouldBoostSnowGolemDamage(attacker, victim)) {
            // The amount becomes a floor rather than a flat value, so 0.0 becomes 1.5 while 3.0
            // stays 3.0.
            event.setAmount(Math.max(event.getAmount(), 1.5F));
        }

        if (!ContractUtil.isContracted(attacker)) {
            return;
        }

        // Only non-contracted Enemy mobs are turned toward the attacker; victims that are not Mob
        // instances are left untouched.
        if (victim instanceof Mob victimMob) {
            // Promote the attacking mob as an aggro source against monsters.
            if (!(victimMob instanceof Enemy)) {
                return;
            }
            if (ContractUtil.isContracted(victimMob)) {
                return;
            }
            LivingEntity currentTarget = victimMob.m_5448_();
            // A Player target keeps the monster's attention unless its m_5833_() or m_7500_()
            // returns true; a target that is not a player, or no target at all, is replaced.
            if (currentTarget instanceof Player playerTarget
                    && (!playerTarget.m_5833_() && !playerTarget.m_7500_())) {
                return;
            }
            victimMob.m_6710_(attacker);
        }
    }

    /**
     * Acts only when a ServerPlayer uses the CONTRACT_SIGIL item on a Mob. A PASS result leaves
     * the event running normally, while any other result is set as the cancellation result and
     * cancels the event, so the default interaction does not also run.
     */
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.isCanceled()) {
            return;
        }
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        if (event.getEntity() instanceof ServerPlayer sp) {
            if (event.getTarget() instanceof Mob mob) {
                ItemStack stack = event.getEntity().m_21120_(event.getHand());
                if (!stack.m_150930_(ModItems.CONTRACT_SIGIL.get())) {
                    return;
                }
                InteractionResult result = ContractSigilItem.handleMobInteraction(stack, sp, mob, event.getHand());
                if (result != InteractionResult.PASS) {
                    event.setCancellationResult(result);
                    event.setCanceled(true);
                }
            }
        }
    }

    /**
     * PlayerTickEvent fires in both START and END phases, and filtering to END makes
     * RangeVisuals.tick run once per player per tick.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (event.player.m_9236_().f_46443_) {
            return;
        }
        if (event.player instanceof ServerPlayer sp) {
            RangeVisuals.tick(sp);
        }
    }

    /**
     * Checks in a fixed order: the m_7639_ entity first, then a Projectile from m_7640_ whose
     * m_19749_ owner is a Mob, then m_7640_ itself as a Mob. It returns null when the source is
     * null or none of these is a Mob, for example when each entity involved is a Player.
     */
    private static Mob resolveMobSource(DamageSource source) {
        if (source == null) {
            return null;
        }
        if (source.m_7639_() instanceof Mob mob) {
            return mob;
        }
        if (source.m_7640_() instanceof Projectile projectile && projectile.m_19749_() instanceof Mob owner) {
            return owner;
        }
        if (source.m_7640_() instanceof Mob sourceMob) {
            return sourceMob;
        }
        return null;
    }

    /**
     * Only onLivingHurt uses this, and it raises the damage to at least 1.5 when the result is
     * true.
     */
    private static boolean shouldBoostSnowGolemDamage(Mob attacker, LivingEntity victim) {
        if (!(attacker instanceof SnowGolem)) {
            return false;
        }
        // Any snow golem hitting a contracted mob, or a contracted snow golem hitting a monster.
        return ContractUtil.isContracted(victim)
                || (ContractUtil.isContracted(attacker) && victim instanceof Enemy);
    }

    /**
     * All three conditions must hold, and both damage handlers cancel on a true result before any
     * friendly-fire rule is checked.
     */
    private static boolean shouldCancelContractedWitchVsContractedVillager(Mob attacker, LivingEntity victim) {
        return attacker instanceof Witch && ContractUtil.isContracted(attacker) && ContractUtil.isContractedVillager(victim);
    }
}
