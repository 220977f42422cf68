// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation();
    private final LookControl lookControl = new LookControl();
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean aggressive;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public LivingEntity m_5448_() {
        return target;
    }

    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    public LookControl m_21563_() {
        return lookControl;
    }

    public void m_21530_() {
        persistenceRequired = true;
    }

    public void m_146915_(boolean persistent) {
        persistenceRequired = persistent;
    }

    public boolean isPersistenceRequired() {
        return persistenceRequired;
    }

    public void m_21561_(boolean aggressive) {
        this.aggressive = aggressive;
    }

    /** A melee hit for the mob's attack damage. */
    public boolean m_7327_(Entity target) {
        // Unlike the game's Mob, which also adds enchantment damage, knockback and Fire Aspect,
        // this stub deals only the attack-damage attribute.
        float damage = (float) m_21051_(Attributes.f_22281_).m_22135_();
        boolean hurt = target instanceof LivingEntity living && living.m_6469_(m_269291_().m_269333_(this), damage);
        if (hurt) {
            m_21335_(target);
        }
        return hurt;
    }

    /** On a server level: the target selector, then the goal selector. */
    @Override
    protected void aiStep() {
        // This runs only the two selectors and skips super.aiStep; in the game they tick from
        // serverAiStep.
        if (m_9236_() instanceof ServerLevel) {
            f_21346_.tick();
            f_21345_.tick();
        }
    }
}
