/*
 * Keeps boss definitions read from YAML files in the plugin's "bosses" data folder, tracks at most
 * one live entity per boss and respawns bosses at their saved spawn. Every map is keyed by the
 * lowercased boss id, so lookups ignore case while files and entity tags keep the original id.
 * loadBosses fills the definitions. refreshActiveBosses rebuilds the live-entity map from entities
 * tagged with the boss id key. spawnBoss and handleBossDeath keep that map current between
 * rebuilds, and handleBossDeath also keeps the pending respawn tasks.
 */
package me.branovik.custombosses.model;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import me.branovik.custombosses.CustomBossesPlugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitTask;

public final class BossManager {
    private final CustomBossesPlugin plugin;
    private final File folder;
    /**
     * Insertion-ordered, so getBosses and the display-name search in getBoss see bosses in load or
     * add order.
     */
    private final Map<String, BossDefinition> bosses = new LinkedHashMap<>();
    /**
     * Holds the UUID of the live entity for each boss. Entries can go stale and are only pruned
     * when getActiveBossEntity finds the entity gone.
     */
    private final Map<String, UUID> activeBosses = new HashMap<>();
    /**
     * At most one pending respawn per boss: handleBossDeath cancels any earlier task before
     * storing a new one.
     */
    private final Map<String, BukkitTask> respawnTasks = new HashMap<>();

    public BossManager(CustomBossesPlugin plugin) {
        this.plugin = plugin;
        this.folder = new File(plugin.getDataFolder(), "bosses");
    }

    /**
     * Clears first, so a reload drops definitions whose files were deleted. Files are read in the
     * order listFiles returns, and a later file with the same lowercased id replaces an earlier
     * one. Missing keys fall back to defaults, and drops entries that are not ItemStacks are
     * skipped.
     */
    public void loadBosses() {
        bosses.clear();
        if (!folder.exists() && !folder.mkdirs()) {
            plugin.getLogger().warning("Could not create bosses folder.");
            return;
        }
        File[] files = folder.listFiles((dir, name) -> name.toLowerCase(Locale.ROOT).endsWith(".yml"));
        if (files == null) return;
        for (File file : files) {
            FileConfiguration config = YamlConfiguration.loadConfiguration(file);
            String id = config.getString("id", file.getName().replace(".yml", ""));
            String name = config.getString("display-name", id);
            EntityType type = EntityType.ZOMBIE;
            // The value must match an EntityType constant exactly, for example "SKELETON". Any
            // other text, such as "skeleton", is logged and keeps ZOMBIE.
            try { type = EntityType.valueOf(config.getString("entity-type", "ZOMBIE")); }
            catch (IllegalArgumentException ex) { plugin.getLogger().warning("Bad entity type in " + file.getName() + ". Using ZOMBIE."); }
            BossDefinition boss = new BossDefinition(id, name, type);
            boss.setMaxHealth(config.getDouble("max-health", 100.0));
            boss.setAttackDamage(config.getDouble("attack-damage", 10.0));
            boss.setScale(config.getDouble("scale", 1.0));
            boss.getAttacks().addAll(config.getStringList("attacks"));
            for (Object raw : config.getList("drops", new ArrayList<>())) {
                if (raw instanceof ItemStack item) boss.getDrops().add(item);
            }
            // Null when the file has no spawn or when its world is not loaded right now.
            boss.setSpawnLocation(loadLocation(config, "spawn"));
            bosses.put(id.toLowerCase(Locale.ROOT), boss);
        }
    }

    public void saveAllBosses() {
        for (BossDefinition boss : bosses.values()) saveBoss(boss);
    }

    /**
     * Builds a fresh config from the definition and overwrites "<id>.yml" using the id's original
     * case.
     */
    public void saveBoss(BossDefinition boss) {
        if (!folder.exists() && !folder.mkdirs()) {
            plugin.getLogger().warning("Could not create bosses folder.");
            return;
        }
        File file = new File(folder, boss.getId() + ".yml");
        FileConfiguration config = new YamlConfiguration();
        config.set("id", boss.getId());
        config.set("display-name", boss.getDisplayName());
        config.set("entity-type", boss.getEntityType().name());
        config.set("max-health", boss.getMaxHealth());
        config.set("attack-damage", boss.getAttackDamage());
        config.set("scale", boss.getScale());
        config.set("attacks", boss.getAttacks());
        config.set("drops", boss.getDrops());
        saveLocation(config, "spawn", boss.getSpawnLocation());
        // A stored spawn whose world is not loaded was read as null, so that section is kept.
        FileConfiguration stored = file.exists() && boss.getSpawnLocation() == null ? YamlConfiguration.loadConfiguration(file) : null;
        // If the stored world is loaded now, loadLocation returns a location and the stored
        // section is not copied. In that case a null spawn in memory clears the spawn from the
        // file.
        if (stored != null && loadLocation(stored, "spawn") == null) config.set("spawn", stored.get("spawn"));
        try { config.save(file); } catch (IOException ex) { plugin.getLogger().warning("Could not save boss " + boss.getId() + ": " + ex.getMessage()); }
    }

