/*
 * Checks that starting a host on a new world loads the mod: the ability switch file and the common
 * TOML config are written with their defaults, thirteen packets are registered, and the published
 * API lists the default guardian type first for the Guardian role. A player then joins and the
 * server saves and stops.
 */
package com.garravex.kindredsouls;

import static com.garravex.kindredsouls.TestGame.assertPrinted;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garravex.kindredsouls.api.AbilityRegistry;
import com.garravex.kindredsouls.api.AbilityRole;
import com.garravex.kindredsouls.api.IKindredSoulsAPI;
import com.garravex.kindredsouls.network.PacketRegistry;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class LoadingTest {
    @Test
    void hostLoadsTheModWhichWritesItsConfigsAndPublishesTheApi() throws Exception {
        TestGame.start("world");
        // TestGame.start deletes the config folder when Host.get() is null, so in that case these
        // files come from this load and were not left by an earlier run.
        String switches = Files.readString(Path.of("config", "kindredsouls-abilities.cfg"));
        assertTrue(switches.contains("kindred_souls:default_guardian = true"), switches);
        assertTrue(switches.contains("kindred_souls:default_ward = true"), switches);
        assertTrue(Files.readString(Path.of("config", "kindred_souls-common.toml")).contains("randomSelection = false"));
        assertEquals(13, PacketRegistry.INSTANCE.packetCount());
        // iterator().next() takes only the first type for the role, so this fails if another
        // Guardian type is listed ahead of the default one.
        assertEquals(AbilityRegistry.DEFAULT_GUARDIAN, IKindredSoulsAPI.getInstance().getAbilityRegistry().getTypesForRole(AbilityRole.GUARDIAN).iterator().next());

        assertPrinted(TestGame.play("join alice op"), "[host] alice joined the game (op)");
        assertPrinted(TestGame.play("stop"), "[host] saved the world and stopped the server");
    }
}
