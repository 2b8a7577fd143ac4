// Stand-in for the Paper server: an entity in the world, with a small number id for the console.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class StandInEntity implements Entity {

    final StandInWorld world;
    final int id;
    private final UUID uuid = UUID.randomUUID();
    private final EntityType type;
    private final StandInDataContainer data = new StandInDataContainer();
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private String customName;
    private boolean customNameVisible;
    private boolean persistent;
    private boolean dead;
    private int fireTicks;
    private int freezeTicks;

    StandInEntity(StandInWorld world, EntityType type, Location location) {
        this.world = world;
        this.id = world.server.nextEntityId();
        this.type = type;
        this.location = location.clone();
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public StandInWorld getWorld() {
        return world;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public boolean teleport(Location target) {
        location = target.clone();
        return true;
    }

    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    Vector getVelocity() {
        return velocity;
    }

    /**
     * A removed entity counts as dead and is no longer valid.
     */
    @Override
    public void remove() {
        dead = true;
        world.entities.remove(this);
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    @Override
    public boolean isValid() {
        return !dead && world.entities.contains(this);
    }

    @Override
    public void setCustomName(String name) {
        customName = name;
    }

    @Override
    public void setCustomNameVisible(boolean flag) {
        customNameVisible = flag;
    }

    @Override
    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    @Override
    public StandInDataContainer getPersistentDataContainer() {
        return data;
    }

    @Override
    public int getFireTicks() {
        return fireTicks;
    }

    @Override
    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    @Override
    public int getFreezeTicks() {
        return freezeTicks;
    }

    @Override
    public void setFreezeTicks(int ticks) {
        freezeTicks = Math.min(ticks, getMaxFreezeTicks());
    }

    @Override
    public int getMaxFreezeTicks() {
        return 140;
    }

    /**
     * One console line: id, type, name, then what the subclass adds, location and stored data.
     */
    @Override
    public String toString() {
        return "#" + id + " " + type + (customName == null ? "" : " \"" + customName + "\"" + (customNameVisible ? " (visible)" : ""))
                + details() + (persistent ? " persistent" : "") + " at " + location + (data.isEmpty() ? "" : " data " + data);
    }

    String details() {
        return "";
    }

    static final class ItemEntity extends StandInEntity implements Item {

        private final ItemStack item;

        ItemEntity(StandInWorld world, Location location, ItemStack item) {
            super(world, EntityType.ITEM, location);
            this.item = item;
        }

        @Override
        public ItemStack getItemStack() {
            return item;
        }

        @Override
        String details() {
            return " " + item;
        }
    }

    static final class Lightning extends StandInEntity implements LightningStrike {

        Lightning(StandInWorld world, Location location) {
            super(world, EntityType.LIGHTNING_BOLT, location);
        }
    }
}
