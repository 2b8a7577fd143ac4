package me.branovik.custombosses.gui;

import java.util.UUID;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Marks a chest menu as one of the editor's screens, and records whom it was opened for.
 */
public final class BossGuiHolder implements InventoryHolder {

    private final GuiType type;
    private final UUID owner;

    public BossGuiHolder(GuiType type, UUID owner) {
        this.type = type;
        this.owner = owner;
    }

    public GuiType getType() {
        return type;
    }

    public UUID getOwner() {
        return owner;
    }

    /**
     * The menu is made by Bukkit.createInventory with this holder, which the holder does not keep.
     */
    @Override
    public Inventory getInventory() {
        return null;
    }
}
