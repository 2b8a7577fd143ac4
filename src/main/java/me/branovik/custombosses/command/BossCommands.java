/*
 * Handles the four boss commands and their tab completion through one executor. Players must be
 * operators; console and other non-player senders pass. Boss names may span several arguments,
 * which are joined with spaces and looked up in the manager. Setting a spawn saves the boss and
 * then spawns it there unless it is alive. Summoning uses the player's position, or the boss's
 * saved spawn when run from the console.
 */
package me.branovik.custombosses.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import me.branovik.custombosses.CustomBossesPlugin;
import me.branovik.custombosses.gui.GuiItem;
import me.branovik.custombosses.model.BossDefinition;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public final class BossCommands implements CommandExecutor, TabCompleter {

    private final CustomBossesPlugin plugin;

    public BossCommands(CustomBossesPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!isOpOrConsole(sender)) {
            sender.sendMessage(color("&cOnly server operators can use CustomBosses."));
            return true;
        }

        // The switch uses the registered command name rather than the typed label, so aliases
        // route the same way. Returning false for anything else makes Bukkit print the command's
        // usage text.
        return switch (command.getName().toLowerCase(Locale.ROOT)) {
            case "bosses" -> handleBosses(sender, args);
            case "bosseshelp" -> handleHelp(sender);
            case "bossspawn" -> handleBossSpawn(sender, args);
            case "bossessummon" -> handleBossesSummon(sender, args);
            default -> false;
        };
    }

    private boolean handleBosses(CommandSender sender, String[] args) {
        // No arguments or "help" in any letter case shows the help text.
        if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
            return handleHelp(sender);
        }

        if (args[0].equalsIgnoreCase("editor")) {
            if (!(sender instanceof Player player)) {
                sender.sendMessage(color("&cOnly players can open the GUI editor."));
                return true;
            }
            plugin.getBossGui().openMain(player);
            return true;
        }

        sender.sendMessage(color("&cUnknown bosses command. Use /bosseshelp."));
        return true;
    }

    private boolean handleHelp(CommandSender sender) {
        sender.sendMessage(color("&8&m----------------&r &6Custom Bosses &8&m----------------"));
        sender.sendMessage(color("&e/bossessummon <bossname> &7summons the specified boss."));
        sender.sendMessage(color("&e/bosses editor &7opens the boss editor."));
        sender.sendMessage(color("&e/bossspawn <bossname> &7sets the spawn of the specified boss."));
        sender.sendMessage(color("&8&m-----------------------------------------------"));
        return true;
    }

    private boolean handleBossSpawn(CommandSender sender, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(color("&cOnly players can set boss spawns."));
            return true;
        }

        if (args.length == 0) {
            player.sendMessage(color("&cUsage: /bossspawn <bossname>"));
            return true;
        }

        // Joins all arguments, so "/bossspawn Fire King" looks up "Fire King". How names match is
        // decided by the manager's getBoss.
        String input = join(args, 0);
        Optional<BossDefinition> found = plugin.getBossManager().getBoss(input);
        if (found.isEmpty()) {
            player.sendMessage(color("&cCould not find boss: &f" + input));
            return true;
        }

        BossDefinition boss = found.get();
        // The spawn is set and saved before the spawn attempt, so the attempt uses the new
        // location. A false result means the boss is already alive, and it will only move here on
        // its next respawn.
        boss.setSpawnLocation(player.getLocation());
        plugin.getBossManager().saveBoss(boss);
        boolean spawned = plugin.getBossManager().spawnAtSavedSpawnIfNotActive(boss);

        if (spawned) {
            player.sendMessage(color("&aSet spawn for &f" + boss.getDisplayName() + " &aand spawned it here."));
        } else {
            player.sendMessage(color("&aSet spawn for &f" + boss.getDisplayName() + "&a. &7It is already alive, so it will respawn here after it is defeated."));
        }
        return true;
    }

    private boolean handleBossesSummon(CommandSender sender, String[] args) {
        if (args.length == 0) {
            sender.sendMessage(color("&cUsage: /bossessummon <bossname>"));
            return true;
        }

        String input = join(args, 0);
        Optional<BossDefinition> found = plugin.getBossManager().getBoss(input);
        if (found.isEmpty()) {
            sender.sendMessage(color("&cCould not find boss: &f" + input));
            return true;
        }

        BossDefinition boss = found.get();
        Location location;
        // A player summons at their own position. The console falls back to the saved spawn and
        // refuses when none is set.
        if (sender instanceof Player player) {
            location = player.getLocation();
        } else {
            if (boss.getSpawnLocation() == null) {
                sender.sendMessage(color("&cConsole can only summon bosses that have a spawn set with /bossspawn <bossname>."));
                return true;
            }
            location = boss.getSpawnLocation();
        }

        // The manager returns false when this boss is already alive, so at most one copy is
        // summoned through this path.
        if (plugin.getBossManager().spawnBossIfNotActive(boss, location)) {
            sender.sendMessage(color("&aSummoned boss: &f" + boss.getDisplayName()));
        } else {
            sender.sendMessage(color("&eThat boss is already alive. &7Defeat it before summoning another one."));
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Non-operators get no suggestions, matching the gate in onCommand.
        if (!isOpOrConsole(sender)) {
            return List.of();
        }

        String name = command.getName().toLowerCase(Locale.ROOT);
        List<String> options = new ArrayList<>();

        if (name.equals("bosses")) {
            if (args.length == 1) {
                options.add("editor");
                options.add("help");
            }
        } else if ((name.equals("bossessummon") || name.equals("bossspawn")) && args.length == 1) {
            for (BossDefinition boss : plugin.getBossManager().getBosses()) {
                options.add(boss.getId());
            }
        }

        // Both sides are lowercased, so matching is a case-insensitive prefix test. For example,
        // typing "Ed" keeps "editor" and drops "help". With no arguments the empty prefix keeps
        // every option.
        String typed = args.length == 0 ? "" : args[args.length - 1].toLowerCase(Locale.ROOT);
        return options.stream()
                .filter(value -> value.toLowerCase(Locale.ROOT).startsWith(typed))
                .toList();
    }

    private boolean isOpOrConsole(CommandSender sender) {
        // True for any non-player sender; a player additionally needs operator status.
        return !(sender instanceof Player player) || player.isOp();
    }

    /**
     * Joins arguments from start onward with single spaces. For example, ["Fire", "King"] from 0
     * gives "Fire King", and an empty range gives "".
     */
    private String join(String[] args, int start) {
        StringBuilder builder = new StringBuilder();
        for (int i = start; i < args.length; i++) {
            if (i > start) {
                builder.append(' ');
            }
            builder.append(args[i]);
        }
        return builder.toString();
    }

    private String color(String text) {
        return GuiItem.color(text);
    }
}
