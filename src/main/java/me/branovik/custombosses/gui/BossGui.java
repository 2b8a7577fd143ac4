/*
 * Runs a chest-menu editor that lets server operators build custom bosses and restyle held items.
 * Each menu is a 54-slot inventory tagged with a BossGuiHolder that records which screen it is and
 * which player opened it. onClick uses that holder to send each click to the matching handle
 * method. Those methods change the player's BossBuildSession in the sessions map and then rebuild
 * a screen from the new state, so every button shows current values. Names and lore are typed in
 * chat through the plugin's chat input listener, and a boss reaches the BossManager only through
 * the builder's Save button.
 */
package me.branovik.custombosses.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.branovik.custombosses.CustomBossesPlugin;
import me.branovik.custombosses.model.BossDefinition;
import me.branovik.custombosses.model.BossManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Registered as an event listener. Open menus are rebuilt from scratch on each change rather than
 * patched, so slot numbers used in the open methods must match the slot numbers tested in the
 * handlers.
 */
public final class BossGui implements Listener {

    /**
     * Order sets the button order in the mob picker. handleMobPickerClick finds the chosen type by
     * comparing the clicked spawn egg with eggFor, so each type here needs its own egg in eggFor.
     */
    private static final List<EntityType> MOB_TYPES = List.of(
            EntityType.ZOMBIE,
            EntityType.SKELETON,
            EntityType.SPIDER,
            EntityType.CAVE_SPIDER,
            EntityType.CREEPER,
            EntityType.HUSK,
            EntityType.DROWNED,
            EntityType.STRAY,
            EntityType.WITHER_SKELETON,
            EntityType.PILLAGER,
            EntityType.VINDICATOR,
            EntityType.RAVAGER,
            EntityType.BLAZE,
            EntityType.ENDERMAN,
            EntityType.SLIME,
            EntityType.MAGMA_CUBE,
            EntityType.PHANTOM,
            EntityType.PIGLIN_BRUTE,
            EntityType.WARDEN
    );

    /**
     * Value cycles for the builder buttons. nextValue and previousValue find the current value by
     * exact Double equality, so a value that is not in the list restarts the cycle: a loaded
     * health of 75.0 goes to 50.0 on the next click.
     */
    private static final List<Double> HEALTH_VALUES = List.of(50.0, 100.0, 250.0, 500.0, 1000.0);
    private static final List<Double> DAMAGE_VALUES = List.of(5.0, 10.0, 15.0, 25.0, 50.0);
    private static final List<Double> SCALE_VALUES = List.of(0.5, 0.75, 1.0, 1.25, 1.5, 1.75, 2.0, 2.5, 3.0, 4.0);


    /**
     * A chat colour option: the dye shown as its button, the & code applied to names, and the
     * label shown to the player.
     */
    private record ColorOption(Material material, String code, String label) {}

    /**
     * Index i of this list pairs with slots[i] in both slot arrays. "&d" and "&6" each appear
     * twice, so dyeForCode returns the earlier dye for those codes, and placeColorButtons marks
     * both entries as selected.
     */
    private static final List<ColorOption> COLOR_OPTIONS = List.of(
            new ColorOption(Material.WHITE_DYE, "&f", "White"),
            new ColorOption(Material.LIGHT_GRAY_DYE, "&7", "Light Gray"),
            new ColorOption(Material.GRAY_DYE, "&8", "Dark Gray"),
            new ColorOption(Material.BLACK_DYE, "&0", "Black"),
            new ColorOption(Material.RED_DYE, "&c", "Red"),
            new ColorOption(Material.ORANGE_DYE, "&6", "Gold / Orange"),
            new ColorOption(Material.YELLOW_DYE, "&e", "Yellow"),
            new ColorOption(Material.LIME_DYE, "&a", "Lime"),
            new ColorOption(Material.GREEN_DYE, "&2", "Dark Green"),
            new ColorOption(Material.CYAN_DYE, "&3", "Cyan"),
            new ColorOption(Material.LIGHT_BLUE_DYE, "&b", "Aqua"),
            new ColorOption(Material.BLUE_DYE, "&9", "Blue"),
            new ColorOption(Material.PURPLE_DYE, "&5", "Purple"),
            new ColorOption(Material.MAGENTA_DYE, "&d", "Pink / Magenta"),
            new ColorOption(Material.PINK_DYE, "&d", "Pink"),
            new ColorOption(Material.BROWN_DYE, "&6", "Brown / Gold")
    );

    /**
     * Sixteen slots in rows one to three, inside the border drawn by fillBorder, one for each
     * colour option in order.
     */
    private static final int[] BOSS_COLOR_SLOTS = new int[] {10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29};
    /**
     * The item editor uses fillSoft and has no border, so the right-edge slots 26 and 35 can hold
     * buttons. Row one is left free for the action buttons 10 to 16, and slot 27 is skipped.
     */
    private static final int[] ITEM_COLOR_SLOTS = new int[] {19, 20, 21, 22, 23, 24, 25, 26, 28, 29, 30, 31, 32, 33, 34, 35};

    /**
     * Stack sizes offered by cycleAmount, in cycle order.
     */
    private static final List<Integer> AMOUNTS = List.of(1, 8, 16, 32, 64);

    private final CustomBossesPlugin plugin;
    /**
     * Per-player editing state keyed by UUID. Most methods use computeIfAbsent, so a missing
     * session becomes a blank one rather than null. The main menu replaces the session outright on
     * Create and Edit.
     */
    private final Map<UUID, BossBuildSession> sessions = new HashMap<>();
    /**
     * Holds a player's UUID from just before saveDrops closes the drop editor until onClose
     * handles that close.
     */
    private final Set<UUID> savingDropEditor = new HashSet<>();

