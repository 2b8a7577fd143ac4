// Stand-in for the Paper API: a world and the entities in it.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface World {

    String getName();

    List<Entity> getEntities();

    Entity spawnEntity(Location location, EntityType type);

    Collection<Player> getNearbyPlayers(Location location, double radius);

    Item dropItemNaturally(Location location, ItemStack item);

    LightningStrike strikeLightningEffect(Location location);
}
