// Stand-in for the Paper API: a stack of one item type, with its meta.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInItemMeta;

/**
 * Unlike Paper, equals and hashCode are not overridden, so equal-looking stacks compare equal only
 * when they are the same object.
 */
public class ItemStack implements Cloneable {

    private Material type;
    private int amount;
    /**
     * Null until meta is set; AIR never has any.
     */
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * A copy to change and hand back with setItemMeta; null for AIR.
     */
    public ItemMeta getItemMeta() {
        if (type.isAir()) {
            return null;
        }
        // Every type gets the same meta class here, where Paper builds a type-specific kind of
        // meta.
        return meta == null ? new StandInItemMeta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        if (type.isAir()) {
            return false;
        }
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        map.put("amount", amount);
        if (meta != null) {
            map.put("meta", meta.serialize());
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> args) {
        ItemStack item = new ItemStack(Material.valueOf((String) args.get("type")),
                args.get("amount") instanceof Number number ? number.intValue() : 1);
        if (args.get("meta") instanceof Map<?, ?> meta) {
            item.meta = StandInItemMeta.deserialize((Map<String, Object>) meta);
        }
        return item;
    }

    @Override
    public String toString() {
        return type + " x" + amount + (meta == null ? "" : meta.toString());
    }
}
