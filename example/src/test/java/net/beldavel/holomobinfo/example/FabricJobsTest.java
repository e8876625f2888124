/*
 * Runs the shared loader tests on Fabric, started once with no config file. It adds two Fabric
 * checks: the first start writes all three properties with their starting values, and the cached
 * drop results left after a disconnect are cleared only when the server next ticks.
 */
package net.beldavel.holomobinfo.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.beldavel.holomobinfo.server.MobDropRequestLimiter;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FabricJobsTest extends LoaderJobsTest {
    private static final Host HOST = Host.of("fabric");

    @BeforeAll
    static void start() throws Exception {
        HOST.start(gameDir);
    }

    @Override
    Host host() {
        return HOST;
    }

    @Test
    void theFirstStartWritesThePropertiesFile() throws Exception {
        Path file = HOST.configFile(gameDir);
        assertEquals("20", Runs.saved(file, "maxDistance"));
        assertEquals("1.0", Runs.saved(file, "panelScale"));
        assertEquals("true", Runs.saved(file, "panelExpansionEnabled"));
    }

    @Test
    void theDisconnectIsHandledOnTheServerThread() {
        Session session = session(true);
        LivingEntity zombie = session.spawn(EntityType.ZOMBIE, 0.5D, 64.0D, 6.5D, ExampleLoot.ZOMBIE);
        session.lookAtPanel(zombie);
        Runs.run(session, 12);
        // Only the loader's leave hook is called, without the rest of Session.disconnect, so any
        // cleanup comes from Fabric's disconnect handling alone.
        HOST.leave(session.serverPlayer, session.server);
        // Right after leave the zombie's cached result is still there, so the cleanup has not run
        // on the calling thread.
        assertTrue(MobDropRequestLimiter.lookup(session.serverPlayer, session.onServer(zombie)).hasCachedResult());
        // This server tick runs the queued cleanup, after which nothing is cached for that player
        // and mob.
        session.server.tick();
        assertFalse(MobDropRequestLimiter.lookup(session.serverPlayer, session.onServer(zombie)).hasCachedResult());
    }
}