    public BossGui(CustomBossesPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Non-operators get a message and no menu. The fixed buttons sit in row one. Up to 18 saved
     * bosses fill slots 27 to 44 in the order getBosses returns them, and handleMainClick relies
     * on that same order to map a slot back to a boss.
     */
    public void openMain(Player player) {
        if (!player.isOp()) {
            player.sendMessage(GuiItem.color("&cOnly server operators can use CustomBosses."));
            return;
        }

        Inventory inv = Bukkit.createInventory(
                new BossGuiHolder(GuiType.MAIN, player.getUniqueId()),
                54,
                GuiItem.color("&8Bosses Editor")
        );

        // The border goes in first, so boss buttons placed later overwrite the border panes at
        // slots 27, 35, 36 and 44.
        fillBorder(inv);

        inv.setItem(10, GuiItem.make(Material.NETHER_STAR, "&aCreate New Boss", "&7Start a new custom boss."));
        inv.setItem(12, GuiItem.make(Material.ANVIL, "&bItem Editor",
                "&7Hold an item, click here,",
                "&7then edit its name, color, lore,",
                "&7glow, enchants, and more."));
        inv.setItem(14, GuiItem.make(Material.BOOK, "&eHow Drops Work",
                "&7Edit or hold any item,",
                "&7then place it in a boss drop menu."));

        inv.setItem(16, GuiItem.make(Material.BARRIER, "&cClose", "&7Exit the editor."));

        // The loop stops after slot 44, so only the first 18 bosses can be opened from this menu.
        int slot = 27;
        for (BossDefinition boss : plugin.getBossManager().getBosses()) {
            if (slot > 44) break;

            inv.setItem(slot, GuiItem.make(
                    eggFor(boss.getEntityType()),
                    "&6Edit: &f" + boss.getDisplayName(),
                    "&7Mob: &f" + boss.getEntityType().name(),
                    "&7Health: &f" + boss.getMaxHealth(),
                    "&7Damage: &f" + boss.getAttackDamage(),
                    "&8Click to edit."
            ));
            slot++;
        }

        player.openInventory(inv);
    }

    /**
     * Lays the mob eggs across the inner columns. The 19 types fill slots 10 to 16, 19 to 25 and
     * 28 to 32.
     */
    private void openMobPicker(Player player) {
        Inventory inv = Bukkit.createInventory(
                new BossGuiHolder(GuiType.MOB_PICKER, player.getUniqueId()),
                54,
                GuiItem.color("&8Pick Boss Mob")
        );

        fillBorder(inv);

        int slot = 10;
        for (EntityType type : MOB_TYPES) {
            while (slot % 9 == 0 || slot % 9 == 8) slot++;
            inv.setItem(slot, GuiItem.make(eggFor(type), "&a" + pretty(type.name()), "&7Click to use this mob."));
            slot++;
            // Stops before slot 44 so the eggs stay clear of the bottom border row and the Back
            // button at 49.
            if (slot >= 44) break;
        }

        inv.setItem(49, GuiItem.make(Material.ARROW, "&eBack", "&7Return to the editor."));
        player.openInventory(inv);
    }

    /**
     * Draws every builder button from the session's current boss. Value handlers change the boss
     * and then call this again, which is how the labels update.
     */
    private void openBuilder(Player player) {
        BossBuildSession session = sessions.computeIfAbsent(player.getUniqueId(), BossBuildSession::new);
        BossDefinition boss = session.getBoss();

        Inventory inv = Bukkit.createInventory(
                new BossGuiHolder(GuiType.BUILDER, player.getUniqueId()),
                54,
                GuiItem.color("&8Boss Builder")
        );

        fillBorder(inv);

        inv.setItem(10, GuiItem.make(
                eggFor(boss.getEntityType()),
                "&aMob: &f" + pretty(boss.getEntityType().name()),
                "&7Click to change the mob."
        ));

        inv.setItem(12, GuiItem.make(
                Material.NAME_TAG,
                "&bBoss Name",
                "&7Current: &f" + boss.getDisplayName(),
                "&7Click, type a name, press Enter."
        ));

        // The dye follows the session's name colour; dyeForCode falls back to red dye for a code
        // it does not know.
        inv.setItem(13, GuiItem.make(
                dyeForCode(session.getBossNameColor()),
                session.getBossNameColor() + "Name Color",
                "&7Click to pick the boss name color.",
                "&7Current color applies to typed names."
        ));

        inv.setItem(14, GuiItem.make(
                Material.REDSTONE,
                "&cHealth: &f" + boss.getMaxHealth(),
                "&7Click to cycle health."
        ));

        inv.setItem(15, GuiItem.make(
                Material.IRON_SWORD,
                "&cDamage: &f" + boss.getAttackDamage(),
                "&7Click to cycle damage."
        ));

        // The Scale Down and Scale Up buttons both show the current scale; only the click handler
        // decides which direction it moves.
        inv.setItem(16, GuiItem.make(
                Material.RED_STAINED_GLASS_PANE,
                "&cScale Down",
                "&7Current scale: &f" + formatScale(boss.getScale()),
                "&7Click to make the boss smaller."
        ));

        inv.setItem(17, GuiItem.make(
                Material.LIME_STAINED_GLASS_PANE,
                "&aScale Up",
                "&7Current scale: &f" + formatScale(boss.getScale()),
                "&7Click to make the boss bigger."
        ));

        inv.setItem(28, GuiItem.make(
                Material.BLAZE_POWDER,
                "&6Attacks",
                "&7Selected: &f" + boss.getAttacks().size(),
                "&7Click to edit attacks."
        ));

        inv.setItem(30, GuiItem.make(
                Material.CHEST,
                "&dDrops",
                "&7Items selected: &f" + boss.getDrops().size(),
                "&7Click to edit drops."
        ));

        inv.setItem(32, GuiItem.make(Material.LIME_CONCRETE, "&aSave Boss", "&7Save this boss to files."));

        // Shows the boss id. For a new boss the id is set only when a name is typed, so it can
        // differ before that.
        inv.setItem(34, GuiItem.make(
                Material.ENDER_PEARL,
                "&5Spawn Info",
                "&7Use /bossspawn " + boss.getId(),
                "&7to set this boss spawn."
        ));

        inv.setItem(49, GuiItem.make(Material.ARROW, "&eBack", "&7Return to the main editor."));

        player.openInventory(inv);
    }

    /**
     * The builder's colour sub-screen. The current name colour is marked as selected.
     */
    private void openBossNameColorPicker(Player player) {
        Inventory inv = Bukkit.createInventory(
                new BossGuiHolder(GuiType.BOSS_NAME_COLOR, player.getUniqueId()),
                54,
                GuiItem.color("&8Boss Name Color")
        );

        fillBorder(inv);

        BossBuildSession session = sessions.computeIfAbsent(player.getUniqueId(), BossBuildSession::new);
        placeColorButtons(inv, BOSS_COLOR_SLOTS, session.getBossNameColor(), "boss name");

        inv.setItem(49, GuiItem.make(Material.ARROW, "&eBack", "&7Return to boss builder."));
        player.openInventory(inv);
    }

    /**
     * Shows the nine attack toggles. The slot and id pairs here must match the switch in
     * handleAttackClick. Slot 36 is on the left border column and its pane is overwritten.
     */
    private void openAttackPicker(Player player) {
        BossBuildSession session = sessions.computeIfAbsent(player.getUniqueId(), BossBuildSession::new);
        BossDefinition boss = session.getBoss();

        Inventory inv = Bukkit.createInventory(
                new BossGuiHolder(GuiType.ATTACK_PICKER, player.getUniqueId()),
                54,
                GuiItem.color("&8Boss Attacks")
        );

        fillBorder(inv);

        setAttackButton(inv, 10, boss, "LIGHTNING", Material.LIGHTNING_ROD, "Lightning Strike", "Chance to zap the player it hits.");
        setAttackButton(inv, 12, boss, "FIRE_RING", Material.FIRE_CHARGE, "Fire Ring", "Chance to burn and shove nearby players.");
        setAttackButton(inv, 14, boss, "MINION_SUMMON", Material.ZOMBIE_HEAD, "Minion Summon", "Chance to summon zombie helpers.");
        setAttackButton(inv, 16, boss, "KNOCKBACK_BURST", Material.PISTON, "Knockback Burst", "Chance to blast nearby players away.");

        setAttackButton(inv, 28, boss, "POISON_CLOUD", Material.SPIDER_EYE, "Poison Cloud", "Chance to poison nearby players.");
        setAttackButton(inv, 30, boss, "FROST_NOVA", Material.POWDER_SNOW_BUCKET, "Frost Nova", "Chance to slow and freeze nearby players.");
        setAttackButton(inv, 32, boss, "WITHER_CURSE", Material.WITHER_ROSE, "Wither Curse", "Chance to curse nearby players with wither.");
        setAttackButton(inv, 34, boss, "HEAL", Material.GLISTERING_MELON_SLICE, "Boss Heal", "Chance for the boss to heal itself.");
        setAttackButton(inv, 36, boss, "SHADOW_STEP", Material.ENDER_PEARL, "Shadow Step", "Chance to blink behind the player it hits.");

        inv.setItem(49, GuiItem.make(Material.ARROW, "&eBack", "&7Return to boss builder."));
        player.openInventory(inv);
    }

    /**
     * Shows whether the attack id is already in the boss's attack collection; the click handler
     * adds or removes that same string.
     */
    private void setAttackButton(Inventory inv, int slot, BossDefinition boss, String attackId,
                                 Material material, String name, String desc) {
        boolean enabled = boss.getAttacks().contains(attackId);

        inv.setItem(slot, GuiItem.make(
                material,
                (enabled ? "&aEnabled: " : "&cDisabled: ") + "&f" + name,
                "&7" + desc,
                "&8Click to toggle."
        ));
    }

    /**
     * Shows the pending drop list with no border. Slots 0 to 44 hold clones of the first 45 drops,
     * and the bottom row holds the controls. Changes to these slots reach the boss only through
     * saveDrops.
     */
    private void openDropEditor(Player player) {
        BossDefinition boss = sessions.computeIfAbsent(player.getUniqueId(), BossBuildSession::new).getBoss();

        Inventory inv = Bukkit.createInventory(
                new BossGuiHolder(GuiType.DROP_EDITOR, player.getUniqueId()),
                54,
                GuiItem.color("&8Boss Drops")
        );

        // Clones are used so that clearing or filling a slot here never changes the boss's own
        // drop list before Save.
        int slot = 0;
        for (ItemStack item : boss.getDrops()) {
            if (slot >= 45) break;
            inv.setItem(slot, item.clone());
            slot++;
        }

        // Fills the control row with panes before the three buttons are placed over it.
        for (int i = 45; i < 54; i++) {
            inv.setItem(i, GuiItem.make(Material.GRAY_STAINED_GLASS_PANE, " "));
        }

        inv.setItem(45, GuiItem.make(
                Material.BOOK,
                "&eHow This Works",
                "&7Click items in your inventory",
                "&7to copy them into the drop list.",
                "&7Your original items stay with you."
        ));

        inv.setItem(49, GuiItem.make(
                Material.LIME_CONCRETE,
                "&aSave Drops",
                "&7Click player inventory items",
                "&7to copy them above.",
                "&7Click saved drops above to remove."
        ));

        inv.setItem(53, GuiItem.make(Material.ARROW, "&eCancel", "&7Return without saving."));

        player.openInventory(inv);
    }

    /**
     * Copies the held item into the session so the hand stays unchanged until Save Item To Hand.
     * The existing session is reused, so a boss being built is kept. The name colour defaults to
     * white the first time.
     */
    private void openItemEditorFromHand(Player player) {
        ItemStack held = player.getInventory().getItemInMainHand();

        if (held.getType().isAir()) {
            player.sendMessage(GuiItem.color("&cHold the item you want to edit first."));
            return;
        }

        BossBuildSession session = sessions.computeIfAbsent(player.getUniqueId(), BossBuildSession::new);
        session.setEditingItem(held.clone());

        if (session.getItemNameColor() == null) {
            session.setItemNameColor("&f");
        }

        openItemEditor(player);
    }

    /**
     * Every slot is filled with panes first and the buttons are placed over them. Slot 4 shows a
     * copy of the edited item as a preview. Without an item being edited, the player is sent back
     * to the main menu.
     */
    private void openItemEditor(Player player) {
        BossBuildSession session = sessions.computeIfAbsent(player.getUniqueId(), BossBuildSession::new);
        ItemStack item = session.getEditingItem();

        if (item == null || item.getType().isAir()) {
            player.sendMessage(GuiItem.color("&cNo item is being edited. Hold one and open the item editor again."));
            openMain(player);
            return;
        }

        Inventory inv = Bukkit.createInventory(
                new BossGuiHolder(GuiType.ITEM_EDITOR, player.getUniqueId()),
                54,
                GuiItem.color("&8Item Editor")
        );

        // With no empty slots left, stray clicks in the top menu land on panes and are ignored by
        // the handler.
        fillSoft(inv);

        inv.setItem(4, item.clone());

        inv.setItem(10, GuiItem.make(
                Material.NAME_TAG,
                "&bRename Item",
                "&7Type a new item name in chat.",
                "&7Dye color will be applied."
        ));

        inv.setItem(11, GuiItem.make(
                Material.WRITABLE_BOOK,
                "&dAdd Lore Line",
                "&7Adds one lore line using chat.",
                "&7Use & color codes if you want."
        ));

        inv.setItem(12, GuiItem.make(Material.PAPER, "&fClear Lore", "&7Removes all lore lines."));

        inv.setItem(13, GuiItem.make(
                Material.GLOWSTONE_DUST,
                "&eToggle Glow",
                "&7Adds/removes a hidden glow enchant."
        ));

        inv.setItem(14, GuiItem.make(
                Material.OBSIDIAN,
                "&5Toggle Unbreakable",
                "&7Makes the item unbreakable.",
                "&7Click again to turn it off."
        ));

        inv.setItem(15, GuiItem.make(
                Material.ANVIL,
                "&6Amount: &f" + item.getAmount(),
                "&7Cycle 1, 8, 16, 32, 64."
        ));

        inv.setItem(16, GuiItem.make(
                Material.LIME_CONCRETE,
                "&aSave Item To Hand",
                "&7Applies this edited item",
                "&7to your main hand."
        ));

        placeColorButtons(inv, ITEM_COLOR_SLOTS, session.getItemNameColor(), "item name");

        inv.setItem(38, GuiItem.make(Material.IRON_SWORD, "&bToggle Sharpness V", "&7Useful for weapons."));
        inv.setItem(39, GuiItem.make(Material.DIAMOND_CHESTPLATE, "&bToggle Protection IV", "&7Useful for armor."));
        inv.setItem(40, GuiItem.make(Material.NETHERITE_PICKAXE, "&bToggle Unbreaking III", "&7Useful for tools and gear."));
        inv.setItem(41, GuiItem.make(Material.BLAZE_POWDER, "&bToggle Fire Aspect II", "&7Useful for fiery boss drops."));
        inv.setItem(42, GuiItem.make(Material.PISTON, "&bToggle Knockback II", "&7Useful for funny bonks."));
        inv.setItem(43, GuiItem.make(Material.ITEM_FRAME, "&bToggle Clean Item Look", "&7Hide/show enchant and attribute text."));

        inv.setItem(49, GuiItem.make(Material.ARROW, "&eBack", "&7Return to the main editor."));

        player.openInventory(inv);
    }

    /**
     * Handles clicks in any view whose top inventory is one of these menus, including clicks in
     * the player's own inventory below it.
     */
    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        Inventory top = event.getView().getTopInventory();
        if (!(top.getHolder() instanceof BossGuiHolder holder)) return;

        // Operators are checked again here as well as on open.
        if (!player.isOp()) {
            event.setCancelled(true);
            player.closeInventory();
            player.sendMessage(GuiItem.color("&cOnly server operators can use CustomBosses."));
            return;
        }

        // A menu only responds to the player it was opened for.
        if (!holder.getOwner().equals(player.getUniqueId())) {
            event.setCancelled(true);
            return;
        }

        // The click is cancelled before dispatch, so no item is ever picked up or moved. Raw slots
        // 0 to 53 are the menu, and higher raw slots are the player's inventory.
        int raw = event.getRawSlot();
        event.setCancelled(true);

        switch (holder.getType()) {
            case MAIN -> handleMainClick(player, raw);
            case MOB_PICKER -> handleMobPickerClick(player, raw, event.getCurrentItem());
            case BUILDER -> handleBuilderClick(player, raw);
            case BOSS_NAME_COLOR -> handleBossNameColorClick(player, raw);
            case ATTACK_PICKER -> handleAttackClick(player, raw);
            case DROP_EDITOR -> handleDropClick(player, event, raw);
            case ITEM_EDITOR -> handleItemEditorClick(player, raw);
        }
    }

