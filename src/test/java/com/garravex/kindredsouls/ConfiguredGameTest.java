/*
 * Builds its own config directory and world before the host starts. It then checks that, with the
 * built-in Ward type switched off, MENDER is the Ward type that force binding assigns and that the
 * selection screen and skill tree show, that an unknown role name is answered in chat, and that a
 * pressed request key opens nothing. It ends by reading the ability config back after startup.
 */
package com.garravex.kindredsouls;

import static com.garravex.kindredsouls.TestGame.assertPrinted;
import static com.garravex.kindredsouls.TestGame.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garravex.kindredsouls.api.AbilityRole;
import com.garravex.kindredsouls.api.AbilityType;
import com.garravex.kindredsouls.api.IKindredSoulsAPI;
import com.garravex.kindredsouls.client.KeybindRegistry;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

import standin.Host;

/** A game started with edited config files: the ward default switched off, random selection on. */
class ConfiguredGameTest {
    static final ResourceLocation MENDER = new ResourceLocation("kindred_souls_test", "mender");

    @Test
    void switchedOffTypesAreHiddenAndRandomSelectionStopsTheTickPath() throws Exception {
        // Old config and world are removed first, so the files written below are the only settings
        // present when the host starts.
        TestGame.delete(Path.of("config"));
        Files.createDirectories(Path.of("config"));
        // Only the built-in Ward entry is written, set to false; the Guardian entry is absent here
        // and is checked at the end.
        Files.writeString(Path.of("config", "kindredsouls-abilities.cfg"), "[WARD]\nkindred_souls:default_ward = false\n");
        Files.writeString(Path.of("config", "kindred_souls-common.toml"), "randomSelection = true\n");
        TestGame.delete(Path.of("world"));
        Host host = Host.start(Path.of("world"));
        IKindredSoulsAPI api = IKindredSoulsAPI.getInstance();
        // MENDER is registered after the host starts and is then the only enabled Ward type.
        api.getAbilityRegistry().register(new AbilityType(MENDER, AbilityRole.WARD, Component.m_237113_("Mender"),
                Component.m_237113_("Mends."), Component.m_237119_(), new ResourceLocation("minecraft", "textures/item/apple.png"), new ResourceLocation("minecraft", "textures/block/stone.png")));
        play("join bob op", "join alice");

        // With default_ward off, force binding gives alice, the Ward side, the Mender type.
        assertPrinted(play("bob: /soulbind force alice"), "[chat alice] You have been assigned the Mender type.");
        assertEquals(MENDER, api.getPlayerAbilityType(host.player("alice")));
        String selection = play("bob: /gui ability WARD", "screen").stream().filter(l -> l.startsWith("[screen] Ability")).findFirst().orElseThrow();
        // 1/1 confirms that the switched-off type is left out of the page count.
        assertTrue(selection.contains("Mender") && selection.contains("1/1"), selection);
        // An unknown role name gets the valid choices in chat instead of a screen.
        assertPrinted(play("bob: /gui ability wizard"), "[chat bob] Invalid role. Use GUARDIAN or WARD.");

        play("key ESC", "client alice", "key N");
        String tree = play("screen").get(0);
        assertTrue(tree.contains("[widget] Mender") && !tree.contains("[widget] Ward"), tree);

        play("key ESC");
        // Pressed the same way as in the client tests, but with randomSelection on, the next tick
        // opens no request screen.
        KeybindRegistry.OPEN_ROLE_REQUEST_KEY.press(KeybindRegistry.OPEN_ROLE_REQUEST_KEY.getKeyCode());
        assertFalse(play("tick").stream().anyMatch(l -> l.contains("RequestScreen")));
        // The ability config now holds an enabled Guardian entry that the test never wrote.
        assertTrue(Files.readString(Path.of("config", "kindredsouls-abilities.cfg")).contains("kindred_souls:default_guardian = true"));
    }
}
