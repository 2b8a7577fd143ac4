// Stand-in for the Paper API: the enchantments that the plug-in's item editor offers.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public abstract class Enchantment {

    private static final Map<NamespacedKey, Enchantment> BY_KEY = new LinkedHashMap<>();

    public static final Enchantment SHARPNESS = register("sharpness");
    public static final Enchantment PROTECTION = register("protection");
    public static final Enchantment UNBREAKING = register("unbreaking");
    public static final Enchantment FIRE_ASPECT = register("fire_aspect");
    public static final Enchantment KNOCKBACK = register("knockback");

    private final NamespacedKey key;

    protected Enchantment(NamespacedKey key) {
        this.key = key;
    }

    private static Enchantment register(String name) {
        Enchantment enchantment = new Enchantment(NamespacedKey.minecraft(name)) { };
        BY_KEY.put(enchantment.getKey(), enchantment);
        return enchantment;
    }

    /**
     * Only these five are registered, so other keys such as minecraft:efficiency give null, unlike
     * Paper.
     */
    public static Enchantment getByKey(NamespacedKey key) {
        return BY_KEY.get(key);
    }

    public NamespacedKey getKey() {
        return key;
    }
}
