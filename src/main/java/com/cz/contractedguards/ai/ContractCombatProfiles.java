/*
 * Maps a mob's runtime type to a single CombatProfile, which ContractAI uses to choose goals. The
 * checks run in a fixed order and the first match wins, so a mob that matches several tests gets
 * the earliest profile.
 */
package com.cz.contractedguards.ai;

import com.cz.contractedguards.contract.ContractUtil;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Witch;

/**
 * 按生物类型分类战斗行为。
 * 自定义职业（苦力怕/女巫/史莱姆）最先判断；
 * 无攻击属性的生物注入兜底近战 Goal。
 */
public final class ContractCombatProfiles {
    private ContractCombatProfiles() {}

    public enum CombatProfile {
        /** 自定义苦力怕 AI。 */
        CUSTOM_CREEPER,
        /** 自定义女巫 AI：伤害药水/增益药水。 */
        CUSTOM_WITCH,
        /** 自定义史莱姆接触伤害；移除原版 SlimeAttackGoal。 */
        CUSTOM_SLIME_CONTACT,
        /** 有可用攻击属性的生物，沿用自身近战 AI。 */
        VANILLA_MELEE_SAFE,
        /** 实现 RangedAttackMob 的远程生物，未做专门处理。 */
        VANILLA_RANGED_NEEDS_TEST,
        /** 非战斗npc/无攻击属性，注入兜底 AI。 */
        FALLBACK_MELEE,
        /** 雪傀儡等无伤害远程生物。 */
        NO_DAMAGE_PROJECTILE_NEEDS_CUSTOM
    }

    /** 按运行时类型分类；自定义职业先于原版通用类型判断。 */
    public static CombatProfile classify(Mob mob) {
        if (mob instanceof Creeper) {
            return CombatProfile.CUSTOM_CREEPER;
        }
        // Witch is checked before the RangedAttackMob test; otherwise it could be classed as
        // generic ranged instead of CUSTOM_WITCH.
        if (mob instanceof Witch) {
            return CombatProfile.CUSTOM_WITCH;
        }
        if (mob instanceof Slime) {
            return CombatProfile.CUSTOM_SLIME_CONTACT;
        }
        // SnowGolem must come before RangedAttackMob, or it would fall into
        // VANILLA_RANGED_NEEDS_TEST.
        if (mob instanceof SnowGolem) {
            return CombatProfile.NO_DAMAGE_PROJECTILE_NEEDS_CUSTOM;
        }
        if (mob instanceof RangedAttackMob) {
            return CombatProfile.VANILLA_RANGED_NEEDS_TEST;
        }
        // Only mobs that are neither custom nor ranged reach this point, and attack damage then
        // decides between keeping their own melee and getting the fallback.
        if (ContractUtil.hasUsableAttackDamage(mob)) {
            return CombatProfile.VANILLA_MELEE_SAFE;
        }
        return CombatProfile.FALLBACK_MELEE;
    }

    /** 只有无攻击属性的生物才需要兜底近战。 */
    public static boolean shouldInjectFallbackMelee(CombatProfile profile) {
        return profile == CombatProfile.FALLBACK_MELEE;
    }

    /** 除近战安全与兜底近战外均视为特殊战斗生物。 */
    public static boolean isSpecialCombatMob(CombatProfile profile) {
        // Returns true for five of the seven constants: the three custom profiles, the ranged
        // profile and the snow golem profile.
        return profile != CombatProfile.VANILLA_MELEE_SAFE && profile != CombatProfile.FALLBACK_MELEE;
    }
}
