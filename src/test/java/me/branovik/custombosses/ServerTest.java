/*
 * Checks the plug-in's start and stop, its help and refusals, and tab completion. Each test makes
 * a new server folder through ServerHarness, and the start, stop and restart test runs two servers
 * one after the other on that folder. The tests compare console and player output with exact
 * strings, and they read the config and boss files straight from disk.
 */
package me.branovik.custombosses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Start and stop, help and refusals, tab completion.
 */
class ServerTest {

    /**
     * One of the five help lines; the help tests look for it after the sender's prefix.
     */
    private static final String HELP = "&e/bossessummon <bossname> &7summons the specified boss.";
    private static final String REFUSED = "[Steve] &cOnly server operators can use CustomBosses.";

    @TempDir
    Path folder;
    private ServerHarness server;

    @BeforeEach
    void setUp() throws Exception {
        server = new ServerHarness(folder);
    }

    @Test
    void startWritesConfigOnceAndStopSavesEveryBoss() throws Exception {
        // A file with only an id tests that loading and saving fill in the rest.
        server.writeBoss("grunt", "id: grunt");
        assertTrue(server.start().contains("[INFO] [CustomBosses] CustomBosses is enabled. Loaded 1 bosses."));
        Path config = server.file("plugins/CustomBosses/config.yml");
        assertTrue(Files.exists(config));
        // Overwritten so the restart can show that an existing config.yml is not written again.
        Files.writeString(config, "edited: true\n");

        String stopped = server.run("stop");
        assertTrue(stopped.contains("Disabling CustomBosses"));
        // Saving fills in the defaults that loading used.
        assertTrue(server.readBoss("grunt").contains("max-health: 100.0"));
        assertTrue(server.start().contains("Loaded 1 bosses."));
        assertEquals("edited: true\n", Files.readString(config));
    }

    @Test
    void helpForConsoleAndOpsOnly() {
        server.start();
        // Both commands and the help subcommand print the same five lines to the console.
        for (String help : new String[] {"bosseshelp", "bosses", "/bosses help"}) {
            String out = server.run(help);
            assertEquals(5, out.lines().count());
            assertTrue(out.contains("[console] " + HELP));
        }
        // The console gets a message for an unknown subcommand, for the editor and for a summon
        // with no name.
        assertEquals("[console] &cUnknown bosses command. Use /bosseshelp.\n", server.run("bosses foo"));
        assertEquals("[console] &cOnly players can open the GUI editor.\n", server.run("bosses editor"));
        assertEquals("[console] &cUsage: /bossessummon <bossname>\n", server.run("bossessummon"));

        server.run("join Steve");
        // Every command, help included, is refused to a player who is not an operator.
        for (String command : new String[] {"/bosses", "/bosseshelp", "/bossspawn x", "/bossessummon x"}) {
            assertEquals(REFUSED + "\n", server.run("Steve " + command));
        }
        server.run("op Steve");
        assertTrue(server.run("Steve /bosses").contains("[Steve] " + HELP));
        server.run("deop Steve");
        // Losing operator status takes away the editor as well.
        assertEquals(REFUSED + "\n", server.run("Steve /bosses editor"));
    }

    @Test
    void tabCompletesForOpsByPrefix() throws Exception {
        server.writeBoss("fire_king", "id: fire_king");
        server.writeBoss("frost_queen", "id: frost_queen");
        server.start();
        server.run("join Steve");
        // A player who is not an operator gets no completions.
        assertEquals("Tab: []\n", server.run("tab Steve /bosses "));
        server.run("op Steve");
        // The prefix is matched without regard to case, so E gives editor.
        assertEquals("Tab: [editor]\n", server.run("tab Steve /bosses E"));
        assertEquals("Tab: [editor, help]\n", server.run("tab Steve /bosses "));
        // Nothing is offered after a complete subcommand.
        assertEquals("Tab: []\n", server.run("tab Steve /bosses help "));
        // The console gets boss ids for bossessummon, matched by an uppercase prefix.
        assertEquals("Tab: [fire_king]\n", server.run("tab console /bossessummon FI"));
        String spawn = server.run("tab Steve /bossspawn f");
        assertTrue(spawn.contains("fire_king") && spawn.contains("frost_queen"));
    }
}
