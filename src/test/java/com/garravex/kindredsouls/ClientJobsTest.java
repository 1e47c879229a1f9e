/*
 * Drives the mod's client side through TestGame scripts and checks the results in printed chat,
 * screen dumps and the API's stored roles, bonds, types and skills. In the scripts, alice opens
 * screens, clicks, presses keys and sends packets until "client bob" switches the acting client to
 * bob. A one-time setup registers, the way another mod would, an extra Ward ability type with
 * lore, a chain of four skills and a health-based unlock condition on FLARE. Each test then starts
 * its own world with three players and stops it afterwards.
 */
package com.garravex.kindredsouls;

import static com.garravex.kindredsouls.TestGame.assertPrinted;
import static com.garravex.kindredsouls.TestGame.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garravex.kindredsouls.api.AbilityRegistry;
import com.garravex.kindredsouls.api.AbilityRole;
import com.garravex.kindredsouls.api.AbilityType;
import com.garravex.kindredsouls.api.IKindredSoulsAPI;
import com.garravex.kindredsouls.api.ISkill;
import com.garravex.kindredsouls.api.ISkillUnlockCondition;
import com.garravex.kindredsouls.api.client.AbilityLoreRegistry;
import com.garravex.kindredsouls.client.ClientSoulbindData;
import com.garravex.kindredsouls.client.KeybindRegistry;
import com.garravex.kindredsouls.network.C2S_RespondToRequestPacket;
import com.garravex.kindredsouls.network.C2S_SendRequestPacket;
import com.garravex.kindredsouls.network.C2S_UnlockSkillPacket;
import com.garravex.kindredsouls.network.PacketRegistry;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;

class ClientJobsTest {
    static final ResourceLocation MENDER = new ResourceLocation("kindred_souls_test", "mender");
    /**
     * All four skills belong to the default Guardian type, and a trailing id names the skill that
     * must be unlocked first: SPARK needs none, FLARE needs SPARK, and BLAZE and EMBER both need
     * FLARE, as the "You must first unlock: Flare" answer to BLAZE in the skill test shows.
     */
    static final TestGame.Skill SPARK = new TestGame.Skill("spark", AbilityRegistry.DEFAULT_GUARDIAN.getId(), 0, 0);
    static final TestGame.Skill FLARE = new TestGame.Skill("flare", AbilityRegistry.DEFAULT_GUARDIAN.getId(), 1, 0, SPARK.getId());
    static final TestGame.Skill BLAZE = new TestGame.Skill("blaze", AbilityRegistry.DEFAULT_GUARDIAN.getId(), 2, 0, FLARE.getId());
    static final TestGame.Skill EMBER = new TestGame.Skill("ember", AbilityRegistry.DEFAULT_GUARDIAN.getId(), 0, -1, FLARE.getId());

    Host host;

    static IKindredSoulsAPI api() { return IKindredSoulsAPI.getInstance(); }

    @BeforeAll
    static void registerLikeAnotherMod() throws Exception {
        // A world is started and stopped once before anything is registered, so the registrations
        // below run after a game has been up.
        TestGame.start("world").stop();
        // Together with DEFAULT_WARD this gives two Ward types, which is why one click on ">" in
        // the request test reaches page 2/2.
        api().getAbilityRegistry().register(new AbilityType(MENDER, AbilityRole.WARD, Component.m_237113_("Mender"),
                Component.m_237113_("Mends."), Component.m_237119_(), new ResourceLocation("minecraft", "textures/item/apple.png"), new ResourceLocation("minecraft", "textures/block/stone.png")));
        // These two lines are the text that the request test expects on MENDER's page of the type
        // selection screen.
        AbilityLoreRegistry.register(MENDER, "Keeps two lives whole.", "Born of an oath.");
        for (ISkill skill : List.of(SPARK, FLARE, BLAZE, EMBER)) api().getSkillRegistry().register(skill);
        // Only FLARE gets this condition, so the other skills fall back to the default condition
        // and the unlock popup shows their cost as "Free".
        api().getSkillUnlockRegistry().register(FLARE.getId(), new ISkillUnlockCondition() {
            // The comparison is strict, so paying the cost of 10 always leaves more than zero: at
            // 8 after "hurt alice 12" the unlock is refused, while at full health it passes and
            // leaves 10.
            @Override public boolean canUnlock(ServerPlayer player, ISkill skill) { return player.m_21223_() > 10; }
            @Override public void applyCost(ServerPlayer player, ISkill skill) { player.m_21153_(player.m_21223_() - 10); }
            @Override public Component getCostDescription(ServerPlayer player, ISkill skill) { return Component.m_237113_("10 health"); }
        });
    }

