/*
 * Drives the editor as a player would, through menu clicks, drags and chat answers. Each test
 * writes a grim_reaper file, starts the server and makes Steve an operator. Then steve runs
 * actions as his console lines, each followed by a tick, and joins their output. The tests compare
 * what the menus print, the messages Steve gets, his held item and the saved boss files.
 */
package me.branovik.custombosses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The editor menus, the item editor and chat prompts, driven by clicks and chat.
 */
class EditorTest {

    private static final String NO_MENU = "Steve has no menu open";
    /**
     * Refusal sent to a player who is not an operator; the menu tests expect it to close any open
     * menu.
     */
    private static final String OPS_ONLY = "[Steve] &cOnly server operators can use CustomBosses.";

    @TempDir
    Path folder;
    private ServerHarness server;

    @BeforeEach
    void setUp() throws Exception {
        server = new ServerHarness(folder);
        // Written so that the edit test starts from known values: health 1000, damage 50, scale
        // 4.0.
        server.writeBoss("grim_reaper", "id: grim_reaper", "display-name: '&bGrim Reaper'", "entity-type: WARDEN",
                "max-health: 1000", "attack-damage: 50", "scale: 4.0");
        server.start();
        server.run("join Steve", "op Steve");
    }

    /**
     * Each action gets the Steve prefix and its own tick, and the outputs are joined in order.
     */
    private String steve(String... actions) {
        StringBuilder out = new StringBuilder();
        for (String action : actions) {
            out.append(server.run("Steve " + action));
        }
        return out.toString();
    }

    @Test
    void mainMenuOffersItsActionsAndOneButtonPerBoss() {
        // A 54-slot menu with four action buttons in the second row and one spawn egg per boss
        // from slot 27.
        String menu = steve("/bosses editor", "menu");
        assertTrue(menu.contains("Steve's menu &8Bosses Editor (54 slots):"));
        for (String button : new String[] {"10: NETHER_STAR x1 \"&aCreate New Boss\"", "12: ANVIL x1 \"&bItem Editor\"",
                "14: BOOK x1 \"&eHow Drops Work\"", "16: BARRIER x1 \"&cClose\"", "27: WARDEN_SPAWN_EGG x1 \"&6Edit: &f&bGrim Reaper\""}) {
            assertTrue(menu.contains("  " + button), button);
        }
        // The close button leaves Steve with no menu open.
        assertTrue(steve("click 16", "menu").contains(NO_MENU));
    }

    @Test
    void createBossThroughTheBuilder() throws Exception {
        // The diamonds and gold ingots go into Steve's inventory for the drop editor. After the
        // click on 32 the builder shows Warden as its mob.
        steve("give DIAMOND 2", "give GOLD_INGOT 5", "/bosses editor", "click 10", "click 32");
        assertTrue(steve("menu").contains("10: WARDEN_SPAWN_EGG x1 \"&aMob: &fWarden\""));
        steve("click 12");
        // The chat answer becomes the name and is not broadcast as a chat line.
        assertFalse(steve("say Grim Reaper").contains("<Steve>"));
        assertTrue(steve("menu").contains("Current: &f&cGrim Reaper"));
        // By the saved results: health reaches 500, damage 15, and two scale steps up and one down
        // take 1.0 to 1.25.
        steve("click 13", "click 22", "click 14", "click 14", "click 15", "click 17", "click 17", "click 16");
        // Picks LIGHTNING and HEAL, opens the drop editor and adds both given stacks, then clicks
        // the added diamond off, leaving only the gold.
        steve("click 28", "click 10", "click 34", "click 49", "click 30", "click 54", "click 55", "click 0");
        assertTrue(steve("click 49").contains("[Steve] &aSaved &f1 &adrop item(s)."));
        String builder = steve("menu");
        for (String shown : new String[] {"&bGrim Reaper", "Health: &f500.0", "Damage: &f15.0", "scale: &f1.25x", "Selected: &f2"}) {
            assertTrue(builder.contains(shown), shown);
        }
        assertTrue(steve("click 32").contains("[Steve] &aSaved boss: &f&bGrim Reaper"));
        // Naming the boss Grim Reaper writes to the existing grim_reaper file, whose values and
        // drops are all replaced.
        assertTrue(server.readBoss("grim_reaper").contains("display-name: '&bGrim Reaper'\nentity-type: WARDEN\nmax-health: 500.0\n"
                + "attack-damage: 15.0\nscale: 1.25\nattacks:\n- LIGHTNING\n- HEAL\ndrops:\n- ==: org.bukkit.inventory.ItemStack\n"
                + "  type: GOLD_INGOT\n  amount: 5\n"));
        assertTrue(steve("menu").contains("27: WARDEN_SPAWN_EGG"));
    }

