/*
 * Checks spawning and respawning against a fresh server folder holding two boss files. Each test
 * starts the server through ServerHarness, has Steve join as an operator and teleports him. It
 * then drives console lines and compares the printed output and the saved YAML. Each console line
 * adds one tick after it, so the respawn tests count ticks from those lines.
 */
package me.branovik.custombosses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Spawns, summons, the spawned boss, death and respawn, boss files.
 */
class BossWorldTest {

    /**
     * The entity line printed for fire_king as written in setUp: health 250 from max-health,
     * attack 15, scale 1.5, at Steve's test position. Each test appends the yaw and pitch it
     * expects, and number #2 is what the first boss gets here.
     */
    private static final String KING = "#2 BLAZE \"&6Fire King\" (visible) health 250.0/250.0 attack 15.0 scale 1.5 persistent at world 10.0 64.0 -5.0";
    /**
     * Printed after the rotation; this key, holding the boss id, is what the reload test counts to
     * find fire_king bosses.
     */
    private static final String KING_TAG = " data {custombosses:boss_id=fire_king}";

    @TempDir
    Path folder;
    private ServerHarness server;

    @BeforeEach
    void setUp() throws Exception {
        server = new ServerHarness(folder);
        // The drops are serialized item stacks, one carrying a §-coded name, lore and sharpness 5,
        // so saving and printing them can be checked.
        server.writeBoss("fire_king", "id: fire_king", "display-name: '&6Fire King'", "entity-type: BLAZE",
                "max-health: 250", "attack-damage: 15", "scale: 1.5", "drops:",
                "- {'==': org.bukkit.inventory.ItemStack, type: DIAMOND, amount: 2,",
                "   meta: {display-name: \"\u00a7bFire Gem\", lore: [\"\u00a77From the king\"], enchants: {sharpness: 5}}}",
                "- {'==': org.bukkit.inventory.ItemStack, type: GOLD_INGOT, meta: {display-name: Ember}}");
        // The display name differs from the id, and the lowercase type is not taken as an entity
        // type: loading warns and uses ZOMBIE, as bossFilesLoadAndSurviveARestart shows.
        server.writeBoss("grunt", "id: grunt", "display-name: '&7Old Grunt'", "entity-type: zombie");
    }

    /**
     * Returns the startup output, because the later run calls take the output buffer and would
     * lose it.
     */
    private String startWithSteveAt(String position) {
        String started = server.start();
        server.run("join Steve", "op Steve", "Steve tp " + position);
        return started;
    }

    @Test
    void bossSpawnSavesTheSpawnAndSpawnsTheBossOnce() throws Exception {
        startWithSteveAt("10 64 -5 90 0");
        // The display name without colours, spaces included, finds the fire_king file.
        assertTrue(server.run("Steve /bossspawn Fire King").contains("[Steve] &aSet spawn for &f&6Fire King &aand spawned it here."));
        assertTrue(server.readBoss("fire_king").contains("spawn:\n  world: world\n  x: 10.0\n  y: 64.0\n  z: -5.0\n  yaw: 90.0"));

        server.run("Steve tp 20 64 0");
        // While the boss is alive, a second /bossspawn still moves the saved spawn to x 20, but it
        // does not spawn a second boss.
        assertTrue(server.run("Steve /bossspawn fire_king").contains("It is already alive"));
        assertTrue(server.readBoss("fire_king").contains("x: 20.0"));
        assertEquals(1, server.run("entities").lines().count());
        assertEquals("[console] &cOnly players can set boss spawns.\n", server.run("bossspawn fire_king"));
        assertEquals("[Steve] &cUsage: /bossspawn <bossname>\n", server.run("Steve /bossspawn"));
    }

    @Test
    void summonAtThePlayerOrAtTheSavedSpawn() {
        startWithSteveAt("10 64 -5");
        assertTrue(server.run("Steve /bossessummon fire_king").contains("[Steve] &aSummoned boss: &f&6Fire King"));
        assertTrue(server.run("Steve /bossessummon Fire King").contains("That boss is already alive."));
        assertEquals("[Steve] &cCould not find boss: &fNobody\n", server.run("Steve /bossessummon Nobody"));
        // The display name without colours finds a boss whose id differs from it.
        assertEquals("[console] &cConsole can only summon bosses that have a spawn set with /bossspawn <bossname>.\n",
                server.run("bossessummon old grunt"));
        // Setting grunt's spawn also spawns it; grunt has no max-health key, so its health is 100,
        // and 100 damage to entity 3 kills it before the console summon.
        server.run("Steve /bossspawn Old Grunt");
        server.run("damage 3 100");
        assertTrue(server.run("bossessummon grunt").contains("[console] &aSummoned boss: &f&7Old Grunt"));
    }

