// Stand-in for the Paper server: the meta of one item stack, and its form in YAML files.
package standin;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

public final class StandInItemMeta implements ItemMeta {

    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private boolean unbreakable;
    private StandInDataContainer data = new StandInDataContainer();

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    /**
     * An empty list clears the lore, as null does.
     */
    @Override
    public void setLore(List<String> lines) {
        lore = lines == null || lines.isEmpty() ? null : new ArrayList<>(lines);
    }

    @Override
    public boolean hasEnchant(Enchantment enchantment) {
        return enchants.containsKey(enchantment);
    }

    /**
     * The stand-in knows no level caps, so ignoreLevelRestriction changes nothing.
     */
    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return !Objects.equals(enchants.put(enchantment, level), level);
    }

    @Override
    public boolean removeEnchant(Enchantment enchantment) {
        return enchants.remove(enchantment) != null;
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(List.of(itemFlags));
    }

    @Override
    public void removeItemFlags(ItemFlag... itemFlags) {
        List.of(itemFlags).forEach(flags::remove);
    }

    @Override
    public boolean hasItemFlag(ItemFlag flag) {
        return flags.contains(flag);
    }

    @Override
    public boolean isUnbreakable() {
        return unbreakable;
    }

    @Override
    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    @Override
    public StandInDataContainer getPersistentDataContainer() {
        return data;
    }

    @Override
    public StandInItemMeta clone() {
        StandInItemMeta copy = new StandInItemMeta();
        copy.displayName = displayName;
        copy.lore = lore == null ? null : new ArrayList<>(lore);
        copy.enchants = new LinkedHashMap<>(enchants);
        copy.flags = flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : EnumSet.copyOf(flags);
        copy.unbreakable = unbreakable;
        copy.data = data.copy();
        return copy;
    }

    /**
     * Only what is set is written: display-name, lore, enchants (key: level), flags, unbreakable,
     * data (namespace:key: value).
     */
    @Override
    public Map<String, Object> serialize() {
        // Paper names the flag, unbreakable and data entries ItemFlags, Unbreakable and
        // PublicBukkitValues and adds a meta-type entry; these maps use their own keys and are
        // read back only by deserialize below.
        Map<String, Object> map = new LinkedHashMap<>();
        if (displayName != null) {
            map.put("display-name", displayName);
        }
        if (lore != null) {
            map.put("lore", new ArrayList<>(lore));
        }
        if (!enchants.isEmpty()) {
            Map<String, Object> levels = new LinkedHashMap<>();
            enchants.forEach((enchantment, level) -> levels.put(enchantment.getKey().getKey(), level));
            map.put("enchants", levels);
        }
        if (!flags.isEmpty()) {
            map.put("flags", flags.stream().map(ItemFlag::name).toList());
        }
        if (unbreakable) {
            map.put("unbreakable", true);
        }
        if (!data.isEmpty()) {
            map.put("data", data.toMap());
        }
        return map;
    }

    public static StandInItemMeta deserialize(Map<String, Object> map) {
        StandInItemMeta meta = new StandInItemMeta();
        meta.displayName = (String) map.get("display-name");
        if (map.get("lore") instanceof List<?> lines) {
            meta.setLore(lines.stream().map(String::valueOf).toList());
        }
        if (map.get("enchants") instanceof Map<?, ?> levels) {
            levels.forEach((key, level) -> meta.enchants.put(
                    Enchantment.getByKey(NamespacedKey.fromString(String.valueOf(key))), ((Number) level).intValue()));
        }
        if (map.get("flags") instanceof List<?> names) {
            names.forEach(name -> meta.flags.add(ItemFlag.valueOf(String.valueOf(name))));
        }
        meta.unbreakable = Boolean.TRUE.equals(map.get("unbreakable"));
        if (map.get("data") instanceof Map<?, ?> values) {
            meta.data = StandInDataContainer.fromMap(values);
        }
        return meta;
    }

    @Override
    public String toString() {
        // Prints a short list of what is set, where Paper's meta prints its type followed by its
        // serialized map.
        StringBuilder out = new StringBuilder();
        if (displayName != null) {
            out.append(" \"").append(displayName).append('"');
        }
        if (lore != null) {
            out.append(" lore [").append(String.join(" | ", lore)).append(']');
        }
        if (!enchants.isEmpty()) {
            out.append(" enchants {");
            enchants.forEach((enchantment, level) -> out.append(' ').append(enchantment.getKey().getKey()).append(' ').append(level));
            out.append(" }");
        }
        if (!flags.isEmpty()) {
            out.append(" flags ").append(flags);
        }
        if (unbreakable) {
            out.append(" unbreakable");
        }
        if (!data.isEmpty()) {
            out.append(" data ").append(data);
        }
        return out.toString();
    }
}
