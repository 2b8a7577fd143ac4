// Stand-in for the Paper server: a chest menu, or a player's own 36 slots.
package standin;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements Inventory {

    private final InventoryHolder holder;
    final String title;
    private final ItemStack[] slots;

    StandInInventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.slots = new ItemStack[size];
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    /**
     * AIR and null both leave the slot empty.
     */
    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getType().isAir() ? null : item;
    }

    @Override
    public void clear(int index) {
        slots[index] = null;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    static final class PlayerSlots extends StandInInventory implements PlayerInventory {

        PlayerSlots() {
            super(null, 36, null);
        }

        @Override
        public ItemStack getItemInMainHand() {
            return getItem(0) == null ? new ItemStack(Material.AIR) : getItem(0);
        }

        @Override
        public void setItemInMainHand(ItemStack item) {
            setItem(0, item);
        }

        int firstEmpty() {
            for (int i = 0; i < getSize(); i++) {
                if (getItem(i) == null) {
                    return i;
                }
            }
            return -1;
        }
    }
}