    /**
     * Replaces any boss with the same lowercased id and writes its file at once.
     */
    public void addBoss(BossDefinition boss) {
        bosses.put(boss.getId().toLowerCase(Locale.ROOT), boss);
        saveBoss(boss);
    }

    /**
     * A live view of the map, not a copy; later loads and adds show through it.
     */
    public Collection<BossDefinition> getBosses() { return bosses.values(); }

    /**
     * Rebuilds the live map by scanning every loaded entity for the boss id tag. Tags that are
     * unknown after lowercasing, non-living entities and dead or invalid entities are ignored.
     */
    public void refreshActiveBosses() {
        activeBosses.clear();
        for (World world : Bukkit.getWorlds()) {
            for (Entity entity : world.getEntities()) {
                String id = entity.getPersistentDataContainer().get(plugin.getBossIdKey(), PersistentDataType.STRING);
                if (id == null) continue;
                String key = id.toLowerCase(Locale.ROOT);
                if (!bosses.containsKey(key) || !(entity instanceof LivingEntity living) || !living.isValid() || living.isDead()) continue;
                // The first entity found, in world and entity iteration order, is kept; later
                // duplicates are removed from the world.
                if (activeBosses.containsKey(key)) {
                    living.remove(); // only one live entity per boss id is kept.
                } else {
                    activeBosses.put(key, living.getUniqueId());
                }
            }
        }
    }

    /**
     * Tries the safeId form of the input as a key first. Otherwise it compares the input,
     * case-insensitively, with each display name after colour codes are stripped. For example,
     * "Fire Lord" matches the display name "&cFire Lord".
     */
    public Optional<BossDefinition> getBoss(String rawName) {
        if (rawName == null) return Optional.empty();
        String id = safeId(rawName);
        BossDefinition exact = bosses.get(id);
        if (exact != null) return Optional.of(exact);
        return bosses.values().stream()
                .filter(boss -> ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', boss.getDisplayName()))
                        .equalsIgnoreCase(rawName))
                .findFirst();
    }

    public boolean isBossActive(BossDefinition boss) {
        return getActiveBossEntity(boss.getId()).isPresent();
    }

    /**
     * Resolves the stored UUID through Bukkit. If the entity is missing, dead or not living, the
     * stale entry is removed, so the next call fails fast.
     */
    public Optional<Entity> getActiveBossEntity(String bossId) {
        String key = bossId.toLowerCase(Locale.ROOT);
        UUID uuid = activeBosses.get(key);
        if (uuid == null) return Optional.empty();
        Entity entity = Bukkit.getEntity(uuid);
        if (entity instanceof LivingEntity living && living.isValid() && !living.isDead()) return Optional.of(living);
        activeBosses.remove(key);
        return Optional.empty();
    }

    /**
     * Returns false without spawning when there is no location or world, or when the boss already
     * has a live entity.
     */
    public boolean spawnBossIfNotActive(BossDefinition boss, Location loc) {
        if (loc == null || loc.getWorld() == null) return false;
        if (isBossActive(boss)) return false;
        spawnBoss(boss, loc);
        return true;
    }

    public boolean spawnAtSavedSpawnIfNotActive(BossDefinition boss) {
        return spawnBossIfNotActive(boss, boss.getSpawnLocation());
    }

    /**
     * Forgets the live entity right away so the respawn check sees the boss as inactive. Bosses
     * without a saved spawn are never respawned.
     */
    public void handleBossDeath(String bossId) {
        String key = bossId.toLowerCase(Locale.ROOT);
        activeBosses.remove(key);
        BossDefinition boss = bosses.get(key);
        if (boss == null || boss.getSpawnLocation() == null) return;
        BukkitTask old = respawnTasks.remove(key);
        if (old != null) old.cancel();
        // 100 ticks is five seconds at the normal 20 ticks per second. The task first removes its
        // own entry, then spawns only if nothing else has revived the boss meanwhile.
        BukkitTask task = Bukkit.getScheduler().runTaskLater(plugin, () -> {
            respawnTasks.remove(key);
            spawnAtSavedSpawnIfNotActive(boss);
        }, 100L);
        respawnTasks.put(key, task);
    }

