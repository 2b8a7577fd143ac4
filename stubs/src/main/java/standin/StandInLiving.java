// Stand-in for the Paper server: a mob with health, attributes and potion effects.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class StandInLiving extends StandInEntity implements LivingEntity {

    private final Map<Attribute, Value> attributes = new LinkedHashMap<>();
    final List<PotionEffect> effects = new ArrayList<>();
    private double health = 20.0;

    StandInLiving(StandInWorld world, EntityType type, Location location) {
        super(world, type, location);
        // Every entity type starts with these same three attributes and values; on Paper each type
        // has its own set and defaults, so here getAttribute gives null for any other attribute.
        attributes.put(Attribute.MAX_HEALTH, new Value(20.0));
        attributes.put(Attribute.ATTACK_DAMAGE, new Value(2.0));
        attributes.put(Attribute.SCALE, new Value(1.0));
    }

    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    double getMaxHealth() {
        return getAttribute(Attribute.MAX_HEALTH).getValue();
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public void setHealth(double value) {
        if (value < 0 || value > getMaxHealth()) {
            throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth() + ", not " + value);
        }
        health = value;
    }

    /**
     * A mob at 0 health dies.
     */
    @Override
    public void damage(double amount) {
        health = Math.max(0, health - amount);
        if (health == 0 && !isDead()) {
            die();
        }
    }

    /**
     * Listeners may change the drops; what is left in the list lies on the ground after.
     */
    void die() {
        world.server.print("#" + id + " " + getType() + " died");
        // Every mob drops one rotten flesh whatever its type, where Paper rolls the mob's loot
        // table.
        List<ItemStack> drops = new ArrayList<>(List.of(new ItemStack(Material.ROTTEN_FLESH)));
        world.server.getPluginManager().callEvent(new EntityDeathEvent(this, drops));
        remove();
        drops.forEach(drop -> world.dropItemNaturally(getLocation(), drop));
    }

    /**
     * The latest effect of a type replaces an earlier one.
     */
    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        effects.removeIf(old -> old.getType() == effect.getType());
        return effects.add(effect);
    }

    /**
     * Nothing despawns in the stand-in, so there is nothing to turn off.
     */
    @Override
    public void setRemoveWhenFarAway(boolean remove) {
    }

    @Override
    String details() {
        return " health " + health + "/" + getMaxHealth() + " attack " + getAttribute(Attribute.ATTACK_DAMAGE).getValue()
                + " scale " + getAttribute(Attribute.SCALE).getValue();
    }

    private static final class Value implements AttributeInstance {

        private double base;

        Value(double base) {
            this.base = base;
        }

        @Override
        public void setBaseValue(double value) {
            base = value;
        }

        @Override
        public double getValue() {
            return base;
        }
    }
}
