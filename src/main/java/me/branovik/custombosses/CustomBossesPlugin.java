/*
 * Bootstraps the plugin and holds the objects the other classes share, reached through its
 * getters. Enabling writes the default config, creates two persistent-data keys, builds the boss
 * manager, chat listener and GUI, and loads the bosses. It then schedules a refresh of the active
 * bosses, binds the four commands to one handler, and registers the listeners. Disabling saves
 * every boss.
 */
package me.branovik.custombosses;

import java.util.Objects;

import me.branovik.custombosses.command.BossCommands;
import me.branovik.custombosses.gui.BossGui;
import me.branovik.custombosses.listener.BossCombatListener;
import me.branovik.custombosses.listener.ChatInputListener;
import me.branovik.custombosses.model.BossManager;

import org.bukkit.NamespacedKey;
import org.bukkit.plugin.java.JavaPlugin;

public final class CustomBossesPlugin extends JavaPlugin {

    private BossManager bossManager;
    private BossGui bossGui;
    private ChatInputListener chatInputListener;
    private NamespacedKey bossIdKey;
    private NamespacedKey customItemKey;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // The keys are created before any component is constructed, so they are already set if
        // those constructors read them through the getters.
        bossIdKey = new NamespacedKey(this, "boss_id");
        customItemKey = new NamespacedKey(this, "custom_item");

        bossManager = new BossManager(this);
        chatInputListener = new ChatInputListener(this);
        bossGui = new BossGui(this);

        bossManager.loadBosses();

        // runTask runs this on the main thread at a later server tick, after onEnable has
        // returned, not during enabling itself.
        getServer().getScheduler().runTask(this, () -> bossManager.refreshActiveBosses());

        BossCommands commands = new BossCommands(this);
        // getCommand returns null for a command not declared in the plugin descriptor.
        // requireNonNull then throws, which makes enabling fail instead of leaving that command
        // unbound.
        Objects.requireNonNull(getCommand("bosses")).setExecutor(commands);
        Objects.requireNonNull(getCommand("bosses")).setTabCompleter(commands);
        Objects.requireNonNull(getCommand("bosseshelp")).setExecutor(commands);
        Objects.requireNonNull(getCommand("bossspawn")).setExecutor(commands);
        Objects.requireNonNull(getCommand("bossspawn")).setTabCompleter(commands);
        Objects.requireNonNull(getCommand("bossessummon")).setExecutor(commands);
        Objects.requireNonNull(getCommand("bossessummon")).setTabCompleter(commands);

        getServer().getPluginManager().registerEvents(bossGui, this);
        getServer().getPluginManager().registerEvents(chatInputListener, this);
        getServer().getPluginManager().registerEvents(new BossCombatListener(this), this);

        getLogger().info("CustomBosses is enabled. Loaded " + bossManager.getBosses().size() + " bosses.");
    }

    @Override
    public void onDisable() {
        // Guards against enabling having failed before the manager was created, which would leave
        // the field null here.
        if (bossManager != null) {
            bossManager.saveAllBosses();
        }
    }

    public BossManager getBossManager() {
        return bossManager;
    }

    public BossGui getBossGui() {
        return bossGui;
    }

    public ChatInputListener getChatInputListener() {
        return chatInputListener;
    }

    public NamespacedKey getBossIdKey() {
        return bossIdKey;
    }

    public NamespacedKey getCustomItemKey() {
        return customItemKey;
    }
}
