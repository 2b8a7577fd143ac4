// Stand-in for the Paper API: a mob or player, with health, attributes and effects.
package org.bukkit.entity;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.potion.PotionEffect;

public interface LivingEntity extends Entity {

    AttributeInstance getAttribute(Attribute attribute);

    double getHealth();

    /**
     * Refuses a value below 0 or above the max-health attribute.
     */
    void setHealth(double health);

    void damage(double amount);

    boolean addPotionEffect(PotionEffect effect);

    void setRemoveWhenFarAway(boolean remove);
}