    @Test
    void spawnedBossHasTheDefinitionsTypeNameStatsAndTag() {
        startWithSteveAt("10 64 -5");
        server.run("Steve /bossessummon fire_king");
        // Steve was teleported without a rotation, so the boss summoned at him gets yaw 0 and
        // pitch 0.
        assertEquals(KING + " yaw 0.0 pitch 0.0" + KING_TAG + "\n", server.run("entities"));
    }

    @Test
    void deadBossDropsItsDropsAndRespawnsAtItsSpawnAfter100Ticks() {
        startWithSteveAt("10 64 -5 90 0");
        server.run("Steve /bossspawn Fire King");
        server.run("damage 2 249");
        // 249 and then 1 damage add up to the 250 maximum, so only the second line kills the boss.
        String death = server.run("damage 2 1");
        assertFalse(death.contains("ROTTEN_FLESH"));
        // The file's §b shows as &b in the printed drop.
        assertTrue(death.contains("DIAMOND x2 \"&bFire Gem\" lore [&7From the king] enchants { sharpness 5 }"));
        assertTrue(death.contains("GOLD_INGOT x1 \"Ember\""));

        // The console's own tick after each line counts: 97 more, then the 100th.
        assertFalse(server.run("tick 97").contains("Spawned"));
        assertTrue(server.run("tick 0").contains("Spawned #5 BLAZE"));
        // The boss respawns at the saved spawn, keeping the yaw of 90 stored by /bossspawn.
        assertTrue(server.run("entities").contains(KING.replace("#2", "#5") + " yaw 90.0"));

        // A second death during the delay replaces the pending respawn.
        server.run("damage 5 250", "tick 48", "Steve /bossessummon fire_king", "damage 8 250", "tick 49");
        assertFalse(server.run("entities").contains("BLAZE"));
        // The second death is 52 ticks old after the entities line, so its respawn falls due
        // inside these 49 ticks.
        assertTrue(server.run("tick 48").contains("Spawned"));
    }

    @Test
    void bossFilesLoadAndSurviveARestart() throws Exception {
        // A spawn in a world that is not loaded stays in the file.
        server.writeBoss("grunt", "id: grunt", "entity-type: zombie", "spawn: {world: world_nether, x: 5.0, y: 70.0, z: 5.0}");
        String started = startWithSteveAt("10 64 -5");
        // The lowercase zombie is not taken as an entity type, so loading warns and uses ZOMBIE.
        assertTrue(started.contains("[WARNING] [CustomBosses] Bad entity type in grunt.yml. Using ZOMBIE."));
        assertTrue(started.contains("Loaded 2 bosses."));
        server.run("Steve /bossspawn Fire King", "stop");
        String kingFile = server.readBoss("fire_king");
        assertTrue(server.readBoss("grunt").contains("entity-type: ZOMBIE"));
        // Saving writes back the corrected type and keeps the nether spawn as it was read.
        assertTrue(server.readBoss("grunt").contains("spawn:\n  world: world_nether\n  x: 5.0"));

        startWithSteveAt("0 64 0");
        server.run("stop");
        // A start and stop with no changes must leave the file byte for byte as the first stop
        // wrote it.
        assertEquals(kingFile, server.readBoss("fire_king"));
        assertTrue(kingFile.contains("display-name: §bFire Gem"));
        startWithSteveAt("0 64 0");
        // After the restart the console summons at the saved spawn, and entity numbering begins
        // again at #2.
        assertTrue(server.run("bossessummon fire_king").contains("Spawned #2 BLAZE at world 10.0 64.0 -5.0"));
    }

    @Test
    void reloadTracksTheLiveBossAgainAndRemovesDuplicates() {
        startWithSteveAt("10 64 -5");
        server.run("Steve /bossessummon fire_king");
        assertTrue(server.run("reload").contains("Loaded 2 bosses."));
        // The reload finds the boss that was already in the world, so it counts as alive again.
        assertTrue(server.run("Steve /bossessummon Fire King").contains("already alive"));

        // Before the tick that re-tracks bosses, a second one can be summoned; that tick removes it.
        server.runWithoutTick("reload");
        assertTrue(server.runWithoutTick("Steve /bossessummon fire_king").contains("Summoned"));
        server.run("tick 0");
        assertEquals(1, server.run("entities").lines().filter(line -> line.contains("boss_id=fire_king")).count());
        // The entity list still begins with the original #2, so the boss removed as a duplicate is
        // the new one.
        assertTrue(server.run("entities").startsWith("#2 BLAZE"));
    }
}
