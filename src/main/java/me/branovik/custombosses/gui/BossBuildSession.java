/*
 * Holds one player's editing state in the GUI editor: the boss definition being built, whether it
 * is new, the colour prefix for its name, and any item under edit with that item's colour. A fresh
 * session starts with a zombie boss "new_boss" flagged as new. Every field except the player id
 * can be replaced through its setter.
 */
package me.branovik.custombosses.gui;

import java.util.UUID;

import me.branovik.custombosses.model.BossDefinition;

import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

public final class BossBuildSession {

    private final UUID playerId;
    /**
     * setBoss and setNewBoss are independent; changing one leaves the other as it was.
     */
    private BossDefinition boss;
    private boolean newBoss;
    private String bossNameColor;

    /**
     * Stays null until a caller sets an item to edit.
     */
    private ItemStack editingItem;
    private String itemNameColor;

    public BossBuildSession(UUID playerId) {
        this.playerId = playerId;
        this.boss = new BossDefinition("new_boss", "&cNew Boss", EntityType.ZOMBIE);
        this.newBoss = true;
        // Colour choices are kept as '&' codes; "&c" matches the prefix of the default display
        // name.
        this.bossNameColor = "&c";
        this.itemNameColor = "&f";
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public BossDefinition getBoss() {
        return boss;
    }

    public void setBoss(BossDefinition boss) {
        this.boss = boss;
    }

    public boolean isNewBoss() {
        return newBoss;
    }

    public void setNewBoss(boolean newBoss) {
        this.newBoss = newBoss;
    }

    public String getBossNameColor() {
        return bossNameColor;
    }

    public void setBossNameColor(String bossNameColor) {
        this.bossNameColor = bossNameColor;
    }

    public ItemStack getEditingItem() {
        return editingItem;
    }

    public void setEditingItem(ItemStack editingItem) {
        this.editingItem = editingItem;
    }

    public String getItemNameColor() {
        return itemNameColor;
    }

    public void setItemNameColor(String itemNameColor) {
        this.itemNameColor = itemNameColor;
    }
}