    /**
     * Removing before cancelling leaves no entry behind, whether or not a task was pending.
     */
    public void cancelRespawn(String bossId) {
        String key = bossId.toLowerCase(Locale.ROOT);
        BukkitTask task = respawnTasks.remove(key);
        if (task != null) task.cancel();
    }

    /**
     * Does not check for an existing live entity; it overwrites the tracked UUID for this boss.
     * Callers that need one boss per id use spawnBossIfNotActive. The tag holds the original-case
     * id, which refreshActiveBosses lowercases again.
     */
    public Entity spawnBoss(BossDefinition boss, Location loc) {
        // Spawn the mob, tag it with its boss id and apply the definition's name and stats.
        Entity entity = loc.getWorld().spawnEntity(loc, boss.getEntityType());
        String key = boss.getId().toLowerCase(Locale.ROOT);
        activeBosses.put(key, entity.getUniqueId());
        entity.getPersistentDataContainer().set(plugin.getBossIdKey(), PersistentDataType.STRING, boss.getId());
        entity.setCustomName(ChatColor.translateAlternateColorCodes('&', boss.getDisplayName()));
        entity.setCustomNameVisible(true);
        if (entity instanceof LivingEntity living) {
            living.setRemoveWhenFarAway(false);
            living.setPersistent(true);
            applyAttribute(living, Attribute.MAX_HEALTH, boss.getMaxHealth());
            applyAttribute(living, Attribute.ATTACK_DAMAGE, boss.getAttackDamage());
            applyAttribute(living, Attribute.SCALE, boss.getScale());
            // Clamps the starting health to between 1 and the smaller of the configured max health
            // and the attribute's actual value. For example, max-health 300 with an attribute
            // value of 300 gives 300. If the mob has no MAX_HEALTH attribute, the configured 300
            // is used.
            living.setHealth(Math.max(1.0, Math.min(boss.getMaxHealth(), living.getAttribute(Attribute.MAX_HEALTH) == null ? boss.getMaxHealth() : living.getAttribute(Attribute.MAX_HEALTH).getValue())));
        }
        return entity;
    }

    /**
     * Mob types lacking the attribute are skipped silently.
     */
    private void applyAttribute(LivingEntity living, Attribute attribute, double value) {
        AttributeInstance inst = living.getAttribute(attribute);
        if (inst != null) inst.setBaseValue(value);
    }

    /**
     * Example: "&cFire Lord!" becomes "Fire Lord!" after colour stripping, then "fire lord" after
     * lowercasing and filtering, then "fire_lord". Input that filters to blank returns "boss".
     */
    public static String safeId(String input) {
        String clean = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', input)).toLowerCase(Locale.ROOT)
                .replaceAll("[^a-z0-9_ -]", "").trim().replace(" ", "_");
        return clean.isBlank() ? "boss" : clean;
    }

    private void saveLocation(FileConfiguration config, String path, Location loc) {
        // Setting the path to null removes any previous spawn section from this config.
        if (loc == null || loc.getWorld() == null) { config.set(path, null); return; }
        config.set(path + ".world", loc.getWorld().getName());
        config.set(path + ".x", loc.getX()); config.set(path + ".y", loc.getY()); config.set(path + ".z", loc.getZ());
        config.set(path + ".yaw", loc.getYaw()); config.set(path + ".pitch", loc.getPitch());
    }

    /**
     * Only the world key is required. Missing coordinates read as 0, and yaw and pitch are
     * narrowed to float.
     */
    private Location loadLocation(FileConfiguration config, String path) {
        String world = config.getString(path + ".world");
        if (world == null) return null;
        World w = Bukkit.getWorld(world);
        // If the world is not loaded, the spawn location is null. A later saveBoss keeps the stored
        // spawn path.
        if (w == null) return null;
        return new Location(w, config.getDouble(path + ".x"), config.getDouble(path + ".y"), config.getDouble(path + ".z"),
                (float) config.getDouble(path + ".yaw"), (float) config.getDouble(path + ".pitch"));
    }
}
