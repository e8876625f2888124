/*
 * Checks the Curios addon's gate on panels, for a loader that a subclass picks through host().
 * With nothing in the spyglass slot no panel is drawn, and a drop request sent anyway is answered
 * as denied. Only a change to the spyglass slot triggers a new access resolution. Each test builds
 * its own Session on a host that a subclass's @BeforeAll starts once, in the shared gameDir.
 */
package net.beldavel.holomobinfo.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import net.beldavel.holomobinfo.api.HoloMobInfoApi;
import net.beldavel.holomobinfo.api.HoloRegistration;
import net.beldavel.holomobinfo.api.access.PanelAccessResult;
import net.beldavel.holomobinfo.client.data.ClientDropSyncService;
import net.beldavel.holomobinfo.client.data.ClientGlobalPanelAccessService;
import net.beldavel.holomobinfo.drop.DropSyncStatus;
import net.beldavel.holomobinfo.network.HoloMobNetwork;
import net.beldavel.holomobinfo.network.packet.RequestMobDropPacket;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Both mods started through Forge's or NeoForge's stand-in: panels need a spyglass in the Curios slot. */
abstract class CuriosAddonTest {
    @TempDir
    static Path gameDir;

    abstract Host host();

    @Test
    void theFirstStartWritesTheClientToml() throws Exception {
        assertTrue(host().isLoaded("holomobinfo") && host().isLoaded("holomobinfo_curios"));
        assertTrue(Files.exists(host().configFile(gameDir)));
        // 20 is the maxDistance written on a first start with no file; FabricJobsTest expects the
        // same value.
        assertEquals("20", Runs.saved(host().configFile(gameDir), "maxDistance"));
    }

    @Test
    void withoutASpyglassNoPanelIsDrawnAndDropRequestsAreDenied() {
        Session session = new Session(host(), true);
        LivingEntity zombie = session.spawn(EntityType.ZOMBIE, 0.5D, 64.0D, 6.5D, ExampleLoot.ZOMBIE);
        session.lookAtPanel(zombie);
        // The zombie stands ahead of the player and the aim is on its panel, so the only thing
        // missing is the spyglass.
        assertFalse(Runs.run(session, 10).get(zombie).panel());
        assertFalse(ClientGlobalPanelAccessService.hasPanelAccess());

        // Sent directly, without any panel, to show that the server checks access on its own.
        HoloMobNetwork.sendToServer(new RequestMobDropPacket(zombie.getId()));
        Runs.run(session, 1);
        assertEquals(DropSyncStatus.ACCESS_DENIED, ClientDropSyncService.getDropInfo(zombie).status());
    }

    @Test
    void theSpyglassSlotDecidesAndAChangeInAnotherSlotSendsNothing() {
        AtomicInteger resolved = new AtomicInteger();
        // The provider counts every resolution of global panel access and answers PASS.
        // try-with-resources unregisters it when the block ends, so other tests are not counted.
        try (HoloRegistration ignored = HoloMobInfoApi.registerGlobalPanelAccessProvider(Runs.globalProvider("example:count", () -> {
            resolved.incrementAndGet();
            return PanelAccessResult.PASS;
        }))) {
            Session session = new Session(host(), true);
            LivingEntity zombie = session.spawn(EntityType.ZOMBIE, 0.5D, 64.0D, 6.5D, ExampleLoot.ZOMBIE);
            session.lookAt(new Vec3(0.5D, 64.0D, 30.0D));
            assertFalse(Runs.run(session, 5).get(zombie).panel());
            // Resolutions made while starting up form the baseline, so the asserts below count
            // only those caused by slot changes.
            int before = resolved.get();

            // A bone fits the ring slot. That change leaves resolved as it was, so a change in any
            // slot other than the spyglass slot asks for no access update.
            assertTrue(session.putInCuriosSlot("ring", new ItemStack(Items.BONE)));
            assertFalse(Runs.run(session, 2).get(zombie).panel());
            assertEquals(before, resolved.get());

            // The spyglass slot refuses a bone, so nothing changes.
            assertFalse(session.putInCuriosSlot("spyglass", new ItemStack(Items.BONE)));
            assertTrue(session.putInCuriosSlot("spyglass", new ItemStack(Items.SPYGLASS)));
            assertTrue(Runs.run(session, 2).get(zombie).panel());
            // Exactly one resolution follows the spyglass going in.
            assertEquals(before + 1, resolved.get());

            // Removing it hides the panel again within two ticks.
            session.takeFromCuriosSlot("spyglass");
            assertFalse(Runs.run(session, 2).get(zombie).panel());
        }
    }
}
