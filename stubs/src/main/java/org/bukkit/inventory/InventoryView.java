// Stand-in for the Paper API: a player's open menu on top of his own inventory.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface InventoryView {

    Inventory getTopInventory();

    HumanEntity getPlayer();

    String getTitle();

    /**
     * Raw slots below the top inventory's size are the top's; the next 36 are the player's own.
     */
    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack item);
}