    @BeforeEach
    void startWithAliceAsTheClient() throws Exception {
        // The host is kept in a field so that the @AfterEach method can stop it; the restart test
        // in the server tests reassigns it for the same reason.
        host = TestGame.start("world");
        // alice joins first and is the client that unprefixed script lines such as "key K" act as;
        // only she is op, and she needs that for /soulbind force and /skill.
        play("join alice op", "join bob", "join carol");
    }

    @AfterEach
    void stop() { host.stop(); }

    UUID id(String name) { return host.player(name).m_20148_(); }

    @Test
    void roleScreenSetsTheClickedRole() {
        assertPrinted(play("alice: /gui role"), "[screen] opened RoleSelectionScreen: Choose Your Role");
        assertPrinted(play("click Ward"), "[screen] closed RoleSelectionScreen");
        assertEquals("WARD", api().getPlayerRole(host.player("alice")));
    }

    @Test
    void requestKeySeenOnTheClientTickOpensTheRequestScreen() {
        // The press goes to the key mapping directly, so the click is only queued; the screen
        // opens when a client tick reads it, which is why the check is made on the output of
        // "tick".
        KeybindRegistry.OPEN_ROLE_REQUEST_KEY.press(KeybindRegistry.OPEN_ROLE_REQUEST_KEY.getKeyCode());
        assertPrinted(play("tick"), "[screen] opened RequestScreen");
    }

    @Test
    void requestSentFromTheScreenIsAcceptedByTheTargetWhoThenPicksAType() {
        // Typing "bo" into the search box narrows the player list, so the next screen dump must
        // list bob and must not list carol.
        play("key K", "click Search", "type bo");
        String screen = play("screen").get(0);
        assertTrue(screen.contains("[button] bob") && !screen.contains("[button] carol"), screen);
        assertPrinted(play("click bob", "click Guardian"), "[chat bob] alice wants to be your GUARDIAN!");

        // Switching the client to bob and opening the same screen lists the incoming request,
        // because the request from alice is still pending on the server.
        play("client bob", "key K");
        assertPrinted(play("screen"), "From: alice wants to be your GUARDIAN");
        // Accepting makes the sender, alice, the Guardian and bob her Ward, and it opens the type
        // selection screen for bob, whose role has two types to choose from.
        List<String> out = play("click Accept");
        assertPrinted(out, "[chat alice] You have been assigned the Guardian type.");
        assertPrinted(out, "[screen] opened AbilityTypeSelectionScreen");
        assertEquals("GUARDIAN", api().getPlayerRole(host.player("alice")));
        assertEquals(id("alice"), api().getSoulmate(host.player("bob")));

        assertPrinted(play("screen"), "Guarded by your Guardian");
        play("click >");
        String page = play("screen").get(0);
        assertTrue(page.contains("2/2") && page.contains("Keeps two lives whole.") && page.contains("Born of an oath."), page);
        play("click Select");
        assertEquals(MENDER, api().getPlayerAbilityType(host.player("bob")));
    }

    @Test
    void refusedAndDeniedRequestsAnswerWithTheirMessages() {
        // Five packets are queued before the server runs: a request to oneself, one to an unknown
        // UUID, a valid request to bob, a second request to bob, and a reply to a request carol
        // never sent. Their four refusals are all read from one tick's output.
        PacketRegistry.sendToServer(new C2S_SendRequestPacket(id("alice"), "GUARDIAN"));
        PacketRegistry.sendToServer(new C2S_SendRequestPacket(UUID.randomUUID(), "GUARDIAN"));
        PacketRegistry.sendToServer(new C2S_SendRequestPacket(id("bob"), "GUARDIAN"));
        PacketRegistry.sendToServer(new C2S_SendRequestPacket(id("bob"), "GUARDIAN"));
        PacketRegistry.sendToServer(new C2S_RespondToRequestPacket(id("carol"), true));
        List<String> out = play("tick");
        assertPrinted(out, "[chat alice] You cannot send a request to yourself.");
        assertPrinted(out, "[chat alice] That player is no longer online.");
        assertPrinted(out, "[chat alice] You already sent a request to this player.");
        assertPrinted(out, "[chat alice] Request not found or expired.");

        // bob denies the request that was accepted into the queue at the third packet above, and
        // both sides get a message.
        play("client bob", "key K");
        out = play("click Deny");
        assertPrinted(out, "[chat bob] You denied the request from alice.");
        assertPrinted(out, "[chat alice] bob denied your soulbind request.");
        // Once alice is force-bound to carol, a new request from bob to alice is refused because
        // alice already has a bond.
        play("alice: /soulbind force carol", "client bob");
        PacketRegistry.sendToServer(new C2S_SendRequestPacket(id("alice"), "WARD"));
        assertPrinted(play("tick"), "[chat bob] alice is already soulbound.");
    }