    /**
     * Slot 10 starts a fresh session flagged as new and goes to the mob picker. Slot 12 opens the
     * item editor from the held item. Slot 16 closes the menu. Slots 27 to 44 edit a saved boss.
     * Slot 14 is only an information button.
     */
    private void handleMainClick(Player player, int raw) {
        if (raw == 10) {
            BossBuildSession session = new BossBuildSession(player.getUniqueId());
            session.setNewBoss(true);
            sessions.put(player.getUniqueId(), session);
            openMobPicker(player);
            return;
        }

        if (raw == 12) {
            openItemEditorFromHand(player);
            return;
        }

        if (raw == 16) {
            player.closeInventory();
            return;
        }

        if (raw >= 27 && raw <= 44) {
            int index = raw - 27;
            // Copies the bosses into a list so the slot offset can be used as an index. For
            // example, raw slot 29 opens the third boss in the getBosses order.
            List<BossDefinition> bosses = new ArrayList<>(plugin.getBossManager().getBosses());

            if (index < bosses.size()) {
                BossBuildSession session = new BossBuildSession(player.getUniqueId());
                session.setBoss(bosses.get(index));
                session.setNewBoss(false);
                // Takes the name colour from the boss's first colour code so new typed names and
                // colour picks keep it. Red is used when no listed code is found.
                session.setBossNameColor(firstColorOrDefault(bosses.get(index).getDisplayName(), "&c"));
                sessions.put(player.getUniqueId(), session);
                openBuilder(player);
            }
        }
    }

