/*
 * Checks the attacks that a boss rolls when it hits a player. The storm boss has all nine attack
 * names and does no damage. The tests summon it at Steve, set its health, let it hit him and look
 * for each effect in the hit output, in Steve's status and in the boss's entity line. Each round
 * kills the boss so that the next summon is not refused as already alive.
 */
package me.branovik.custombosses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A boss hitting a player rolls its attacks. Each attack has a chance, so fresh bosses hit
 * until every effect has been seen.
 */
class CombatTest {

    /**
     * Captures the entity number printed for a summoned boss or for a minion it spawns.
     */
    private static final Pattern SPAWNED = Pattern.compile("Spawned #(\\d+) ZOMBIE");

    @TempDir
    Path folder;
    private ServerHarness server;

    @BeforeEach
    void setUp() throws Exception {
        server = new ServerHarness(folder);
        // With 0 attack damage a hit does nothing but roll attacks, and with max-health 100 summon
        // can reach any health as 100 minus the damage.
        server.writeBoss("storm", "id: storm", "entity-type: ZOMBIE", "max-health: 100", "attack-damage: 0",
                "attacks: [LIGHTNING, FIRE_RING, MINION_SUMMON, KNOCKBACK_BURST, POISON_CLOUD, FROST_NOVA, WITHER_CURSE, HEAL, SHADOW_STEP]");
        server.start();
        // Steve faces yaw 0, which the knockback and shadow step expectations depend on.
        server.run("join Steve", "op Steve", "Steve tp 0 64 0 0 0");
    }

    /**
     * Summons the boss at Steve, sets its health and returns its id.
     */
    private String summon(int health) {
        Matcher spawned = SPAWNED.matcher(server.run("Steve /bossessummon storm"));
        assertTrue(spawned.find());
        // For example summon(50) deals 50 damage, leaving 50 of the 100.
        server.run("damage " + spawned.group(1) + " " + (100 - health));
        return spawned.group(1);
    }

    private String bossLine(String id) {
        // Fails the test through orElseThrow if the boss is no longer listed.
        return server.run("entities").lines().filter(line -> line.startsWith("#" + id + " ")).findFirst().orElseThrow();
    }

    @Test
    void everyAttackTakesEffect() {
        Map<String, String> effects = new LinkedHashMap<>();
        effects.put("LIGHTNING", "Lightning strikes at world 0.0 64.0 0.0");
        effects.put("FIRE_RING", "fire 80, ");
        effects.put("MINION_SUMMON", "Spawned #");
        effects.put("KNOCKBACK_BURST", "velocity (0.0, 0.65, 1.35)");
        effects.put("POISON_CLOUD", "poison amplifier 0 for 120 ticks");
        effects.put("FROST_NOVA", "slowness amplifier 1 for 100 ticks");
        effects.put("WITHER_CURSE", "wither amplifier 0 for 100 ticks");
        // Starting from summon(50), this shows a heal of 15.
        effects.put("HEAL", "health 65.0/100.0");
        // Two blocks behind Steve, who faces +Z.
        effects.put("SHADOW_STEP", "persistent at world 0.0 64.0 -2.0");
        // Stops after 200 bosses, so an attack that never shows ends in a failed assertion instead
        // of an endless loop.
        for (int i = 0; i < 200 && !effects.isEmpty(); i++) {
            String boss = summon(50);
            // Joins the hit output, Steve's status and the boss's line, so an effect shown in any
            // of them counts as seen.
            String seen = server.run("hit " + boss + " Steve", "Steve status") + bossLine(boss);
            // Removing through values() deletes each attack whose text was found.
            effects.values().removeIf(seen::contains);
            server.run("damage " + boss + " 100");
        }
        assertEquals(Map.of(), effects);
        assertTrue(server.run("entities").contains("ZOMBIE \"&7Boss Minion\" (visible)"));
        // Each frost nova adds 80 freeze ticks, up to the maximum of 140.
        assertTrue(server.run("Steve status").matches("(?s).*freeze (80|140)/140.*"));
    }

    @Test
    void attacksNeedATaggedBossOutOfCooldownAndHealUpToTheMax() {
        String boss = summon(100);
        server.run("hit " + boss + " Steve");
        String before = server.run("Steve status", "entities");
        // Right after the first hit, twenty more hits print only the plain hit line, so no attack
        // fires during the cooldown.
        for (int i = 0; i < 20; i++) {
            assertEquals("#" + boss + " hits Steve for 0.0\n", server.run("hit " + boss + " Steve"));
        }
        // Steve and every entity are unchanged by those cooldown hits.
        assertEquals(before, server.run("Steve status", "entities"));
        server.run("damage " + boss + " 100");

        boolean healed = false;
        String minion = null;
        for (int i = 0; i < 100 && (!healed || minion == null); i++) {
            // Five short of the maximum, so a heal of 15 must stop at 100.
            boss = summon(95);
            String hit = server.run("hit " + boss + " Steve");
            // The stand-in refuses health above the max, so a heal past it would be reported.
            assertFalse(hit.contains("Could not pass"), hit);
            healed |= bossLine(boss).contains("health 100.0/100.0");
            Matcher spawned = SPAWNED.matcher(hit);
            // Keeps the last minion seen once one has appeared.
            minion = spawned.find() ? spawned.group(1) : minion;
            server.run("damage " + boss + " 100");
        }
        assertTrue(healed);
        // Health is cut out, so only the minion's 2.0 damage may change Steve's status; any attack
        // effect would show here.
        before = server.run("Steve status").replaceAll("health [0-9.]+", "");
        // The minion hits for 2.0 and has no attacks of its own, since it lacks the boss tag.
        assertEquals("#" + minion + " hits Steve for 2.0\n", server.run("hit " + minion + " Steve"));
        assertEquals(before, server.run("Steve status").replaceAll("health [0-9.]+", ""));
    }
}