    @Test
    void editingABossKeepsItsIdAndItsCyclesWrap() throws Exception {
        steve("/bosses editor", "click 27");
        // The name colour picker starts on the name's first colour code.
        assertTrue(steve("menu").contains("13: LIGHT_BLUE_DYE x1 \"&bName Color\""));
        // From the file's values each cycle wraps past its top: health 1000 goes to 50, damage 50
        // to 5 and scale 4.0 to 0.5.
        steve("click 14", "click 15", "click 17", "click 12", "say Death");
        String builder = steve("menu");
        // An existing boss shows its spawn command with its id.
        for (String shown : new String[] {"Current: &f&bDeath", "Health: &f50.0", "Damage: &f5.0", "scale: &f0.50x", "/bossspawn grim_reaper"}) {
            assertTrue(builder.contains(shown), shown);
        }
        // Stepping scale down from 0.5 wraps back to 4.00.
        assertTrue(steve("click 16", "menu").contains("scale: &f4.00x"));
        steve("click 13", "click 14", "click 32");
        assertTrue(server.readBoss("grim_reaper").contains("display-name: '&cDeath'"));
        // Renaming keeps the id, so the old file is rewritten and no file is made for the new
        // name.
        assertFalse(Files.exists(server.file("plugins/CustomBosses/bosses/death.yml")));
    }

    @Test
    void dropEditorChangesDropsOnlyOnSave() throws Exception {
        steve("give DIAMOND", "/bosses editor", "click 27", "click 30", "click 54");
        // Dragging in the drop editor is refused with a message.
        assertTrue(steve("drag 1 2").contains("[Steve] &cUse clicks in the drop editor. Dragging is disabled so items cannot be taken."));
        assertTrue(steve("click 53").contains("opens menu &8Boss Builder"));
        // Leaving with 53 after adding a diamond discards it, since no drops were saved.
        assertTrue(steve("menu").contains("Items selected: &f0"));

        steve("click 30");
        for (int i = 0; i < 45; i++) {
            // The same held diamond is added 45 times; the item stays with Steve, so each click
            // adds one more.
            steve("click 54");
        }
        assertTrue(steve("click 54").contains("&cThe drop list is full."));
        assertTrue(steve("click 49", "click 32").contains("Saved &f45 &adrop item(s)."));
        // Splitting around 45 occurrences gives 46 pieces.
        assertEquals(46, server.readBoss("grim_reaper").split("type: DIAMOND").length);
    }

    @Test
    void itemEditorEditsTheItemInHand() {
        // With nothing in hand the item editor does not open.
        assertTrue(steve("/bosses editor", "click 12").contains("[Steve] &cHold the item you want to edit first."));
        steve("hold IRON_SWORD", "click 12", "click 10", "say Frost Blade");
        assertTrue(steve("menu").contains("4: IRON_SWORD x1 \"&fFrost Blade\""));
        steve("click 30", "click 11", "say &7Cold as ice", "click 13", "click 14", "click 15", "click 38", "click 43");
        assertTrue(steve("click 16").contains("[Steve] &aSaved the edited item to your hand."));
        // Besides the chat edits the item gains a fixed lore line, unbreakable, sharpness 5,
        // unbreaking 1 and a custom_item tag made from the name.
        assertTrue(steve("status").contains("hand IRON_SWORD x8 \"&bFrost Blade\" lore [&7Cold as ice | &7Custom Boss Drop] "
                + "enchants { unbreaking 1 sharpness 5 } unbreakable data {custombosses:custom_item=frost_blade}"));

        // The glow and Unbreaking III share one enchant; the amount cycle wraps after 64.
        steve("click 12", "click 40");
        assertTrue(steve("menu").contains("4: IRON_SWORD x8 \"&bFrost Blade\" lore [&7Cold as ice | &7Custom Boss Drop] enchants { sharpness 5 }"));
        // Three clicks take the amount from 8 to 64.
        steve("click 15", "click 15", "click 15");
        assertTrue(steve("menu").contains("4: IRON_SWORD x64"));
        assertTrue(steve("click 15", "menu").contains("4: IRON_SWORD x1 "));
    }

    @Test
    void chatPromptsAnswerOnceOnTheNextTick() {
        steve("/bosses editor", "click 27", "click 12");
        // Nothing is printed on the chat line itself; the answer is handled on the next tick.
        assertEquals("", server.runWithoutTick("Steve say Death"));
        assertTrue(server.run("tick 0").contains("opens menu &8Boss Builder"));

        steve("click 12");
        // Answering cancel drops the prompt and reopens the builder.
        assertTrue(steve("say cancel").contains("[Steve] &cName cancelled.\n[Steve] opens menu &8Boss Builder"));
        steve("click 12");
        server.run("deop Steve");
        // A prompt still open when Steve loses operator is answered with a refusal that has no
        // colour code, and the prompt is used up, since the next line is ordinary chat.
        assertEquals("[Steve] Only server operators can use CustomBosses.\n", steve("say Death"));
        assertEquals("<Steve> Death\n", steve("say Death"));
    }

    @Test
    void menuClicksAreCancelledAndOpsOnly() {
        steve("hold DIAMOND", "/bosses editor");
        String menu = steve("menu");
        // Clicks in the menu and in Steve's own inventory print nothing and change nothing.
        assertEquals("", steve("click 0", "click 54"));
        assertEquals(menu, steve("menu"));

        server.run("deop Steve");
        // After deop, a click is refused and the menu closes.
        assertEquals(OPS_ONLY + "\n", steve("click 10"));
        assertTrue(steve("menu").contains(NO_MENU));
        server.run("op Steve");
        steve("/bosses editor");
        server.run("deop Steve");
        // A drag is refused the same way as a click.
        assertEquals(OPS_ONLY + "\n", steve("drag 54"));
        assertTrue(steve("menu").contains(NO_MENU));
    }
}