    /**
     * Back returns to the builder. Any other click is resolved by comparing the clicked item with
     * each type's egg, so panes and empty slots fall through without a match.
     */
    private void handleMobPickerClick(Player player, int raw, ItemStack clicked) {
        if (raw == 49) {
            openBuilder(player);
            return;
        }

        if (clicked == null || clicked.getType().isAir()) return;

        for (EntityType type : MOB_TYPES) {
            if (clicked.getType() == eggFor(type)) {
                sessions.computeIfAbsent(player.getUniqueId(), BossBuildSession::new).getBoss().setEntityType(type);
                openBuilder(player);
                return;
            }
        }
    }

    /**
     * Cycles health and damage forward and moves scale down or up, then redraws. For example,
     * health 1000.0 wraps to 50.0 and scale 0.5 on Scale Down wraps to 4.0.
     */
    private void handleBuilderClick(Player player, int raw) {
        BossBuildSession session = sessions.computeIfAbsent(player.getUniqueId(), BossBuildSession::new);
        BossDefinition boss = session.getBoss();

        if (raw == 10) {
            openMobPicker(player);
        } else if (raw == 12) {
            askForBossName(player, session);
        } else if (raw == 13) {
            openBossNameColorPicker(player);
        } else if (raw == 14) {
            boss.setMaxHealth(nextValue(HEALTH_VALUES, boss.getMaxHealth()));
            openBuilder(player);
        } else if (raw == 15) {
            boss.setAttackDamage(nextValue(DAMAGE_VALUES, boss.getAttackDamage()));
            openBuilder(player);
        } else if (raw == 16) {
            boss.setScale(previousValue(SCALE_VALUES, boss.getScale()));
            openBuilder(player);
        } else if (raw == 17) {
            boss.setScale(nextValue(SCALE_VALUES, boss.getScale()));
            openBuilder(player);
        } else if (raw == 28) {
            openAttackPicker(player);
        } else if (raw == 30) {
            openDropEditor(player);
        } else if (raw == 32) {
            // Hands the boss to the BossManager. Clearing the new flag makes a later rename change
            // only the display name and keep the existing id.
            plugin.getBossManager().addBoss(boss);
            session.setNewBoss(false);
            player.sendMessage(GuiItem.color("&aSaved boss: &f" + boss.getDisplayName()));
            openMain(player);
        } else if (raw == 49) {
            openMain(player);
        }
    }

