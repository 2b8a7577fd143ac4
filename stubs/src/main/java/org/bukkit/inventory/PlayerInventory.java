// Stand-in for the Paper API: a player's 36 slots; slot 0 is the main hand.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {

    /**
     * An AIR stack when the hand is empty, never null.
     */
    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);
}
