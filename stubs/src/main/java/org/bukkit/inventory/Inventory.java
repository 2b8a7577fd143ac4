// Stand-in for the Paper API: numbered item slots; an empty slot holds null.
package org.bukkit.inventory;

public interface Inventory {

    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    void clear(int index);

    InventoryHolder getHolder();
}