    /**
     * Records the chosen colour for later typed names and repaints the current name at once. Any
     * earlier colour codes in the name are lost.
     */
    private void handleBossNameColorClick(Player player, int raw) {
        if (raw == 49) {
            openBuilder(player);
            return;
        }

        ColorOption color = getColorForSlot(raw, BOSS_COLOR_SLOTS);
        if (color == null) return;

        BossBuildSession session = sessions.computeIfAbsent(player.getUniqueId(), BossBuildSession::new);
        BossDefinition boss = session.getBoss();
        session.setBossNameColor(color.code());

        // An empty or colour-only name becomes "New Boss" in the chosen colour.
        boss.setDisplayName(colorExistingName(color.code(), boss.getDisplayName(), "New Boss"));

        player.sendMessage(GuiItem.color("&aBoss name color set to " + color.code() + color.label() + "&a."));
        openBuilder(player);
    }

    /**
     * Maps the clicked slot to an attack id and toggles its membership in the boss's attack
     * collection, then redraws. Back at 49 is tested after the switch, which returns null for 49.
     */
    private void handleAttackClick(Player player, int raw) {
        BossDefinition boss = sessions.computeIfAbsent(player.getUniqueId(), BossBuildSession::new).getBoss();

        String attack = switch (raw) {
            case 10 -> "LIGHTNING";
            case 12 -> "FIRE_RING";
            case 14 -> "MINION_SUMMON";
            case 16 -> "KNOCKBACK_BURST";
            case 28 -> "POISON_CLOUD";
            case 30 -> "FROST_NOVA";
            case 32 -> "WITHER_CURSE";
            case 34 -> "HEAL";
            case 36 -> "SHADOW_STEP";
            default -> null;
        };

        if (raw == 49) {
            openBuilder(player);
            return;
        }

        if (attack == null) return;

        if (boss.getAttacks().contains(attack)) {
            boss.getAttacks().remove(attack);
        } else {
            boss.getAttacks().add(attack);
        }

        openAttackPicker(player);
    }

    /**
     * Because onClick has already cancelled the click, items are only copied or cleared here and
     * never moved. Slots 45 to 53 other than Save and Cancel do nothing.
     */
    private void handleDropClick(Player player, InventoryClickEvent event, int raw) {
        Inventory topInventory = event.getView().getTopInventory();

        if (raw == 49) {
            saveDrops(player, topInventory);
            return;
        }

        if (raw == 53) {
            player.closeInventory();
            // The builder opens on the next server tick, outside the current click event. The
            // boss's drops stay as they were because saveDrops is not called.
            Bukkit.getScheduler().runTask(plugin, () -> openBuilder(player));
            return;
        }

        ItemStack clicked = event.getCurrentItem();

        // A click on a filled slot in the menu area removes that entry from the pending list only.
        if (raw >= 0 && raw < 45) {
            if (clicked == null || clicked.getType().isAir()) {
                return;
            }

            topInventory.clear(raw);

            player.sendMessage(GuiItem.color("&eRemoved that item from the boss drop list. Your inventory was not changed."));
            return;
        }

        // A raw slot at or past the menu size is in the player's own inventory. A clone is copied
        // in, so the original stays with the player.
        if (raw >= topInventory.getSize()) {
            if (clicked == null || clicked.getType().isAir()) {
                return;
            }

            int emptySlot = firstEmptyDropSlot(topInventory);

            if (emptySlot == -1) {
                player.sendMessage(GuiItem.color("&cThe drop list is full. Click a saved drop above to remove one."));
                return;
            }

            topInventory.setItem(emptySlot, clicked.clone());

            player.sendMessage(GuiItem.color("&aCopied item to the boss drop list. &7You kept the original item."));
        }
    }

    /**
     * Back is handled first so it works even when no item is loaded. Colour slots 19 to 35 are
     * checked before the switch, and none of them collide with the action slots 10 to 16 or 38 to
     * 43. Other slots, such as the preview at 4, are ignored.
     */
    private void handleItemEditorClick(Player player, int raw) {
        if (raw == 49) {
            openMain(player);
            return;
        }

        BossBuildSession session = sessions.computeIfAbsent(player.getUniqueId(), BossBuildSession::new);
        ItemStack item = session.getEditingItem();

        if (item == null || item.getType().isAir()) return;

        ColorOption color = getColorForSlot(raw, ITEM_COLOR_SLOTS);
        if (color != null) {
            session.setItemNameColor(color.code());
            applyItemNameColor(session, color.code());
            player.sendMessage(GuiItem.color("&aItem name color set to " + color.code() + color.label() + "&a."));
            openItemEditor(player);
            return;
        }

        switch (raw) {
            // The chat prompts close the menu and reopen it from their callbacks.
            case 10 -> askForItemName(player, session);
            case 11 -> askForLoreLine(player, session);
            case 12 -> {
                setLore(item, new ArrayList<>());
                openItemEditor(player);
            }
            case 13 -> {
                toggleGlow(item);
                openItemEditor(player);
            }
            case 14 -> {
                toggleUnbreakable(item);
                openItemEditor(player);
            }
            case 15 -> {
                cycleAmount(item);
                openItemEditor(player);
            }
            case 16 -> saveEditedItemToHand(player, session);

            case 38 -> {
                toggleEnchant(item, Enchantment.SHARPNESS, 5);
                openItemEditor(player);
            }
            case 39 -> {
                toggleEnchant(item, Enchantment.PROTECTION, 4);
                openItemEditor(player);
            }
            case 40 -> {
                toggleEnchant(item, Enchantment.UNBREAKING, 3);
                openItemEditor(player);
            }
            case 41 -> {
                toggleEnchant(item, Enchantment.FIRE_ASPECT, 2);
                openItemEditor(player);
            }
            case 42 -> {
                toggleEnchant(item, Enchantment.KNOCKBACK, 2);
                openItemEditor(player);
            }
            case 43 -> {
                toggleCleanLook(item);
                openItemEditor(player);
            }
        }
    }

