/*
 * Decides whether a newly summoned mob should take on its summoner's contract, and logs each
 * attempt at debug level. tryInheritFromSummoner rejects null input, mobs that already have a
 * contract and any type isKnownSummonedMob refuses. It then uses findSummoner to locate the
 * summoner, and ContractUtil copies the contract. Only Vex is recognised, so isKnownSummonedMob
 * and findSummoner must be extended together to support another summoned type.
 */
package com.cz.contractedguards.contract;

import com.mojang.logging.LogUtils;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Vex;

import org.slf4j.Logger;

public final class ContractSummonInheritanceTracker {
    private static final Logger LOGGER = LogUtils.getLogger();

    private ContractSummonInheritanceTracker() {
    }

    public static boolean tryInheritFromSummoner(Mob child, ServerLevel level) {
        if (child == null || level == null) {
            return false;
        }
        // Returning false here keeps this method from ever replacing a contract the child already
        // has.
        if (ContractUtil.isContracted(child)) {
            return false;
        }
        if (!isKnownSummonedMob(child)) {
            return false;
        }

        Optional<LivingEntity> summonerOpt = findSummoner(child);
        if (summonerOpt.isEmpty()) {
            // A Vex with no summoner is still logged, with both summoner and owner shown as
            // "none".
            logResult(child, null, false);
            return false;
        }

        LivingEntity summoner = summonerOpt.get();
        // The && short-circuits, so ContractUtil is called only when summoner.m_9236_() is the
        // same object as level; otherwise inherited is false.
        boolean inherited = summoner.m_9236_() == level
            && ContractUtil.inheritContractFromSummoner(summoner, child);
        logResult(child, summoner, inherited);
        return inherited;
    }

    public static boolean isKnownSummonedMob(Entity child) {
        return child instanceof Vex;
    }

    public static Optional<LivingEntity> findSummoner(Entity child) {
        if (child instanceof Vex vex) {
            // ofNullable turns a null result into an empty Optional instead of throwing.
            return Optional.ofNullable(vex.m_19749_());
        }
        return Optional.empty();
    }

    private static void logResult(Entity child, LivingEntity summoner, boolean inherited) {
        String childType = entityTypeId(child);
        String summonerType = summoner != null ? entityTypeId(summoner) : "none";
        String ownerUuid = summoner != null
            ? ContractUtil.getOwnerUUID(summoner).map(UUID::toString).orElse("none")
            : "none";
        LOGGER.debug(
            "Summon contract inheritance: child={}, summoner={}, ownerUuid={}, inherited={}",
            childType,
            summonerType,
            ownerUuid,
            inherited
        );
    }

    private static String entityTypeId(Entity entity) {
        return String.valueOf(BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()));
    }
}
