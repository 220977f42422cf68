/*
 * Inspects the goal selectors of spawned mobs. It checks which goals the mod injects when a mob
 * joins a level and which combat profile ContractCombatProfiles.classify picks for each mob type.
 * goals() keeps each goal's class in selector order, while kinds() reduces f_21345_ to a set.
 * COMMON lists the four mode goals that a plain zombie ends up with exactly. Removing a mob and
 * adding it back shows that rejoining adds no duplicate goals.
 */
package com.cz.contractedguards.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cz.contractedguards.TestWorld;
import com.cz.contractedguards.ai.ContractCombatProfiles.CombatProfile;
import com.cz.contractedguards.ai.goal.ContractBasicMeleeGoal;
import com.cz.contractedguards.ai.goal.ContractCreeperChaseGoal;
import com.cz.contractedguards.ai.goal.ContractFollowOwnerGoal;
import com.cz.contractedguards.ai.goal.ContractGuardPostGoal;
import com.cz.contractedguards.ai.goal.ContractHoldGoal;
import com.cz.contractedguards.ai.goal.ContractNearestMonsterTargetGoal;
import com.cz.contractedguards.ai.goal.ContractOwnerHurtByTargetGoal;
import com.cz.contractedguards.ai.goal.ContractPatrolAnchorGoal;
import com.cz.contractedguards.ai.goal.ContractSlimeContactDamageGoal;
import com.cz.contractedguards.ai.goal.ContractWitchDamagePotionGoal;
import com.cz.contractedguards.ai.goal.ContractWitchSupportAllyGoal;
import com.cz.contractedguards.ai.goal.HostileNearestContractedTargetGoal;
import com.cz.contractedguards.ai.goal.HostileWitchContractedTargetPotionGoal;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.npc.Villager;
import org.junit.jupiter.api.Test;

class ContractGoalsTest {
    /**
     * The four mode goals; list order does not matter where it is compared as a set, but its size
     * is used as a goal count below.
     */
    private static final List<Class<?>> COMMON = List.of(ContractHoldGoal.class, ContractGuardPostGoal.class,
            ContractPatrolAnchorGoal.class, ContractFollowOwnerGoal.class);

    /**
     * Keeps duplicates and selector order, unlike kinds().
     */
    private static List<Class<?>> goals(GoalSelector selector) {
        return selector.m_148105_().stream().map(w -> w.m_26015_().getClass()).collect(Collectors.toList());
    }

    /**
     * The set collapses duplicates, so comparing it shows which goal kinds are present but not how
     * many of each.
     */
    private static Set<Class<?>> kinds(Mob mob) {
        return Set.copyOf(goals(mob.f_21345_));
    }

    @Test
    void joiningALevelAddsTheGoalsOfEachKindOnce() {
        TestWorld world = new TestWorld();
        Mob zombie = world.spawn(EntityType.ZOMBIE, 0, 0, 0);
        assertEquals(Set.copyOf(COMMON), kinds(zombie));
        // The zombie's f_21346_ holds exactly these three targeting goals, in this order.
        assertEquals(List.of(ContractOwnerHurtByTargetGoal.class, ContractNearestMonsterTargetGoal.class,
                HostileNearestContractedTargetGoal.class), goals(zombie.f_21346_));

        Mob witch = world.spawn(EntityType.WITCH, 0, 0, 0);
        assertTrue(kinds(witch).containsAll(List.of(ContractWitchDamagePotionGoal.class,
                HostileWitchContractedTargetPotionGoal.class, ContractWitchSupportAllyGoal.class)));
        assertTrue(kinds(world.spawn(EntityType.CREEPER, 0, 0, 0)).contains(ContractCreeperChaseGoal.class));
        Mob slime = world.spawn(EntityType.SLIME, 0, 0, 0);
        assertTrue(kinds(slime).contains(ContractSlimeContactDamageGoal.class));
        // The slime's contact-damage goal is present, and Slime.SlimeAttackGoal is absent from its
        // goals.
        assertFalse(kinds(slime).contains(Slime.SlimeAttackGoal.class));

        // Contracting a villager adds ContractBasicMeleeGoal, and its f_21346_ holds two entries.
        Villager villager = world.contracted(EntityType.VILLAGER, 0, 0, 0);
        assertTrue(kinds(villager).contains(ContractBasicMeleeGoal.class));
        assertEquals(2, villager.f_21346_.m_148105_().size());

        // After leaving and rejoining the level, f_21345_ holds COMMON.size() + 1 = 5 entries and
        // f_21346_ still 2, so a second join duplicates nothing.
        world.level.removeEntity(villager);
        world.level.m_7967_(villager);
        assertEquals(COMMON.size() + 1, villager.f_21345_.m_148105_().size());
        assertEquals(2, villager.f_21346_.m_148105_().size());
    }

    @Test
    void eachKindHasItsCombatProfile() {
        TestWorld world = new TestWorld();
        // Each spawned type maps to its own profile. Creeper, witch and magma cube get custom
        // profiles, the snow golem is marked as needing custom handling, the zombie counts as
        // vanilla-melee-safe and the villager falls back to melee.
        assertEquals(CombatProfile.CUSTOM_CREEPER, ContractCombatProfiles.classify(world.spawn(EntityType.CREEPER, 0, 0, 0)));
        assertEquals(CombatProfile.CUSTOM_WITCH, ContractCombatProfiles.classify(world.spawn(EntityType.WITCH, 0, 0, 0)));
        assertEquals(CombatProfile.CUSTOM_SLIME_CONTACT, ContractCombatProfiles.classify(world.spawn(EntityType.MAGMA_CUBE, 0, 0, 0)));
        assertEquals(CombatProfile.NO_DAMAGE_PROJECTILE_NEEDS_CUSTOM, ContractCombatProfiles.classify(world.spawn(EntityType.SNOW_GOLEM, 0, 0, 0)));
        assertEquals(CombatProfile.VANILLA_MELEE_SAFE, ContractCombatProfiles.classify(world.spawn(EntityType.ZOMBIE, 0, 0, 0)));
        assertEquals(CombatProfile.FALLBACK_MELEE, ContractCombatProfiles.classify(world.spawn(EntityType.VILLAGER, 0, 0, 0)));
        // The snow golem's profile counts as special combat while the villager's fallback profile
        // does not.
        assertTrue(ContractCombatProfiles.isSpecialCombatMob(CombatProfile.NO_DAMAGE_PROJECTILE_NEEDS_CUSTOM));
        assertFalse(ContractCombatProfiles.isSpecialCombatMob(CombatProfile.FALLBACK_MELEE));
    }
}
