/*
 * Holds one boss's settings as a mutable object. The id is set once in the constructor, and every
 * other scalar value has a getter and a setter. The attack and drop lists are created with the
 * object, and their getters hand out the live lists, so callers change them in place.
 */
package me.branovik.custombosses.model;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

/**
 * One boss as saved in its file. The id is fixed; a new definition starts at the defaults that
 * BossManager.loadBosses uses for missing keys.
 */
public final class BossDefinition {

    private final String id;
    private String displayName;
    private EntityType entityType;
    /**
     * Health 100, damage 10 and scale 1.0 hold until a setter changes them; the constructor does
     * not touch them.
     */
    private double maxHealth = 100.0;
    private double attackDamage = 10.0;
    private double scale = 1.0;
    /**
     * Never replaced: getAttacks and getDrops return these lists themselves rather than copies.
     */
    private final List<String> attacks = new ArrayList<>();
    private final List<ItemStack> drops = new ArrayList<>();
    /**
     * Null until a spawn is set with /bossspawn.
     */
    private Location spawnLocation;

    /**
     * Only the id, name and entity type come in here; a caller adds attacks, drops and a spawn
     * afterwards.
     */
    public BossDefinition(String id, String displayName, EntityType entityType) {
        this.id = id;
        this.displayName = displayName;
        this.entityType = entityType;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public EntityType getEntityType() {
        return entityType;
    }

    public void setEntityType(EntityType entityType) {
        this.entityType = entityType;
    }

    public double getMaxHealth() {
        return maxHealth;
    }

    public void setMaxHealth(double maxHealth) {
        this.maxHealth = maxHealth;
    }

    public double getAttackDamage() {
        return attackDamage;
    }

    public void setAttackDamage(double attackDamage) {
        this.attackDamage = attackDamage;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public List<String> getAttacks() {
        return attacks;
    }

    public List<ItemStack> getDrops() {
        return drops;
    }

    public Location getSpawnLocation() {
        return spawnLocation;
    }

    public void setSpawnLocation(Location spawnLocation) {
        this.spawnLocation = spawnLocation;
    }
}
