// Stand-in for the Paper server: loads plugins/*.jar and is driven by console lines, one tick after each.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

import io.papermc.paper.event.player.AsyncChatEvent;

public final class StandInServer implements Server {

    final PrintStream out;
    private final File folder;
    private final StandInScheduler scheduler = new StandInScheduler(this);
    private final StandInPluginManager pluginManager = new StandInPluginManager(this);
    private final JavaPluginLoader loader;
    private final StandInWorld world = new StandInWorld(this, "world");
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    /**
     * By lower-case name and alias.
     */
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean isOp() {
            return true;
        }
    };
    private int lastEntityId;

    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        this.loader = new JavaPluginLoader(this, out);
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File("."), System.out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // Time moves one tick after each console line or per tick command, not twenty ticks a
        // second as on Paper.
        while ((line = in.readLine()) != null && server.runLine(line)) {
            server.tick(1);
        }
        server.stop();
    }

    /**
     * Loads every plugins/*.jar, then enables each.
     */
    public void start() {
        File dir = new File(folder, "plugins");
        dir.mkdirs();
        File[] jars = dir.listFiles((parent, name) -> name.endsWith(".jar"));
        // Jars load in file-name order, while Paper orders loading by each plugin's depend and
        // softdepend entries.
        Arrays.sort(jars);
        for (File jar : jars) {
            try {
                plugins.add(loader.loadPlugin(jar));
            } catch (Exception ex) {
                print("[SEVERE] Could not load " + jar.getName() + ": " + ex);
            }
        }
        for (JavaPlugin plugin : List.copyOf(plugins)) {
            print("[INFO] Enabling " + plugin.getName());
            for (PluginCommand command : loader.getCommands(plugin)) {
                // Only the bare name and aliases are registered; Paper also accepts each as
                // pluginname:command, so that form is unknown here.
                commands.put(command.getName().toLowerCase(Locale.ROOT), command);
                command.getAliases().forEach(alias -> commands.put(alias.toLowerCase(Locale.ROOT), command));
            }
            try {
                plugin.onEnable();
            } catch (Throwable ex) {
                print("[SEVERE] Error occurred while enabling " + plugin.getName());
                ex.printStackTrace(out);
                disable(plugin);
            }
        }
    }

    public void stop() {
        disableAll();
        print("Server stopped.");
    }

    private void disableAll() {
        for (int i = plugins.size() - 1; i >= 0; i--) {
            disable(plugins.get(i));
        }
    }

    /**
     * Its tasks, listeners and commands go with it.
     */
    private void disable(JavaPlugin plugin) {
        print("[INFO] Disabling " + plugin.getName());
        try {
            plugin.onDisable();
        } catch (Throwable ex) {
            print("[SEVERE] Error occurred while disabling " + plugin.getName());
            ex.printStackTrace(out);
        }
        scheduler.cancelTasks(plugin);
        pluginManager.unregisterAll(plugin);
        commands.values().removeIf(command -> command.getPlugin() == plugin);
        plugins.remove(plugin);
        try {
            loader.close(plugin);
        } catch (IOException ex) {
            print("[WARN] " + ex);
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    /**
     * Runs one console line (the README lists them); false for "stop".
     */
    public boolean runLine(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "stop" -> {
                    return false;
                }
                case "reload" -> {
                    disableAll();
                    start();
                }
                case "op" -> {
                    ops.add(words[1]);
                    print("Made " + words[1] + " a server operator");
                }
                case "deop" -> {
                    ops.remove(words[1]);
                    print("Made " + words[1] + " no longer a server operator");
                }
                case "join" -> join(words[1]);
                case "tab" -> tab(words[1].equals("console") ? console : player(words[1]),
                        line.replaceFirst("^\\s*tab\\s+\\S+\\s+/?", ""));
                case "entities" -> world.entities.stream().filter(entity -> !(entity instanceof StandInPlayer))
                        .forEach(entity -> print(entity.toString()));
                case "hit" -> hit(entity(words[1]), player(words[2]));
                case "damage" -> ((StandInLiving) entity(words[1])).damage(Double.parseDouble(words[2]));
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                default -> {
                    StandInPlayer player = players.get(words[0]);
                    if (player == null) {
                        dispatch(console, line.trim());
                    } else {
                        playerLine(player, line.trim().substring(words[0].length()).trim());
                    }
                }
            }
        } catch (RuntimeException ex) {
            print("Cannot run \"" + line.trim() + "\": " + ex);
        }
        return true;
    }

    private void playerLine(StandInPlayer player, String action) {
        if (action.startsWith("/")) {
            dispatch(player, action);
            return;
        }
        String[] words = action.split("\\s+");
        switch (words[0]) {
            case "say" -> chat(player, action.substring(3).trim());
            case "tp" -> player.teleport(new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                    Double.parseDouble(words[3]), words.length > 5 ? Float.parseFloat(words[4]) : 0f,
                    words.length > 5 ? Float.parseFloat(words[5]) : 0f));
            case "hold" -> player.inventory.setItemInMainHand(item(words));
            case "give" -> player.inventory.setItem(player.inventory.firstEmpty(), item(words));
            case "click" -> click(player, slot(player, words[1]));
            case "drag" -> {
                // The slots are only checked; no item moves, whether or not a listener cancels the
                // event.
                for (int i = 1; i < words.length; i++) {
                    slot(player, words[i]);
                }
                pluginManager.callEvent(new InventoryDragEvent(view(player)));
            }
            case "close" -> player.closeInventory();
            case "menu" -> menu(player);
            case "status" -> print(player.getName() + ": health " + player.getHealth() + "/" + player.getMaxHealth()
                    + ", fire " + player.getFireTicks() + ", freeze " + player.getFreezeTicks() + "/" + player.getMaxFreezeTicks()
                    + ", effects " + player.effects + ", velocity " + player.getVelocity() + ", at " + player.getLocation()
                    + ", hand " + player.inventory.getItemInMainHand());
            default -> throw new IllegalArgumentException("unknown player action " + words[0]);
        }
    }

    /**
     * "/name args" or "name args"; a false result from the command prints its usage.
     */
    private void dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.replaceFirst("^/", "").trim().split("\\s+");
        PluginCommand command = commands.get(parts[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (RuntimeException ex) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            ex.printStackTrace(out);
        }
    }

    /**
     * The text after the command is split at every space, so a trailing space asks for the next
     * argument.
     */
    private void tab(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ", -1);
        PluginCommand command = commands.get(parts[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            print("Tab: unknown command " + parts[0]);
            return;
        }
        print("Tab: " + command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length)));
    }

    private void join(String name) {
        // No PlayerJoinEvent is called, so join listeners never see the player, unlike Paper.
        StandInPlayer player = new StandInPlayer(world, name, new Location(world, 0, 64, 0));
        players.put(name, player);
        world.entities.add(player);
        print(name + " joined the game");
    }

    private void chat(StandInPlayer player, String text) {
        AsyncChatEvent event = new AsyncChatEvent(player, Component.text(text));
        // The chat event runs on the console thread, not asynchronously as on Paper, and the text
        // printed is the one typed, so a listener's change to the message does not show.
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            print("<" + player.getName() + "> " + text);
        }
    }

    /**
     * The mob strikes for its attack damage, unless a listener cancels the hit.
     */
    private void hit(StandInEntity entity, StandInPlayer player) {
        StandInLiving mob = (StandInLiving) entity;
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(mob, player, mob.getAttribute(Attribute.ATTACK_DAMAGE).getValue());
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            print("#" + mob.id + " hits " + player.getName() + " for " + event.getDamage());
            player.damage(event.getDamage());
        }
    }

    /**
     * Unless a listener cancels it, the click swaps the slot's item with the one on the cursor.
     */
    private void click(StandInPlayer player, int raw) {
        StandInPlayer.View view = view(player);
        InventoryClickEvent event = new InventoryClickEvent(view, raw);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            // Every click swaps, whatever the click type or stack sizes; on Paper clicks can also
            // pick up halves, merge stacks or move them with shift.
            ItemStack taken = view.getItem(raw);
            view.setItem(raw, player.cursor);
            player.cursor = taken;
            print(player.getName() + " holds " + taken + " on the cursor");
        }
    }

    private void menu(StandInPlayer player) {
        StandInPlayer.View view = view(player);
        StandInInventory top = view.getTopInventory();
        print(player.getName() + "'s menu " + view.getTitle() + " (" + top.getSize() + " slots):");
        for (int slot = 0; slot < top.getSize() + player.inventory.getSize(); slot++) {
            if (view.getItem(slot) != null) {
                print((slot < top.getSize() ? "  " : "  own ") + slot + ": " + view.getItem(slot));
            }
        }
    }

    private static ItemStack item(String[] words) {
        return new ItemStack(Material.valueOf(words[1].toUpperCase(Locale.ROOT)), words.length > 2 ? Integer.parseInt(words[2]) : 1);
    }

    private StandInPlayer.View view(StandInPlayer player) {
        if (player.view == null) {
            throw new IllegalStateException(player.getName() + " has no menu open");
        }
        return player.view;
    }

    private int slot(StandInPlayer player, String raw) {
        int slot = Integer.parseInt(raw);
        if (slot < 0 || slot >= view(player).getTopInventory().getSize() + player.inventory.getSize()) {
            throw new IllegalArgumentException("no raw slot " + slot);
        }
        return slot;
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " joined");
        }
        return player;
    }

    private StandInEntity entity(String id) {
        int number = Integer.parseInt(id);
        return world.entities.stream().filter(entity -> entity.id == number).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no entity #" + id));
    }

    /**
     * Section signs are printed as '&' so that colour codes stay readable.
     */
    void print(String line) {
        out.println(line.replace(ChatColor.COLOR_CHAR, '&'));
    }

    int nextEntityId() {
        return ++lastEntityId;
    }

    boolean isOp(String name) {
        return ops.contains(name);
    }

    @Override
    public List<World> getWorlds() {
        return List.of(world);
    }

    @Override
    public World getWorld(String name) {
        // Only one world exists here, so any other name gives null.
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public Entity getEntity(UUID uuid) {
        return world.entities.stream().filter(entity -> entity.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandInInventory(owner, size, title);
    }
}
