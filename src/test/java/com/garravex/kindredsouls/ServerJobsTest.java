/*
 * Checks the mod's server-side soulbind rules through TestGame scripts and direct API calls. It
 * covers forced and two-way binds and their refusals, unbinding, the admin skill commands with tab
 * completion, damage, death and healing shared across a bond, cancellable API events, the
 * per-second tick, request cleanup on logout, a restart from disk and registry behaviour. The
 * class subscribes itself once to the Forge event bus. Every SoulbindEvent is recorded in the
 * static seen list and then handed to onSoulbindEvent, which a test may replace to cancel events.
 * Both are reset after the players join, so events from joining are not counted.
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
import com.garravex.kindredsouls.api.SkillUnlockRegistry;
import com.garravex.kindredsouls.api.events.SoulbindEvent;
import com.garravex.kindredsouls.api.events.SoulbindHurtEvent;
import com.garravex.kindredsouls.api.events.SoulbindPlayerTickEvent;
import com.garravex.kindredsouls.network.C2S_SendRequestPacket;
import com.garravex.kindredsouls.network.PacketRegistry;
import com.garravex.kindredsouls.soulbind.SoulbindManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;

class ServerJobsTest {
    static final IKindredSoulsAPI api() { return IKindredSoulsAPI.getInstance(); }
    static final TestGame.Skill SPARK = new TestGame.Skill("spark", AbilityRegistry.DEFAULT_GUARDIAN.getId(), 0, 0);
    /**
     * This list is static because the subscriber is a static method; it collects every
     * SoulbindEvent, subclasses included, and is cleared in each test's setup.
     */
    static final List<Event> seen = new ArrayList<>();
    /**
     * The default hook does nothing; a test swaps in its own hook to act on events, and setup
     * restores this no-op.
     */
    static Consumer<Event> onSoulbindEvent = e -> {};

    Host host;

    @BeforeAll
    static void registerLikeAnotherMod() throws Exception {
        TestGame.start("world").stop();
        api().getSkillRegistry().register(SPARK);
        // Registering the class object rather than an instance makes Forge subscribe its static
        // @SubscribeEvent methods, so onSoulbind receives events without any test instance.
        MinecraftForge.EVENT_BUS.register(ServerJobsTest.class);
    }

    @SubscribeEvent
    public static void onSoulbind(SoulbindEvent event) {
        seen.add(event);
        onSoulbindEvent.accept(event);
    }

    @BeforeEach
    void startWithThreePlayers() throws Exception {
        host = TestGame.start("world");
        // alice and carol are op so they can use /soulbind force; bob is not, which the refusal
        // test relies on.
        play("join alice op", "join bob", "join carol op");
        // Clearing after the joins means that each count of events in a test starts from zero.
        seen.clear();
        onSoulbindEvent = e -> {};
    }

    @AfterEach
    void stop() { host.stop(); }

    ServerPlayer p(String name) { return host.player(name); }

    @Test
    void forceBindMakesTheSenderGuardianOfTheTargetOneWayAndAssignsTheOnlyTypes() {
        // The sender becomes Guardian and the target Ward, each records the other as soulmate, and
        // each gets the default type of their role.
        List<String> out = play("alice: /soulbind force bob");
        assertEquals("GUARDIAN", api().getPlayerRole(p("alice")));
        assertEquals("WARD", api().getPlayerRole(p("bob")));
        assertEquals(p("alice").m_20148_(), api().getSoulmate(p("bob")));
        assertEquals(p("bob").m_20148_(), api().getSoulmate(p("alice")));
        // The two-way flag is stored under the Ward's UUID, here bob's, and a forced bind stores
        // false.
        assertFalse(SoulbindManager.getSaveData().getIsTwoWay().get(p("bob").m_20148_()));
        assertEquals(AbilityRegistry.DEFAULT_GUARDIAN.getId(), api().getPlayerAbilityType(p("alice")));
        assertEquals(AbilityRegistry.DEFAULT_WARD.getId(), api().getPlayerAbilityType(p("bob")));
        assertPrinted(out, "[chat alice] You are now bound to bob as their Guardian!");
        assertPrinted(out, "[chat bob] You have been assigned the Ward type.");
    }

    @Test
    void twoWayBindStoresTheFlagAndRefusalsLeaveNoBond() {
        play("alice: /soulbindtwoway bob");
        assertTrue(SoulbindManager.getSaveData().getIsTwoWay().get(p("bob").m_20148_()));

        // Each refused bind below must leave carol with no soulmate, no role and no type.
        assertPrinted(play("carol: /soulbind force carol"), "[chat carol] You cannot soulbind to yourself.");
        assertPrinted(play("carol: /soulbind force bob"), "[chat carol] bob is already bound to another Guardian.");
        assertNull(api().getSoulmate(p("carol")));
        assertEquals("UNASSIGNED", api().getPlayerRole(p("carol")), "a refused bind sets no role");
        assertNull(api().getPlayerAbilityType(p("carol")));
        play("bob: /soulbind force carol");
        // bob has no op level, so his force command binds nobody, and carol stays unbound.
        assertNull(api().getSoulmate(p("carol")), "the force subcommand needs op level 2");
        assertPrinted(play("alice: /soulbind force dave"), "[chat alice] No player was found");

        // A target that already has a bond is refused, and alice keeps bob.
        assertPrinted(play("carol: /soulbind force alice"), "[chat carol] alice is already soulbound.");
        assertEquals(p("bob").m_20148_(), api().getSoulmate(p("alice")));
        assertEquals("GUARDIAN", api().getPlayerRole(p("alice")));
        play("alice: /soulbind unbind", "alice: /soulbind force carol");
        // After alice rebinds to carol, carol herself is the one already bound, so the refusal
        // names the sender, and bob stays unbound.
        assertPrinted(play("carol: /soulbind force bob"), "[chat carol] carol is already soulbound.");
        assertNull(api().getSoulmate(p("bob")));
    }

    @Test
    void unbindBreaksTheBondAndResetsBoth() {
        play("alice: /soulbind force bob");
        // Unbinding tells both players, then resets role, type and soulmate on both sides; a
        // second unbind finds no bond.
        List<String> out = play("alice: /soulbind unbind");
        assertPrinted(out, "[chat alice] Your soulbind with bob has been broken.");
        assertPrinted(out, "[chat bob] Your soulbind with alice has been broken.");
        for (String name : List.of("alice", "bob")) {
            assertEquals("UNASSIGNED", api().getPlayerRole(p(name)));
            assertNull(api().getPlayerAbilityType(p(name)));
            assertNull(api().getSoulmate(p(name)));
        }
        assertPrinted(play("alice: /soulbind unbind"), "[chat alice] You are not currently soulbound.");
    }

    @Test
    void skillGrantAndRevokeWithTheirSuggestions() {
        // Revoke suggestions list only the skills bob holds, none before the grant, while grant
        // suggestions list the registered ids that match the typed prefix.
        assertPrinted(play("tab alice: /skill revoke bob "), "[suggestions] []");
        assertPrinted(play("tab alice: /skill grant bob kindred_souls_test:"), "[suggestions] [kindred_souls_test:spark]");
        List<String> out = play("alice: /skill grant bob kindred_souls_test:spark");
        assertTrue(api().isSkillUnlocked(p("bob"), SPARK.getId()));
        assertPrinted(out, "[chat alice] Granted Spark to bob");
        // carol, who is op, sees alice's grant as a bracketed admin notice, and bob gets a message
        // of his own.
        assertPrinted(out, "[chat carol] [alice: Granted Spark to bob]");
        assertPrinted(out, "[chat bob] An admin granted you the skill: Spark");
        assertPrinted(play("tab alice: /skill revoke bob "), "[suggestions] [kindred_souls_test:spark]");

        play("alice: /skill revoke bob kindred_souls_test:spark");
        assertFalse(api().isSkillUnlocked(p("bob"), SPARK.getId()));
        assertPrinted(play("alice: /skill grant bob kindred_souls_test:nope"), "[chat alice] Unknown skill: kindred_souls_test:nope");
    }

    @Test
    void wardDamageIsSharedGuardianDamageOnlyOnTwoWay() {
        // A hit on the Ward is split in half: "hurt bob 8" takes 4 from each, leaving 16 and 16.
        // On a one-way bond a hit on the Guardian stays with the Guardian, so alice falls to 12
        // and bob stays at 16.
        play("alice: /soulbind force bob", "hurt bob 8");
        assertEquals(16, p("bob").m_21223_());
        assertEquals(16, p("alice").m_21223_());
        play("hurt alice 4");
        assertEquals(12, p("alice").m_21223_());
        assertEquals(16, p("bob").m_21223_());

        // On a two-way bond the Guardian's hit of 4 is split too, so alice goes from 12 to 10 and
        // bob from 16 to 14. Three hurts give three events, because the half passed to the partner
        // posts none of its own.
        play("alice: /soulbind unbind", "alice: /soulbindtwoway bob", "hurt alice 4");
        assertEquals(10, p("alice").m_21223_());
        assertEquals(14, p("bob").m_21223_());
        assertEquals(3, seen.stream().filter(e -> e instanceof SoulbindHurtEvent).count(), "forwarded damage is not linked again");
    }

    @Test
    void aBlowThatWouldKillTheWardKillsTheGuardian() {
        // After a hit of 12 both players are at 14. A hit of 20 takes 10 from each and leaves both
        // at 4. A hit of 8 then takes the Ward's last 4, and the Guardian dies with the Ward.
        play("alice: /soulbind force bob", "hurt bob 12", "hurt bob 20");
        assertEquals(4, p("bob").m_21223_());
        assertFalse(p("alice").m_21224_(), "the Ward lives through the half it takes, and so does the Guardian");
        List<String> out = play("hurt bob 8");
        assertTrue(p("alice").m_21224_());
        assertTrue(p("bob").m_21224_());
        assertPrinted(out, "[chat alice] Your Ward has fallen, and your bond pulls you with them.");
    }

    @Test
    void healingTheWardHealsTheGuardianByHalfButNotAboveMax() {
        // alice is at 10 and bob at 19 after the hits. Healing bob by 4 tops him at 20 and gives
        // alice half the requested amount, 2, so she reaches 11, although bob gained only 1.
        play("alice: /soulbind force bob", "hurt alice 10", "hurt bob 2", "heal bob 4");
        assertEquals(20, p("bob").m_21223_());
        assertEquals(11, p("alice").m_21223_());
        play("heal alice 4");
        assertEquals(15, p("alice").m_21223_());
        // On the one-way bond, healing alice to full leaves bob at 19; after the two-way rebind,
        // healing alice by 2 brings bob to 20.
        play("hurt bob 2", "heal alice 40");
        assertEquals(19, p("bob").m_21223_(), "a Guardian's heal is shared only on a two-way bond");
        play("alice: /soulbind unbind", "alice: /soulbindtwoway bob", "heal alice 2");
        assertEquals(20, p("bob").m_21223_());
    }

    @Test
    void cancellingTheApiEventsSkipsTheLink() {
        // Every SoulbindEvent except the tick event is cancelled, so bob takes his full 8 and then
        // heals 4 to 16, while alice loses only her own 2 and ends at 18.
        onSoulbindEvent = e -> { if (!(e instanceof SoulbindPlayerTickEvent)) e.setCanceled(true); };
        play("alice: /soulbind force bob", "hurt bob 8", "hurt alice 2", "heal bob 4");
        assertEquals(16, p("bob").m_21223_());
        assertEquals(18, p("alice").m_21223_());
    }

    @Test
    void boundPlayersGetTheTrackerAndTickEventEverySecond() {
        play("alice: /soulbind force bob", "move bob 10 70 -5 the_nether");
        List<String> out = play("tick 20");
        // One tick event is posted for each of the two bound players in 20 ticks.
        assertEquals(2, seen.stream().filter(e -> e instanceof SoulbindPlayerTickEvent).count());
        assertPrinted(out, "[network] S2C_UpdateSoulmateDataPacket for bob dropped");
        // The following 19 ticks send no further update packet, so the period is 20 ticks.
        assertFalse(play("tick 19").stream().anyMatch(l -> l.contains("S2C_UpdateSoulmateDataPacket")));
    }

    @Test
    void logoutCancelsPendingRequestsBothWays() {
        // alice, the default client, sends a request to bob, and carol, after the client switch,
        // sends one to alice, so alice's logout affects one request in each direction.
        PacketRegistry.sendToServer(new C2S_SendRequestPacket(p("bob").m_20148_(), "GUARDIAN"));
        play("client carol");
        PacketRegistry.sendToServer(new C2S_SendRequestPacket(p("alice").m_20148_(), "WARD"));
        play("client alice");
        List<String> out = play("leave alice");
        assertPrinted(out, "[chat bob] A soulbind request you received was cancelled (sender logged out).");
        assertPrinted(out, "[chat carol] Your soulbind request target logged out.");
        play("join alice op");
        // bob answers the old request directly on the server after alice has rejoined; no bond may
        // form, because the logout cancelled the request.
        SoulbindManager.handleRequestResponse(p("bob"), p("alice").m_20148_(), true);
        assertNull(api().getSoulmate(p("bob")));
    }

    @Test
    void bondsRolesTypesAndSkillsSurviveARestart() throws Exception {
        play("alice: /soulbindtwoway bob", "alice: /skill grant alice kindred_souls_test:spark", "stop");
        // The host field is reassigned to the restarted host so that @AfterEach stops it. The
        // players rejoin without op, and everything checked below must come from saved data.
        host = Host.start(java.nio.file.Path.of("world"));
        play("join alice", "join bob");
        assertEquals("GUARDIAN", api().getPlayerRole(p("alice")));
        assertEquals(p("alice").m_20148_(), api().getSoulmate(p("bob")));
        assertTrue(SoulbindManager.getSaveData().getIsTwoWay().get(p("bob").m_20148_()));
        assertEquals(AbilityRegistry.DEFAULT_WARD.getId(), api().getPlayerAbilityType(p("bob")));
        assertTrue(api().isSkillUnlocked(p("alice"), SPARK.getId()));
    }

    @Test
    void registriesKeepTheFirstRegistrationAndAnswerUnknownIds() throws Exception {
        // The same id registered again with another type and other numbers is ignored; the
        // registry still returns the first SPARK.
        TestGame.Skill other = new TestGame.Skill("spark", AbilityRegistry.DEFAULT_WARD.getId(), 3, 3);
        api().getSkillRegistry().register(other);
        assertEquals(SPARK, api().getSkillRegistry().getSkill(SPARK.getId()));
        ResourceLocation unknown = new ResourceLocation("kindred_souls_test", "unknown");
        assertNull(api().getSkillRegistry().getSkill(unknown));
        assertNull(api().getAbilityRegistry().getType(unknown));
        // An unknown id yields the shared default condition, not null, while the skill and type
        // lookups give null.
        assertEquals(SkillUnlockRegistry.DEFAULT_CONDITION, api().getSkillUnlockRegistry().get(unknown));

        // A fresh registry is filled from 4 threads with 5000 distinct ids each, so any
        // registration lost to parallel access would show as fewer than 20000 Ward types.
        AbilityRegistry registry = new AbilityRegistry();
        List<Thread> mods = new ArrayList<>();
        for (int m = 0; m < 4; m++) {
            String mod = "mod" + m;
            mods.add(new Thread(() -> {
                for (int i = 0; i < 5000; i++) {
                    registry.register(new AbilityType(new ResourceLocation(mod, "type" + i), AbilityRole.WARD, Component.m_237113_(mod),
                            Component.m_237119_(), Component.m_237119_(), null, null));
                }
            }));
        }
        for (Thread mod : mods) mod.start();
        for (Thread mod : mods) mod.join();
        assertEquals(20000, registry.getTypesForRole(AbilityRole.WARD).size(), "types registered during parallel setup are all kept");
    }
}