    @Test
    void skillTreeUnlocksThroughTheServersChecks() {
        // Without a role the skill key only answers in chat; after choosing Ward without a bond it
        // opens the type selection instead of the tree.
        assertPrinted(play("key N"), "[chat alice] You must have a role to view skills.");
        play("alice: /gui role", "click Ward");
        assertPrinted(play("key N"), "[screen] opened AbilityTypeSelectionScreen");
        // After force-binding bob, alice becomes a Guardian with the default Guardian type, so the
        // same key now opens the skill tree.
        play("key ESC", "alice: /soulbind force bob", "key N", "click Spark");
        assertPrinted(play("screen"), "[popup] YesNoPopup: Unlock Spark? | This will cost: Free");
        List<String> out = play("click Yes");
        assertPrinted(out, "[chat alice] Unlocked skill: Spark");
        assertPrinted(out, "[screen] opened SkillTreeScreen");
        assertTrue(api().isSkillUnlocked(host.player("alice"), SPARK.getId()));

        // Hurting alice by 12 leaves her at 8, below the FLARE condition's threshold, so the
        // server refuses the unlock.
        play("hurt alice 12", "click Flare");
        assertPrinted(play("click Yes"), "[chat alice] You do not meet the requirements to unlock: Flare");
        play("heal alice 20", "key ESC", "key N", "click Flare", "click Yes");
        // alice was healed back to 20, so 10 remains after the condition's cost of 10.
        assertEquals(10, host.player("alice").m_21223_(), "the condition's cost is charged");
        assertTrue(api().isSkillUnlocked(host.player("alice"), FLARE.getId()));

        // Revoking FLARE takes away BLAZE's prerequisite. Packets sent without the screen then
        // reach the server's own checks: a missing prerequisite, a skill already held and an id no
        // registry knows.
        play("alice: /skill revoke alice kindred_souls_test:flare");
        PacketRegistry.sendToServer(new C2S_UnlockSkillPacket(BLAZE.getId()));
        PacketRegistry.sendToServer(new C2S_UnlockSkillPacket(SPARK.getId()));
        PacketRegistry.sendToServer(new C2S_UnlockSkillPacket(new ResourceLocation("kindred_souls_test", "nope")));
        out = play("tick");
        assertPrinted(out, "[chat alice] You must first unlock: Flare");
        assertPrinted(out, "[chat alice] Skill already unlocked.");
        assertPrinted(out, "[chat alice] Unknown skill.");

        // A drag pans the tree with the mouse, within the margins of a tree smaller than the
        // window, and the background with it; every link is drawn, whichever way it runs.
        play("key ESC", "key N", "drag 230 130 200 133");
        assertPrinted(play("screen"), "(277,170) [widget] Spark");
        List<GuiGraphics.Drawn> drawn = Minecraft.m_91087_().drawFrame().drawn();
        // The drag from (230,130) to (200,133) moves the tree by (-30,+3), and the background blit
        // records the opposite offset, uv 30,-3.
        assertTrue(drawn.stream().anyMatch(d -> d.text().endsWith("backgrounds/stone.png") && d.note().equals("uv 30,-3")));
        assertEquals(5, drawn.stream().filter(d -> d.text().endsWith("advancements/widgets.png") && !d.bounds().isEmpty()).count());
    }

    @Test
    void trackerShowsTheSoulmateUntilTheBondIsBrokenAndBondsAreSynced() {
        play("alice: /soulbind force bob");
        // The client's bond map already holds the Ward's entry after the force bind, without any
        // further sync step.
        assertEquals(id("alice"), ClientSoulbindData.getSoulmate(id("bob")));
        // After the client map is cleared, a login by an unrelated player, dave, must refill
        // alice's entry, so each login sends every bond and not only the joining player's.
        ClientSoulbindData.setSoulbindMap(null);
        play("join dave");
        assertEquals(id("bob"), ClientSoulbindData.getSoulmate(id("alice")), "every login syncs the bonds");

        play("move bob 10 70 -5 the_nether");
        // The tracker line appears within a 20-tick cycle and gives the Ward's block position and
        // the name of its dimension.
        assertPrinted(play("tick 20"), "[action bar alice] Ward is at 10, 70, -5 in The Nether");
        play("leave bob");
        // When the soulmate leaves, the line switches to the role and name marked Offline.
        assertPrinted(play("tick 20"), "[action bar alice] WARD bob (Offline)");

        play("join bob", "alice: /soulbind unbind");
        assertNull(ClientSoulbindData.getSoulmate(id("alice")));
        // One cycle is let pass after the unbind, and the next 40 ticks must then print no
        // action-bar line at all.
        play("tick 20");
        assertFalse(play("tick 40").stream().anyMatch(l -> l.startsWith("[action bar")));
    }
}
