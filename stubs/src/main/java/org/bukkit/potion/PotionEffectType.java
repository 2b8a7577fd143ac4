// Stand-in for the Paper API: the potion effects that boss attacks give.
package org.bukkit.potion;

import org.bukkit.NamespacedKey;

public abstract class PotionEffectType {

    public static final PotionEffectType POISON = create("poison");
    public static final PotionEffectType SLOWNESS = create("slowness");
    public static final PotionEffectType WITHER = create("wither");

    private final NamespacedKey key;

    protected PotionEffectType(NamespacedKey key) {
        this.key = key;
    }

    private static PotionEffectType create(String name) {
        return new PotionEffectType(NamespacedKey.minecraft(name)) { };
    }

    public NamespacedKey getKey() {
        return key;
    }
}
