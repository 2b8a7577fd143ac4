// Stand-in for the Paper API: anything in a world.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.util.Vector;

public interface Entity {

    UUID getUniqueId();

    EntityType getType();

    World getWorld();

    /**
     * A copy: changing it does not move the entity.
     */
    Location getLocation();

    boolean teleport(Location location);

    void setVelocity(Vector velocity);

    void remove();

    boolean isDead();

    boolean isValid();

    void setCustomName(String name);

    void setCustomNameVisible(boolean flag);

    void setPersistent(boolean persistent);

    PersistentDataContainer getPersistentDataContainer();

    int getFireTicks();

    void setFireTicks(int ticks);

    int getFreezeTicks();

    void setFreezeTicks(int ticks);

    int getMaxFreezeTicks();
}
