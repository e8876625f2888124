/*
 * Checks what a panel shows for drops that the client asks the integrated server for, on Fabric
 * started once per class. The first test reads the drop rows and icons of an expanded panel, and
 * shows that a seven-pool table yields six rows. The second covers the server's answers for an
 * empty table, a discarded mob and a mob whose server copy is out of reach. It then covers a
 * request that never gets an answer because only the client ticks.
 */
package net.beldavel.holomobinfo.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootTable;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drop sync between the client and the integrated server, as packets in bytes. */
class DropSyncTest {
    @TempDir
    static Path gameDir;
    /**
     * Started once in start(), and shared by every test, each with its own Session.
     */
    private static final Host HOST = Host.of("fabric");

    @BeforeAll
    static void start() throws Exception {
        HOST.start(gameDir);
    }

    @Test
    void anExpandedPanelShowsTheRolledDropsAtMostSixRowsWithIcons() {
        Session session = new Session(HOST, true);
        LivingEntity zombie = session.spawn(EntityType.ZOMBIE, 0.5D, 64.0D, 6.5D, ExampleLoot.ZOMBIE);
        session.lookAtPanel(zombie);
        Session.Drawn drawn = Runs.run(session, 12).get(zombie);
        // The rotten flesh entry counts 0 to 2, so its row reads "x0-2" followed by a one- or
        // two-digit percentage.
        assertTrue(drawn.texts().stream().anyMatch(text -> text.matches("Rotten Flesh x0-2 \\(\\d{1,2}%\\)")), drawn.texts().toString());
        // Icon names come from Session.iconItem, which resolves quads only against items of the
        // tables installed in this session.
        assertTrue(drawn.icons().contains("minecraft:item/rotten_flesh"), drawn.icons().toString());

        // Seven single-entry pools, each counting exactly 1, would give seven " x1" rows; six rows
        // and six icons show the cap.
        List<Item> seven = List.of(Items.ROTTEN_FLESH, Items.IRON_INGOT, Items.BONE, Items.ARROW, Items.BEEF, Items.LEATHER, Items.SPYGLASS);
        LivingEntity skeleton = session.spawn(EntityType.SKELETON, -3.5D, 64.0D, 6.5D, new LootTable(seven.stream()
                .map(item -> new LootTable.Pool(1, List.of(new LootTable.Entry(item, 1, 1, 1, 1.0F, false)))).toList()));
        session.lookAtPanel(skeleton);
        drawn = Runs.run(session, 12).get(skeleton);
        assertEquals(6, drawn.texts().stream().filter(text -> text.endsWith(" x1")).count(), drawn.texts().toString());
        assertEquals(6, drawn.icons().size());
    }

    @Test
    void theServerAnswersNoneTargetLostAndErrorAndAnUnansweredRequestTimesOut() {
        Session session = new Session(HOST, true);
        LivingEntity empty = session.spawn(EntityType.COW, -4.5D, 64.0D, 6.5D, LootTable.EMPTY);
        LivingEntity gone = session.spawn(EntityType.ZOMBIE, 0.5D, 64.0D, 6.5D, ExampleLoot.ZOMBIE);
        LivingEntity tooFar = session.spawn(EntityType.SKELETON, 5.5D, 64.0D, 5.5D, ExampleLoot.SKELETON);
        // Only the server copy is discarded. The client copy stays, so it is still drawn and still
        // asked about.
        session.onServer(gone).discard();
        // The server's copy is 40 blocks away, past the 32 a request may reach.
        session.onServer(tooFar).setPos(5.5D, 64.0D, 40.5D);
        // Each mob is aimed at in turn and only its own texts are checked, so the map's iteration
        // order does not matter.
        for (var expected : java.util.Map.of(empty, "No drops", gone, "Target lost", tooFar, "Drops unavailable").entrySet()) {
            session.lookAtPanel(expected.getKey());
            List<String> texts = Runs.texts(session, 12, expected.getKey());
            assertTrue(texts.contains(expected.getValue()), texts.toString());
        }

        // With the server not ticking, the request stays pending for 40 client ticks.
        Session stalled = new Session(HOST, true);
        LivingEntity zombie = stalled.spawn(EntityType.ZOMBIE, 0.5D, 64.0D, 6.5D, ExampleLoot.ZOMBIE);
        stalled.lookAtPanel(zombie);
        // Two full ticks run with the server ticking; after these only the client ticks.
        Runs.run(stalled, 2);
        List<String> texts = List.of();
        for (int tick = 0; tick < 45; tick++) {
            // Calls clientTick directly, so the server never ticks and the request is never
            // answered.
            HOST.clientTick(stalled.minecraft::tick);
            texts = stalled.frame().get(zombie).texts();
            // tick 30 is the 31st client-only tick, still within the 40-tick wait; by the loop's
            // 45th tick the wait has run out.
            if (tick == 30) {
                assertTrue(texts.contains("Loading drops..."), texts.toString());
            }
        }
        assertTrue(texts.contains("Drops unavailable"), texts.toString());
    }
}
