// Stand-in for the Paper server: a player driven from the console.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public final class StandInPlayer extends StandInLiving implements Player {

    private final String name;
    final StandInInventory.PlayerSlots inventory = new StandInInventory.PlayerSlots();
    View view;
    ItemStack cursor;

    StandInPlayer(StandInWorld world, String name, Location location) {
        super(world, EntityType.PLAYER, location);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOp() {
        return world.server.isOp(name);
    }

    @Override
    public void sendMessage(String message) {
        world.server.print("[" + name + "] " + message);
    }

    /**
     * Players lose health but do not die in the stand-in.
     */
    @Override
    public void damage(double amount) {
        setHealth(Math.max(0, getHealth() - amount));
    }

    @Override
    public StandInInventory.PlayerSlots getInventory() {
        return inventory;
    }

    /**
     * A menu already open is closed first, with its close event.
     */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        // No InventoryOpenEvent is called, so no listener can cancel the opening as on Paper.
        view = new View((StandInInventory) inventory);
        world.server.print("[" + name + "] opens menu " + view.getTitle());
        return view;
    }

    @Override
    public void closeInventory() {
        if (view == null) {
            return;
        }
        View closed = view;
        view = null;
        world.server.getPluginManager().callEvent(new InventoryCloseEvent(closed));
    }

    final class View implements InventoryView {

        private final StandInInventory top;

        View(StandInInventory top) {
            this.top = top;
        }

        @Override
        public StandInInventory getTopInventory() {
            return top;
        }

        @Override
        public HumanEntity getPlayer() {
            return StandInPlayer.this;
        }

        @Override
        public String getTitle() {
            return top.title;
        }

        @Override
        public ItemStack getItem(int slot) {
            // Raw slots past the top map to player slots from 0 up; Paper's view maps them to
            // storage slots 9 to 35 first, then the hotbar.
            return slot < top.getSize() ? top.getItem(slot) : inventory.getItem(slot - top.getSize());
        }

        @Override
        public void setItem(int slot, ItemStack item) {
            (slot < top.getSize() ? top : inventory).setItem(slot < top.getSize() ? slot : slot - top.getSize(), item);
        }
    }
}
