// Stand-in for Minecraft 1.20.1 / Forge 47, not the game.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.MagmaCube;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.level.Level;

/**
 * A kind of entity: its size, its base health and attack damage (negative: it has no attack damage attribute)
 * and how to make one.
 */
public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>("player", null, 0.6F, 1.8F, 20, 1);
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>("zombie", Zombie::new, 0.6F, 1.95F, 20, 3);
    public static final EntityType<Creeper> CREEPER = new EntityType<>("creeper", Creeper::new, 0.6F, 1.7F, 20, -1);
    public static final EntityType<Witch> WITCH = new EntityType<>("witch", Witch::new, 0.6F, 1.95F, 26, -1);
    /**
     * Slime and magma cube keep one size and 16 health here, where the game scales both with each
     * slime's size.
     */
    public static final EntityType<Slime> SLIME = new EntityType<>("slime", Slime::new, 0.51F, 0.51F, 16, 0);
    public static final EntityType<MagmaCube> MAGMA_CUBE = new EntityType<>("magma_cube", MagmaCube::new, 0.51F, 0.51F, 16, 0);
    public static final EntityType<Vex> VEX = new EntityType<>("vex", Vex::new, 0.4F, 0.8F, 14, 4);
    public static final EntityType<Villager> VILLAGER = new EntityType<>("villager", Villager::new, 0.6F, 1.95F, 20, -1);
    public static final EntityType<SnowGolem> SNOW_GOLEM = new EntityType<>("snow_golem", SnowGolem::new, 0.7F, 1.9F, 4, -1);
    public static final EntityType<ThrownPotion> POTION = new EntityType<>("potion", null, 0.25F, 0.25F, 0, -1);

    private final BiFunction<EntityType<T>, Level, T> factory;
    private final float width;
    private final float height;
    private final float maxHealth;
    private final float attackDamage;

    private EntityType(String name, BiFunction<EntityType<T>, Level, T> factory, float width, float height, float maxHealth, float attackDamage) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
        this.attackDamage = attackDamage;
        BuiltInRegistries.f_256780_.register(new ResourceLocation(name), this);
    }

    /**
     * Player has no factory here, so creating one throws NullPointerException, where the game
     * returns null. Potion throws too, though the game can make one.
     */
    public T create(Level level) {
        return factory.apply(this, level);
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public float maxHealth() {
        return maxHealth;
    }

    public float attackDamage() {
        return attackDamage;
    }
}
