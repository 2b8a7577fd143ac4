// Stand-in for the Paper API: the owner that a menu was made for.
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
