/*
 * Tests global panel access on the Fabric host. Each test registers providers through
 * HoloMobInfoApi inside try-with-resources, so closing the HoloRegistration removes them before
 * the next check. It then spawns a zombie in a new Session and reads whether its panel was drawn.
 * Providers come from Runs.globalProvider, whose verdict is read from a supplier on each call;
 * this lets a test count the calls or switch the answer while the session runs.
 */
package net.beldavel.holomobinfo.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import net.beldavel.holomobinfo.api.HoloMobInfoApi;
import net.beldavel.holomobinfo.api.HoloRegistration;
import net.beldavel.holomobinfo.api.access.GlobalPanelAccessNotifications;
import net.beldavel.holomobinfo.api.access.PanelAccessContext;
import net.beldavel.holomobinfo.api.access.PanelAccessProvider;
import net.beldavel.holomobinfo.api.access.PanelAccessResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Global panel access between the client and the integrated server. */
class PanelAccessTest {
    @TempDir
    static Path gameDir;
    private static final Host HOST = Host.of("fabric");

    @BeforeAll
    static void start() throws Exception {
        HOST.start(gameDir);
    }

    /**
     * Spawns an example-loot zombie in front of the player and returns how it was drawn in the
     * last of the given number of frames.
     */
    private static Session.Drawn zombiePanel(Session session, int ticks) {
        LivingEntity zombie = session.spawn(EntityType.ZOMBIE, 0.5D, 64.0D, 6.5D, ExampleLoot.ZOMBIE);
        return Runs.run(session, ticks).get(zombie);
    }

    @Test
    void theClientAsksOncePerLevelAndConnection() {
        AtomicInteger asked = new AtomicInteger();
        try (HoloRegistration ignored = HoloMobInfoApi.registerGlobalPanelAccessProvider(Runs.globalProvider("example:count", () -> {
            asked.incrementAndGet();
            return PanelAccessResult.PASS;
        }))) {
            assertTrue(zombiePanel(new Session(HOST, true), 20).panel());
            // Twenty ticks on one session ask the provider once; only the second, new Session
            // raises the count to 2.
            assertEquals(1, asked.get());
            zombiePanel(new Session(HOST, true), 5);
            assertEquals(2, asked.get());
        }
    }

    @Test
    void aDenyingProviderOrLegacyProviderOrAThrowingOneHidesPanels() {
        try (HoloRegistration ignored = HoloMobInfoApi.registerGlobalPanelAccessProvider(Runs.globalProvider("example:deny", () -> PanelAccessResult.DENY))) {
            // A DENY from any global provider hides the panel.
            assertFalse(zombiePanel(new Session(HOST, true), 5).panel());
        }
        @SuppressWarnings("deprecation")
        PanelAccessProvider legacy = new PanelAccessProvider() {
            @Override
            public String id() {
                return "example:legacy";
            }

            @Override
            public PanelAccessResult canAccess(PanelAccessContext context) {
                // This legacy provider denies only for target entity id -1, and the test expects
                // panels hidden, so it relies on the global check passing -1 to legacy providers.
                return context.targetEntityId() == -1 ? PanelAccessResult.DENY : PanelAccessResult.PASS;
            }
        };
        try (HoloRegistration ignored = HoloMobInfoApi.registerPanelAccessProvider(legacy)) {
            assertFalse(zombiePanel(new Session(HOST, true), 5).panel());
        }
        // A provider that throws is expected to hide panels too, not break the frame.
        try (HoloRegistration ignored = HoloMobInfoApi.registerGlobalPanelAccessProvider(Runs.globalProvider("example:broken", () -> {
            throw new IllegalStateException("broken provider");
        }))) {
            assertFalse(zombiePanel(new Session(HOST, true), 5).panel());
        }
        // With every registration closed again, a new session shows the panel, so none of the
        // three denials lingers.
        assertTrue(zombiePanel(new Session(HOST, true), 5).panel());
    }

    @Test
    void aNotificationMakesTheServerSendTheChangedStatus() {
        // Starts false, so the provider answers DENY until the flag is set.
        AtomicBoolean allowed = new AtomicBoolean();
        try (HoloRegistration ignored = HoloMobInfoApi.registerGlobalPanelAccessProvider(Runs.globalProvider("example:switch",
                () -> allowed.get() ? PanelAccessResult.ALLOW : PanelAccessResult.DENY))) {
            Session session = new Session(HOST, true);
            LivingEntity zombie = session.spawn(EntityType.ZOMBIE, 0.5D, 64.0D, 6.5D, ExampleLoot.ZOMBIE);
            assertFalse(Runs.run(session, 5).get(zombie).panel());
            allowed.set(true);
            // Changing the answer alone changes nothing: the client keeps the earlier status until
            // the server is notified.
            assertFalse(Runs.run(session, 5).get(zombie).panel());
            GlobalPanelAccessNotifications.notifyAccessMayHaveChanged(session.serverPlayer);
            // Two ticks after the notification, the server's new ALLOW status is shown.
            assertTrue(Runs.run(session, 2).get(zombie).panel());
            allowed.set(false);
            GlobalPanelAccessNotifications.notifyAccessMayHaveChanged(session.serverPlayer);
            // The same path works the other way, taking the panel away again.
            assertFalse(Runs.run(session, 2).get(zombie).panel());
        }
    }

    @Test
    void aServerWithoutTheModIsAskedNothingAndPanelsShowWithoutDrops() {
        AtomicInteger asked = new AtomicInteger();
        try (HoloRegistration ignored = HoloMobInfoApi.registerGlobalPanelAccessProvider(Runs.globalProvider("example:count", () -> {
            asked.incrementAndGet();
            return PanelAccessResult.PASS;
        }))) {
            // false means a server without the mod: the provider must never be asked, and the
            // expanded panel carries no Drops line.
            Session session = new Session(HOST, false);
            LivingEntity zombie = session.spawn(EntityType.ZOMBIE, 0.5D, 64.0D, 6.5D, ExampleLoot.ZOMBIE);
            session.lookAtPanel(zombie);
            Session.Drawn drawn = Runs.run(session, 12).get(zombie);
            assertTrue(drawn.expanded(), drawn.texts().toString());
            assertFalse(drawn.texts().contains("Drops"), drawn.texts().toString());
            assertEquals(0, asked.get());
        }
    }
}
