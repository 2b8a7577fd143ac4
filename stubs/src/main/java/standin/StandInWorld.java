// Stand-in for the Paper server: the one world, "world", and the entities in it.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class StandInWorld implements World {

    final StandInServer server;
    private final String name;
    /**
     * In spawn order, players included.
     */
    final List<StandInEntity> entities = new ArrayList<>();

    StandInWorld(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    /**
     * Every type that is not an item or lightning is a living mob.
     */
    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        StandInLiving mob = new StandInLiving(this, type, location);
        entities.add(mob);
        server.print("Spawned #" + mob.id + " " + type + " at " + location);
        return mob;
    }

    @Override
    public Collection<Player> getNearbyPlayers(Location location, double radius) {
        List<Player> nearby = new ArrayList<>();
        for (StandInEntity entity : entities) {
            if (entity instanceof Player player && entity.getLocation().distanceSquared(location) <= radius * radius) {
                nearby.add(player);
            }
        }
        return nearby;
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        StandInEntity.ItemEntity dropped = new StandInEntity.ItemEntity(this, location, item);
        entities.add(dropped);
        server.print("Dropped #" + dropped.id + " " + item + " at " + location);
        return dropped;
    }

    /**
     * Only the effect: it is printed, and nothing is hurt or set alight.
     */
    @Override
    public LightningStrike strikeLightningEffect(Location location) {
        server.print("Lightning strikes at " + location);
        return new StandInEntity.Lightning(this, location);
    }
}
