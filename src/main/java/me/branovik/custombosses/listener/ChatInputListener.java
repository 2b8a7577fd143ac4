/*
 * Implements one-shot chat prompts. waitFor registers a callback for a player, replacing any
 * earlier one. The player's next chat message is hidden from chat, turned into trimmed plain text,
 * and handed to that callback on the main server thread.
 */
package me.branovik.custombosses.listener;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import me.branovik.custombosses.CustomBossesPlugin;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public final class ChatInputListener implements Listener {

    private final CustomBossesPlugin plugin;
    /**
     * A concurrent map because waitFor is called on the main thread while onChat runs on the
     * asynchronous chat thread.
     */
    private final Map<UUID, Consumer<String>> waiting = new ConcurrentHashMap<>();

    public ChatInputListener(CustomBossesPlugin plugin) {
        this.plugin = plugin;
    }

    public void waitFor(Player player, Consumer<String> consumer) {
        waiting.put(player.getUniqueId(), consumer);
    }

    @EventHandler
    public void onChat(AsyncChatEvent event) {
        Player player = event.getPlayer();
        // Removing the entry makes each prompt fire at most once. It is removed before the
        // operator check, so a non-operator's pending prompt is dropped.
        Consumer<String> consumer = waiting.remove(player.getUniqueId());
        if (consumer == null) {
            return;
        }

        event.setCancelled(true);
        if (!player.isOp()) {
            player.sendMessage("Only server operators can use CustomBosses.");
            return;
        }
        String message = PlainTextComponentSerializer.plainText().serialize(event.message()).trim();
        // The chat event runs off the main thread; runTask hands the text back to the main thread
        // so the callback can use the Bukkit API.
        plugin.getServer().getScheduler().runTask(plugin, () -> consumer.accept(message));
    }
}
