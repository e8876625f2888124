/*
 * Shared loader tests that each subclass runs against its own started Host. Every test builds a
 * Session on that host, spawns a zombie with the example loot, aims at its panel and advances
 * ticks through Runs. The tests then check three things: one panel drawn per frame together with
 * the expansion key and its saved flag, drop lines arriving from a server with the mod (and none
 * from one without), and the server's per-player drop cache being cleared on disconnect. The
 * static game directory is shared by every test in a class, so a config value saved by one test is
 * on disk for the next.
 */
package net.beldavel.holomobinfo.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.beldavel.holomobinfo.config.HoloMobConfig;
import net.beldavel.holomobinfo.server.MobDropRequestLimiter;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs each loader runs through its own events, key handling and channels. */
abstract class LoaderJobsTest {
    @TempDir
    static Path gameDir;

    /**
     * Each concrete subclass returns its own started Host; session() and the config-file checks
     * all go through it.
     */
    abstract Host host();

    /** Under Forge and NeoForge the add-on is loaded too: the player wears a spyglass. */
    Session session(boolean serverHasMods) {
        Session session = new Session(host(), serverHasMods);
        // The spyglass only goes in when the host reports the Curios add-on loaded; assertTrue
        // makes a refused insert fail the test here.
        if (host().isLoaded("holomobinfo_curios")) {
            assertTrue(session.putInCuriosSlot("spyglass", new ItemStack(Items.SPYGLASS)));
        }
        return session;
    }

    @Test
    void theRenderEventDrawsOncePerFrameTheTickEventDrivesItAndTheKeyTogglesAndSaves() throws Exception {
        Session session = session(true);
        LivingEntity zombie = session.spawn(EntityType.ZOMBIE, 0.5D, 64.0D, 6.5D, ExampleLoot.ZOMBIE);
        session.lookAtPanel(zombie);
        // Two ticks, each followed by a frame; only the last frame's texts are kept, so the count
        // below covers a single frame.
        List<String> compact = Runs.texts(session, 2, zombie);
        // One panel a frame: its text is drawn once, or twice where the see-through pass is followed by a normal one.
        long hpTexts = compact.stream().filter("20/20"::equals).count();
        assertTrue(hpTexts == 1 || hpTexts == 2, compact.toString());
        // Twelve more ticks of looking at the panel's edge leave it expanded.
        assertTrue(Runs.run(session, 12).get(zombie).expanded());

        session.pressToggleKey();
        // One tick after the key press the panel already reads as collapsed, and the static flag
        // is off.
        assertFalse(Runs.run(session, 1).get(zombie).expanded());
        assertFalse(HoloMobConfig.panelExpansionEnabled);
        // The key press also writes the flag to this loader's config file, which Runs.saved reads
        // back.
        assertEquals("false", Runs.saved(host().configFile(gameDir), "panelExpansionEnabled"));
        session.pressToggleKey();
        // A tick runs between the second press and the file check.
        Runs.run(session, 1);
        assertEquals("true", Runs.saved(host().configFile(gameDir), "panelExpansionEnabled"));
    }

    @Test
    void dropsAndAccessTravelThroughTheLoadersChannelsAndAServerWithoutThemIsSeenAsOne() {
        Session session = session(true);
        LivingEntity zombie = session.spawn(EntityType.ZOMBIE, 0.5D, 64.0D, 6.5D, ExampleLoot.ZOMBIE);
        session.lookAtPanel(zombie);
        List<String> texts = Runs.texts(session, 12, zombie);
        // A server with the mod sends drop lines; the rotten flesh row shows its 0-2 count range.
        assertTrue(texts.stream().anyMatch(text -> text.startsWith("Rotten Flesh x0-2")), texts.toString());

        // false makes this session a server without the mod: the panel still expands, but with no
        // Drops section.
        Session vanilla = session(false);
        LivingEntity other = vanilla.spawn(EntityType.ZOMBIE, 0.5D, 64.0D, 6.5D, ExampleLoot.ZOMBIE);
        vanilla.lookAtPanel(other);
        Session.Drawn drawn = Runs.run(vanilla, 12).get(other);
        assertTrue(drawn.expanded());
        assertFalse(drawn.texts().contains("Drops"), drawn.texts().toString());
    }

    @Test
    void leavingClearsTheServerStateForThatPlayer() {
        Session session = session(true);
        LivingEntity zombie = session.spawn(EntityType.ZOMBIE, 0.5D, 64.0D, 6.5D, ExampleLoot.ZOMBIE);
        session.lookAtPanel(zombie);
        Runs.run(session, 12);
        // After 12 ticks of looking, the server holds a cached drop result for this player and the
        // server-side zombie; disconnect() must remove it.
        assertTrue(MobDropRequestLimiter.lookup(session.serverPlayer, session.onServer(zombie)).hasCachedResult());
        session.disconnect();
        assertFalse(MobDropRequestLimiter.lookup(session.serverPlayer, session.onServer(zombie)).hasCachedResult());
    }
}