    /**
     * Replaces the boss's drops with clones of the non-empty slots 0 to 44, in slot order. Empty
     * slots leave no gaps: items in slots 0 and 7 become drops one and two. The boss is not passed
     * to the BossManager here; that happens only through the builder's Save.
     */
    private void saveDrops(Player player, Inventory inv) {
        BossDefinition boss = sessions.computeIfAbsent(player.getUniqueId(), BossBuildSession::new).getBoss();
        boss.getDrops().clear();

        for (int i = 0; i < 45; i++) {
            ItemStack item = inv.getItem(i);
            if (item != null && !item.getType().isAir()) {
                boss.getDrops().add(item.clone());
            }
        }

        // Marked before the close so that onClose sees the player while the close is processed.
        savingDropEditor.add(player.getUniqueId());
        player.closeInventory();

        player.sendMessage(GuiItem.color("&aSaved &f" + boss.getDrops().size() + " &adrop item(s). &7Your inventory was not changed."));
        Bukkit.getScheduler().runTask(plugin, () -> openBuilder(player));
    }

    /**
     * Returns the lowest empty slot among 0 to 44, or -1 when all 45 are taken.
     */
    private int firstEmptyDropSlot(Inventory inv) {
        for (int i = 0; i < 45; i++) {
            ItemStack item = inv.getItem(i);
            if (item == null || item.getType().isAir()) return i;
        }
        return -1;
    }

    /**
     * Cancels every drag in any of these menus, since dragging could spread items across slots
     * without going through the click rules.
     */
    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        if (!(event.getView().getTopInventory().getHolder() instanceof BossGuiHolder holder)) return;

        event.setCancelled(true);

        if (event.getWhoClicked() instanceof Player player && !player.isOp()) {
            player.closeInventory();
            player.sendMessage(GuiItem.color("&cOnly server operators can use CustomBosses."));
            return;
        }

