/*
 * Gives boss entities their combat behaviour and loot. An entity counts as a boss when it carries
 * a string under the plugin's boss id key that resolves to a loaded definition. When a boss
 * damages a player, a per-boss cooldown is checked, then each attack in its list rolls its own
 * chance. When a boss dies, the vanilla drops are replaced by the configured ones and the manager
 * is notified.
 */
package me.branovik.custombosses.listener;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import me.branovik.custombosses.CustomBossesPlugin;
import me.branovik.custombosses.model.BossDefinition;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public final class BossCombatListener implements Listener {

    private final CustomBossesPlugin plugin;
    private final Random random = new Random();
    /**
     * Keyed by the boss entity's UUID; the value is the epoch-millisecond time before which its
     * attacks are skipped.
     */
    private final Map<UUID, Long> attackCooldowns = new HashMap<>();

    public BossCombatListener(CustomBossesPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBossHitPlayer(EntityDamageByEntityEvent event) {
        // Only player victims trigger attacks, and the damaging entity itself must carry the boss
        // tag.
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        Entity damager = event.getDamager();
        String bossId = getBossId(damager);
        if (bossId == null) {
            return;
        }

        Optional<BossDefinition> bossOptional = plugin.getBossManager().getBoss(bossId);
        // An entity tagged with an id that no longer matches a loaded definition behaves as a
        // plain mob.
        if (bossOptional.isEmpty()) {
            return;
        }

        long now = System.currentTimeMillis();
        // Example: a hit at 10000 ms stores 12500, so a hit at 11000 is skipped and one at 12500
        // passes. The cooldown is stored before the attacks roll, so it starts even if every roll
        // fails.
        long cooldownUntil = attackCooldowns.getOrDefault(damager.getUniqueId(), 0L);
        if (now < cooldownUntil) {
            return;
        }
        attackCooldowns.put(damager.getUniqueId(), now + 2_500L);

        BossDefinition boss = bossOptional.get();
        Location area = damager.getLocation();
        // Each listed attack rolls independently, so one hit can fire several attacks, and
        // unrecognised names do nothing. The original damage event is left uncancelled.
        for (String attack : boss.getAttacks()) {
            switch (attack) {
                case "LIGHTNING" -> lightningAttack(player);
                case "FIRE_RING" -> fireRingAttack(area);
                case "MINION_SUMMON" -> minionSummonAttack(area);
                case "KNOCKBACK_BURST" -> knockbackBurstAttack(area);
                case "POISON_CLOUD" -> poisonCloudAttack(area);
                case "FROST_NOVA" -> frostNovaAttack(area);
                case "WITHER_CURSE" -> witherCurseAttack(area);
                case "HEAL" -> healAttack(damager);
                case "SHADOW_STEP" -> shadowStepAttack(damager, player);
                default -> {
                }
            }
        }
    }

    @EventHandler
    public void onBossDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        String bossId = getBossId(entity);
        if (bossId == null) {
            return;
        }

        Optional<BossDefinition> bossOptional = plugin.getBossManager().getBoss(bossId);
        if (bossOptional.isEmpty()) {
            return;
        }

        BossDefinition boss = bossOptional.get();
        // Vanilla loot is cleared and each configured drop is dropped as a clone, skipping null
        // and air stacks.
        event.getDrops().clear();
        for (ItemStack drop : boss.getDrops()) {
            if (drop != null && !drop.getType().isAir()) {
                entity.getWorld().dropItemNaturally(entity.getLocation(), drop.clone());
            }
        }

        plugin.getBossManager().handleBossDeath(bossId);
    }

    private void lightningAttack(Player player) {
        // nextDouble is in [0, 1) and the attack returns when the roll exceeds 0.30, so it fires
        // about 30% of the time. The other attacks use the same pattern with their own thresholds.
        if (random.nextDouble() > 0.30D) {
            return;
        }
        player.getWorld().strikeLightningEffect(player.getLocation());
        player.damage(4.0D);
    }

    private void fireRingAttack(Location center) {
        if (random.nextDouble() > 0.35D) {
            return;
        }

        for (Player nearby : center.getWorld().getNearbyPlayers(center, 5.0D)) {
            // Taking the max keeps a longer burn already on the player; 80 ticks is 4 seconds.
            nearby.setFireTicks(Math.max(nearby.getFireTicks(), 80));
            pushAway(nearby, center, 0.6D, 0.3D);
        }
    }

    private void minionSummonAttack(Location center) {
        if (random.nextDouble() > 0.25D) {
            return;
        }

        for (int i = 0; i < 2; i++) {
            // random.nextInt(5) - 2 gives whole offsets from -2 to 2 on x and z, so each minion
            // lands within a 5x5 square at the boss's height.
            Location spawn = center.clone().add(random.nextInt(5) - 2D, 0D, random.nextInt(5) - 2D);
            Entity minion = center.getWorld().spawnEntity(spawn, EntityType.ZOMBIE);
            // The name uses a section-sign code directly rather than an '&' code passed through
            // color.
            minion.setCustomName("§7Boss Minion");
            minion.setCustomNameVisible(true);
        }
    }

    private void knockbackBurstAttack(Location center) {
        if (random.nextDouble() > 0.35D) {
            return;
        }

        for (Player nearby : center.getWorld().getNearbyPlayers(center, 6.0D)) {
            pushAway(nearby, center, 1.35D, 0.65D);
            nearby.damage(2.0D);
        }
    }

    private void poisonCloudAttack(Location center) {
        if (random.nextDouble() > 0.30D) {
            return;
        }

        for (Player nearby : center.getWorld().getNearbyPlayers(center, 6.0D)) {
            nearby.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 120, 0));
        }
    }

    private void frostNovaAttack(Location center) {
        if (random.nextDouble() > 0.25D) {
            return;
        }

        for (Player nearby : center.getWorld().getNearbyPlayers(center, 6.0D)) {
            nearby.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 100, 1));
            // Adds 80 freeze ticks, capped at the player's maximum.
            nearby.setFreezeTicks(Math.min(nearby.getMaxFreezeTicks(), nearby.getFreezeTicks() + 80));
        }
    }

    private void witherCurseAttack(Location center) {
        if (random.nextDouble() > 0.25D) {
            return;
        }

        for (Player nearby : center.getWorld().getNearbyPlayers(center, 6.0D)) {
            nearby.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 100, 0));
        }
    }

    private void healAttack(Entity boss) {
        if (random.nextDouble() > 0.30D) {
            return;
        }

        if (!(boss instanceof LivingEntity living)) {
            return;
        }

        AttributeInstance maxHealth = living.getAttribute(Attribute.MAX_HEALTH);
        if (maxHealth == null) {
            return;
        }

        double max = maxHealth.getValue();
        // Heals 15% of max health, but at least 2. For example, max 200 heals 30, while max 10
        // gives 1.5 and so heals 2. The result is capped at max.
        double heal = Math.max(2.0D, max * 0.15D);
        living.setHealth(Math.min(max, living.getHealth() + heal));
    }

    private void shadowStepAttack(Entity boss, Player target) {
        if (random.nextDouble() > 0.20D) {
            return;
        }

        // The facing vector is reversed and scaled to 2, putting the boss two blocks behind where
        // the player looks. This includes any vertical part of the look direction.
        Vector behind = target.getLocation().getDirection().normalize().multiply(-2.0D);
        boss.teleport(target.getLocation().clone().add(behind));
        target.damage(3.0D);
    }

    private void pushAway(Player player, Location center, double horizontal, double vertical) {
        Vector direction = player.getLocation().toVector().subtract(center.toVector());
        // A player within 0.1 blocks of the centre would give a near-zero vector that cannot be
        // normalised, so a fixed +Z push is used instead.
        if (direction.lengthSquared() < 0.01D) {
            direction = new Vector(0.0D, 0.0D, 1.0D);
        }
        // The horizontal part is scaled first, then Y is overwritten, so the lift is the same
        // however far away the player stands.
        direction.normalize().multiply(horizontal).setY(vertical);
        player.setVelocity(direction);
    }

    private String getBossId(Entity entity) {
        // Returns null when the entity has no string under the key, which callers treat as "not a
        // boss".
        return entity.getPersistentDataContainer().get(plugin.getBossIdKey(), PersistentDataType.STRING);
    }
}