        if (event.getWhoClicked() instanceof Player player && holder.getType() == GuiType.DROP_EDITOR) {
            player.sendMessage(GuiItem.color("&cUse clicks in the drop editor. Dragging is disabled so items cannot be taken."));
        }
    }

    /**
     * Only the drop editor is tracked. Closing it without Save Drops leaves the boss's drops
     * unchanged because only saveDrops writes them.
     */
    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player player)) return;

        Inventory top = event.getInventory();
        if (!(top.getHolder() instanceof BossGuiHolder holder)) return;

        if (holder.getType() != GuiType.DROP_EDITOR) return;

        savingDropEditor.remove(player.getUniqueId());
    }

    /**
     * Closes the menu and reads the name from chat. "cancel" in any letter case aborts. Input
     * containing '&' is used as typed; otherwise the session colour is added in front, so "&c" and
     * "Fire King" give "&cFire King". A new boss is rebuilt under an id made from the raw input,
     * copying its other settings, because the id is only set through the constructor. An existing
     * boss keeps its id and changes only its display name.
     */
    private void askForBossName(Player player, BossBuildSession session) {
        player.closeInventory();
        player.sendMessage(GuiItem.color("&eType the boss name in chat, then press Enter. Type &ccancel &eto cancel."));
        player.sendMessage(GuiItem.color("&7Tip: Use the dye button for color, or type & codes yourself."));

        plugin.getChatInputListener().waitFor(player, input -> {
            if (input.equalsIgnoreCase("cancel")) {
                player.sendMessage(GuiItem.color("&cName cancelled."));
                openBuilder(player);
                return;
            }

            BossDefinition oldBoss = session.getBoss();
            String finalName = input.contains("&") ? input : session.getBossNameColor() + input;

            if (session.isNewBoss()) {
                BossDefinition newBoss = new BossDefinition(
                        BossManager.safeId(input),
                        finalName,
                        oldBoss.getEntityType()
                );
                newBoss.setMaxHealth(oldBoss.getMaxHealth());
                newBoss.setAttackDamage(oldBoss.getAttackDamage());
                newBoss.setScale(oldBoss.getScale());
                newBoss.getAttacks().addAll(oldBoss.getAttacks());
                newBoss.getDrops().addAll(oldBoss.getDrops());
                newBoss.setSpawnLocation(oldBoss.getSpawnLocation());
                session.setBoss(newBoss);
            } else {
                oldBoss.setDisplayName(finalName);
            }

            openBuilder(player);
        });
    }

    /**
     * Same chat flow as the boss name. It also stores an id made from the raw input under the
     * plugin's custom item key. If the item has no meta, nothing changes and the editor reopens.
     */
    private void askForItemName(Player player, BossBuildSession session) {
        player.closeInventory();
        player.sendMessage(GuiItem.color("&eType the item name in chat, then press Enter. Type &ccancel &eto cancel."));

        plugin.getChatInputListener().waitFor(player, input -> {
            if (input.equalsIgnoreCase("cancel")) {
                player.sendMessage(GuiItem.color("&cItem rename cancelled."));
                openItemEditor(player);
                return;
            }

            ItemStack item = session.getEditingItem();
            if (item == null || item.getType().isAir()) {
                player.sendMessage(GuiItem.color("&cNo item is being edited."));
                openMain(player);
                return;
            }

            ItemMeta meta = item.getItemMeta();

            if (meta != null) {
                String finalName = input.contains("&") ? input : session.getItemNameColor() + input;
                meta.setDisplayName(GuiItem.color(finalName));

                meta.getPersistentDataContainer().set(
                        plugin.getCustomItemKey(),
                        PersistentDataType.STRING,
                        BossManager.safeId(input)
                );

                item.setItemMeta(meta);
            }

            openItemEditor(player);
        });
    }

    /**
     * Appends one coloured line to a copy of the existing lore, or to a new list when there is
     * none, then writes the meta back.
     */
    private void askForLoreLine(Player player, BossBuildSession session) {
        player.closeInventory();
        player.sendMessage(GuiItem.color("&eType one lore line in chat. Type &ccancel &eto cancel."));

        plugin.getChatInputListener().waitFor(player, input -> {
            if (input.equalsIgnoreCase("cancel")) {
                player.sendMessage(GuiItem.color("&cLore cancelled."));
                openItemEditor(player);
                return;
            }

            ItemStack item = session.getEditingItem();
            if (item == null || item.getType().isAir()) {
                player.sendMessage(GuiItem.color("&cNo item is being edited."));
                openMain(player);
                return;
            }

            ItemMeta meta = item.getItemMeta();

            if (meta != null) {
                List<String> lore = meta.getLore() == null ? new ArrayList<>() : new ArrayList<>(meta.getLore());
                lore.add(GuiItem.color(input));
                meta.setLore(lore);
                item.setItemMeta(meta);
            }

            openItemEditor(player);
        });
    }

    /**
     * Tags the edited item and puts a copy in whatever main-hand slot is selected now, replacing
     * its contents. The session keeps the tagged item, so saving again does not add a second tag
     * line.
     */
    private void saveEditedItemToHand(Player player, BossBuildSession session) {
        ItemStack item = session.getEditingItem();

        if (item == null || item.getType().isAir()) {
            player.sendMessage(GuiItem.color("&cNo item is being edited."));
            return;
        }

        markAsCustomDrop(item);
        player.getInventory().setItemInMainHand(item.clone());

        player.sendMessage(GuiItem.color("&aSaved the edited item to your hand. Add it to a boss drop menu when ready."));
        openMain(player);
    }

    /**
     * Stores an id made from the item's plain name under the custom item key and appends a grey
     * "Custom Boss Drop" lore line only if that exact line is not already there.
     */
    private void markAsCustomDrop(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;

        String name = getPlainItemName(item);

        meta.getPersistentDataContainer().set(
                plugin.getCustomItemKey(),
                PersistentDataType.STRING,
                BossManager.safeId(name)
        );

        List<String> lore = meta.getLore() == null ? new ArrayList<>() : new ArrayList<>(meta.getLore());
        String tag = GuiItem.color("&7Custom Boss Drop");

        if (!lore.contains(tag)) {
            lore.add(tag);
        }

        meta.setLore(lore);
        item.setItemMeta(meta);
    }

    /**
     * Strips colour from the current name, falling back to the prettified material name, then
     * applies the new colour. For example, an unnamed diamond sword with "&b" becomes an aqua
     * "Diamond Sword". The custom item key is rewritten from the plain name.
     */
    private void applyItemNameColor(BossBuildSession session, String color) {
        ItemStack item = session.getEditingItem();
        if (item == null || item.getType().isAir()) return;

        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;

        String plain = getPlainItemName(item);
        meta.setDisplayName(GuiItem.color(color + plain));

        meta.getPersistentDataContainer().set(
                plugin.getCustomItemKey(),
                PersistentDataType.STRING,
                BossManager.safeId(plain)
        );

        item.setItemMeta(meta);
    }

    /**
     * Replaces the lore outright; an empty list is what Clear Lore uses.
     */
    private void setLore(ItemStack item, List<String> lore) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;

        meta.setLore(lore);
        item.setItemMeta(meta);
    }

    private void toggleGlow(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;

        if (meta.hasEnchant(Enchantment.UNBREAKING)) {
            meta.removeEnchant(Enchantment.UNBREAKING);
        } else {
            meta.addEnchant(Enchantment.UNBREAKING, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }

        item.setItemMeta(meta);
    }

    /**
     * Flips the unbreakable flag and adds the hide flag in both directions, so the tooltip line
     * stays hidden either way.
     */
    private void toggleUnbreakable(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;

        meta.setUnbreakable(!meta.isUnbreakable());
        meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);

        item.setItemMeta(meta);
    }

    /**
     * Moves to the next size in AMOUNTS. 64 wraps to 1, and a size not in the list, such as 5,
     * restarts at 1.
     */
    private void cycleAmount(ItemStack item) {
        int index = AMOUNTS.indexOf(item.getAmount());
        if (index == -1 || index + 1 >= AMOUNTS.size()) {
            item.setAmount(AMOUNTS.get(0));
        } else {
            item.setAmount(AMOUNTS.get(index + 1));
        }
    }

    private void toggleEnchant(ItemStack item, Enchantment enchantment, int level) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;

        if (meta.hasEnchant(enchantment)) {
            meta.removeEnchant(enchantment);
        } else {
            meta.addEnchant(enchantment, level, true);
        }

        item.setItemMeta(meta);
    }

    /**
     * Counts the item as hidden if either the attribute or the enchant flag is set, and then sets
     * or clears all three flags together. An item that toggleGlow gave hide-enchants is therefore
     * shown in full on the first click.
     */
    private void toggleCleanLook(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;

        boolean hiding = meta.hasItemFlag(ItemFlag.HIDE_ATTRIBUTES) || meta.hasItemFlag(ItemFlag.HIDE_ENCHANTS);

        if (hiding) {
            meta.removeItemFlags(
                    ItemFlag.HIDE_ATTRIBUTES,
                    ItemFlag.HIDE_ENCHANTS,
                    ItemFlag.HIDE_UNBREAKABLE
            );
        } else {
            meta.addItemFlags(
                    ItemFlag.HIDE_ATTRIBUTES,
                    ItemFlag.HIDE_ENCHANTS,
                    ItemFlag.HIDE_UNBREAKABLE
            );
        }

        item.setItemMeta(meta);
    }

    /**
     * Example: 2.0 goes to 2.5, the last value 4.0 wraps to 0.5, and an unlisted 1.3 goes to 0.5.
     */
    private double nextValue(List<Double> values, double current) {
        int index = values.indexOf(current);
        if (index == -1 || index + 1 >= values.size()) return values.get(0);
        return values.get(index + 1);
    }

    /**
     * Returns the previous value. Index 0 and values not in the list (index -1) both wrap to the
     * last value: 0.5 and 1.3 each go to 4.0.
     */
    private double previousValue(List<Double> values, double current) {
        int index = values.indexOf(current);
        if (index <= 0) return values.get(values.size() - 1);
        return values.get(index - 1);
    }

    /**
     * Locale.US keeps the decimal point a dot on every server locale. For example, 0.5 gives
     * "0.50x" and 1.25 gives "1.25x".
     */
    private String formatScale(double scale) {
        return String.format(Locale.US, "%.2fx", scale);
    }

    /**
     * Pairs options with slots by index and stops at the shorter of the two. An option is marked
     * selected when its code equals the given colour; a null colour marks none.
     */
    private void placeColorButtons(Inventory inv, int[] slots, String selectedColor, String target) {
        for (int i = 0; i < COLOR_OPTIONS.size() && i < slots.length; i++) {
            ColorOption color = COLOR_OPTIONS.get(i);
            boolean selected = color.code().equals(selectedColor);

            inv.setItem(slots[i], GuiItem.make(
                    color.material(),
                    color.code() + color.label(),
                    selected ? "&aCurrently selected." : "&7Click to color the " + target + "."
            ));
        }
    }

    /**
     * Reverse of placeColorButtons: finds the option whose slot equals the clicked raw slot, or
     * returns null for slots that are not colour buttons.
     */
    private ColorOption getColorForSlot(int raw, int[] slots) {
        for (int i = 0; i < slots.length && i < COLOR_OPTIONS.size(); i++) {
            if (slots[i] == raw) {
                return COLOR_OPTIONS.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the dye of the first option with this code. For an unknown or null code it returns
     * red dye.
     */
    private Material dyeForCode(String code) {
        for (ColorOption option : COLOR_OPTIONS) {
            if (option.code().equals(code)) {
                return option.material();
            }
        }
        return Material.RED_DYE;
    }

    /**
     * Translates the codes so stripColor can remove them, then recolours. For example, "&cOld"
     * with "&a" gives "&aOld". A null, empty or colour-only name uses the fallback.
     */
    private String colorExistingName(String color, String currentName, String fallback) {
        String plain = ChatColor.stripColor(GuiItem.color(currentName == null ? "" : currentName));
        if (plain == null || plain.isBlank()) {
            plain = fallback;
        }
        return color + plain;
    }

    /**
     * Looks only at the first '&'. Its lowercased next character must form a listed colour code.
     * "&6Boss" gives "&6", while "&l&6Boss" checks only "&l" and returns the fallback.
     */
    private String firstColorOrDefault(String text, String fallback) {
        if (text == null) return fallback;

        int index = text.indexOf('&');
        if (index >= 0 && index + 1 < text.length()) {
            String code = "&" + Character.toLowerCase(text.charAt(index + 1));

            for (ColorOption option : COLOR_OPTIONS) {
                if (option.code().equals(code)) {
                    return code;
                }
            }
        }

        return fallback;
    }

    /**
     * Returns the display name without colours when it has visible text; otherwise it returns the
     * material name, such as "Iron Sword".
     */
    private String getPlainItemName(ItemStack item) {
        ItemMeta meta = item.getItemMeta();

        if (meta != null && meta.hasDisplayName()) {
            String plain = ChatColor.stripColor(meta.getDisplayName());
            if (plain != null && !plain.isBlank()) return plain;
        }

        return pretty(item.getType().name());
    }

    /**
     * Gives the egg shown for each mob type. Types outside MOB_TYPES show a zombie egg.
     */
    private Material eggFor(EntityType type) {
        return switch (type) {
            case ZOMBIE -> Material.ZOMBIE_SPAWN_EGG;
            case SKELETON -> Material.SKELETON_SPAWN_EGG;
            case SPIDER -> Material.SPIDER_SPAWN_EGG;
            case CAVE_SPIDER -> Material.CAVE_SPIDER_SPAWN_EGG;
            case CREEPER -> Material.CREEPER_SPAWN_EGG;
            case HUSK -> Material.HUSK_SPAWN_EGG;
            case DROWNED -> Material.DROWNED_SPAWN_EGG;
            case STRAY -> Material.STRAY_SPAWN_EGG;
            case WITHER_SKELETON -> Material.WITHER_SKELETON_SPAWN_EGG;
            case PILLAGER -> Material.PILLAGER_SPAWN_EGG;
            case VINDICATOR -> Material.VINDICATOR_SPAWN_EGG;
            case RAVAGER -> Material.RAVAGER_SPAWN_EGG;
            case BLAZE -> Material.BLAZE_SPAWN_EGG;
            case ENDERMAN -> Material.ENDERMAN_SPAWN_EGG;
            case SLIME -> Material.SLIME_SPAWN_EGG;
            case MAGMA_CUBE -> Material.MAGMA_CUBE_SPAWN_EGG;
            case PHANTOM -> Material.PHANTOM_SPAWN_EGG;
            case PIGLIN_BRUTE -> Material.PIGLIN_BRUTE_SPAWN_EGG;
            case WARDEN -> Material.WARDEN_SPAWN_EGG;
            default -> Material.ZOMBIE_SPAWN_EGG;
        };
    }

    /**
     * Turns an upper-case enum name into words: "WITHER_SKELETON" becomes "Wither Skeleton". Empty
     * pieces from repeated underscores are skipped.
     */
    private String pretty(String key) {
        String[] parts = key.toLowerCase().split("_");
        StringBuilder out = new StringBuilder();

        for (String part : parts) {
            if (part.isEmpty()) continue;
            out.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1)).append(' ');
        }

        return out.toString().trim();
    }

    /**
     * Puts panes on the top and bottom rows and on columns 0 and 8, and leaves the inner slots
     * free for buttons.
     */
    private void fillBorder(Inventory inv) {
        ItemStack pane = GuiItem.make(Material.GRAY_STAINED_GLASS_PANE, " ");

        for (int i = 0; i < inv.getSize(); i++) {
            boolean border = i < 9 || i >= inv.getSize() - 9 || i % 9 == 0 || i % 9 == 8;
            if (border) {
                inv.setItem(i, pane);
            }
        }
    }

    /**
     * Fills every slot with panes so that buttons placed afterwards are the only things that can
     * be clicked.
     */
    private void fillSoft(Inventory inv) {
        ItemStack pane = GuiItem.make(Material.GRAY_STAINED_GLASS_PANE, " ");

        for (int i = 0; i < inv.getSize(); i++) {
            inv.setItem(i, pane);
        }
    }
}
