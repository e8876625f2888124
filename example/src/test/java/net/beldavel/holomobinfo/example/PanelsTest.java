/*
 * Tests client panel behaviour on the Fabric host: which mobs get a compact panel, expansion while
 * the player looks at a panel's edge, the expansion toggle and its saved flag, and API line
 * providers and modifiers on the drawn panel. Each test builds a new Session and spawns mobs with
 * example loot at fixed block positions. It then reads the frame drawn after the last tick through
 * Runs, so every check sees one frame only.
 */
package net.beldavel.holomobinfo.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.beldavel.holomobinfo.api.HoloMobInfoApi;
import net.beldavel.holomobinfo.api.HoloRegistration;
import net.beldavel.holomobinfo.api.modifier.PanelModifier;
import net.beldavel.holomobinfo.api.modifier.PanelModifierContext;
import net.beldavel.holomobinfo.api.panel.HoloPanelIds;
import net.beldavel.holomobinfo.api.panel.HoloPanelLine;
import net.beldavel.holomobinfo.api.panel.HoloText;
import net.beldavel.holomobinfo.api.panel.MutableHoloPanel;
import net.beldavel.holomobinfo.api.provider.PanelLineContext;
import net.beldavel.holomobinfo.api.provider.PanelLineProvider;
import net.beldavel.holomobinfo.client.HoloMobClientToggles;
import net.beldavel.holomobinfo.config.HoloMobConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The panel jobs, through the controller and renderer as the Fabric client calls them. */
class PanelsTest {
    @TempDir
    static Path gameDir;
    private static final Host HOST = Host.of("fabric");

    @BeforeAll
    static void start() throws Exception {
        HOST.start(gameDir);
    }

    @Test
    void onlyAMobInRangeAndInSightGetsACompactPanel() {
        Session session = new Session(HOST, true);
        LivingEntity zombie = session.spawn(EntityType.ZOMBIE, 0.5D, 64.0D, 6.5D, ExampleLoot.ZOMBIE);
        // Seen from the horse at (0.5, 0.5), the cow is about 20.4 blocks off and nearly on the
        // view line, while the skeleton at 11.2 blocks sits about 27 degrees aside. Neither may
        // get a panel, so each must fail a different check.
        LivingEntity farCow = session.spawn(EntityType.COW, -3.5D, 64.0D, 20.5D, ExampleLoot.COW);
        LivingEntity hidden = session.spawn(EntityType.SKELETON, 5.5D, 64.0D, 10.5D, ExampleLoot.SKELETON);
        LivingEntity mount = session.spawn(EntityType.HORSE, 0.5D, 64.0D, 0.5D, ExampleLoot.COW);
        // The player rides the horse spawned at its own position, so the mount's panel is checked
        // too.
        session.clientPlayer.startRiding(mount);
        // The player looks straight along +z, past the zombie at z 6.5.
        session.lookAt(new Vec3(0.5D, 64.0D, 30.0D));

        Map<LivingEntity, Session.Drawn> frame = Runs.run(session, 5);
        // A compact panel draws only the health value and a heart glyph.
        assertEquals(List.of("20/20", "\u2665"), frame.get(zombie).texts());
        // The horse stands where the player does: neither the mount nor the player gets a panel.
        assertFalse(frame.get(mount).panel());
        assertFalse(frame.get(farCow).panel());
        assertFalse(frame.get(hidden).panel());

        // A wall put up in front of the zombie hides its panel after three more checks.
        for (int x = -2; x <= 2; x++) {
            for (int y = 64; y <= 69; y++) {
                session.minecraft.level.setSolidBlock(new BlockPos(x, y, 4));
            }
        }
        // Three ticks still show the panel and the fourth frame drops it, so a single blocked
        // check does not hide it.
        assertTrue(Runs.run(session, 3).get(zombie).panel());
        assertFalse(Runs.run(session, 1).get(zombie).panel());
    }

    @Test
    void lookingAtThePanelEdgeExpandsItOverTenTicksAndLookingAwayCollapsesIt() {
        Session session = new Session(HOST, true);
        LivingEntity zombie = session.spawn(EntityType.ZOMBIE, 0.5D, 64.0D, 6.5D, ExampleLoot.ZOMBIE);
        // The cow stands 5 blocks to the side so the gaze can move from one panel to the other.
        LivingEntity cow = session.spawn(EntityType.COW, -4.5D, 64.0D, 6.5D, ExampleLoot.COW);
        session.lookAtPanel(zombie);

        // After 6 ticks of looking the panel is still collapsed; 6 more expand it with the full
        // set of texts checked below.
        assertFalse(Runs.run(session, 6).get(zombie).expanded());
        List<String> texts = Runs.texts(session, 6, zombie);
        // Expanded rows: type name, namespace, health, heart, attack, armor, speed and the Drops
        // heading.
        for (String expected : List.of("ZOMBIE", "Minecraft", "20/20", "\u2665", "Attack 3", "Armor 2", "Speed 0.23", "Drops")) {
            assertTrue(texts.contains(expected), expected + " in " + texts);
        }
        assertTrue(texts.stream().anyMatch(text -> text.startsWith("Rotten Flesh x")), texts.toString());
        // The segmented bar: its track and eight segments, among the panel's quads.
        assertTrue(session.minecraft.getMainRenderTarget().quads().size() > 30);

        // Turning to the cow collapses the zombie's panel within 12 ticks. The cow's expanded
        // panel shows speed 0.20 but no attack or armor row, unlike the zombie's.
        session.lookAtPanel(cow);
        Map<LivingEntity, Session.Drawn> frame = Runs.run(session, 12);
        assertFalse(frame.get(zombie).expanded());
        List<String> cowTexts = frame.get(cow).texts();
        assertTrue(cowTexts.contains("Speed 0.20"), cowTexts.toString());
        assertFalse(cowTexts.stream().anyMatch(text -> text.startsWith("Attack") || text.startsWith("Armor")), cowTexts.toString());
    }

    @Test
    void theToggleTurnsExpansionOffAndOnSavesItAndPanelsStartOverCollapsed() throws Exception {
        Session session = new Session(HOST, true);
        LivingEntity zombie = session.spawn(EntityType.ZOMBIE, 0.5D, 64.0D, 6.5D, ExampleLoot.ZOMBIE);
        session.lookAtPanel(zombie);
        // Twelve ticks of looking expand the panel before the toggle is tried.
        assertTrue(Runs.run(session, 12).get(zombie).expanded());

        // Called directly instead of through the key; it flips the static flag and saves it to the
        // config file at once.
        HoloMobClientToggles.togglePanelExpansion();
        assertFalse(HoloMobConfig.panelExpansionEnabled);
        assertEquals("false", Runs.saved(HOST.configFile(gameDir), "panelExpansionEnabled"));
        // With expansion off, 12 ticks of looking leave the panel collapsed.
        assertFalse(Runs.run(session, 12).get(zombie).expanded());

        HoloMobClientToggles.togglePanelExpansion();
        assertEquals("true", Runs.saved(HOST.configFile(gameDir), "panelExpansionEnabled"));
        // Turned back on, expansion starts over from collapsed: still collapsed after 3 ticks,
        // expanded after 10 more.
        assertFalse(Runs.run(session, 3).get(zombie).expanded());
        assertTrue(Runs.run(session, 10).get(zombie).expanded());
    }

    @Test
    void apiLinesAndModifiersShowOnTheDrawnPanelInPriorityOrder() {
        Session session = new Session(HOST, true);
        LivingEntity zombie = session.spawn(EntityType.ZOMBIE, 0.5D, 64.0D, 6.5D, ExampleLoot.ZOMBIE);
        LivingEntity cow = session.spawn(EntityType.COW, -4.5D, 64.0D, 6.5D, ExampleLoot.COW);
        session.lookAtPanel(zombie);
        // Priority 10 here against 20 for the late provider.
        PanelLineProvider early = lines("example:early", 10, "Early");
        PanelModifier modifier = new PanelModifier() {
            @Override
            public String id() {
                return "example:modifier";
            }

            @Override
            public void modify(PanelModifierContext context, MutableHoloPanel panel) {
                // The modifier removes the armor row, swaps the speed row for plain Fast, hides
                // the drops section, and hides the whole panel for cows.
                panel.removeLine(HoloPanelIds.Line.ARMOR);
                panel.replaceLine(HoloPanelIds.Line.SPEED, new HoloPanelLine(HoloPanelIds.Line.SPEED, HoloPanelIds.Section.METRICS, HoloText.literal("Fast"), 0, 0));
                panel.hideSection(HoloPanelIds.Section.DROPS);
                panel.setVisible(!context.targetEntityTypeId().equals("minecraft:cow"));
            }
        };
        // The late provider is registered before the early one, so their order on the panel must
        // come from priority, not from registration order.
        try (HoloRegistration late = HoloMobInfoApi.registerPanelLineProvider(lines("example:late", 20, "Late"));
             HoloRegistration first = HoloMobInfoApi.registerPanelLineProvider(early);
             HoloRegistration changes = HoloMobInfoApi.registerPanelModifier(modifier)) {
            // Registering a provider that is already registered throws.
            assertThrows(IllegalArgumentException.class, () -> HoloMobInfoApi.registerPanelLineProvider(early));
            Map<LivingEntity, Session.Drawn> frame = Runs.run(session, 12);
            List<String> texts = frame.get(zombie).texts();
            int earlyAt = texts.indexOf("Early minecraft:zombie");
            // The priority-10 line comes before the priority-20 line.
            assertTrue(earlyAt >= 0 && earlyAt < texts.indexOf("Late minecraft:zombie"), texts.toString());
            assertTrue(texts.contains("Fast") && !texts.contains("Armor 2") && !texts.contains("Drops"), texts.toString());
            assertFalse(frame.get(cow).panel());

            // Closing only the modifier's registration undoes all its changes by the next frame,
            // while both line providers stay.
            changes.close();
            frame = Runs.run(session, 1);
            assertTrue(frame.get(zombie).texts().contains("Armor 2"));
            // The restored drops section carries the rotten flesh item icon.
            assertTrue(frame.get(zombie).icons().contains("minecraft:item/rotten_flesh"), frame.get(zombie).icons().toString());
            assertTrue(frame.get(cow).panel());
        }
        // Once the try block has closed every registration, the provider lines are gone too.
        assertFalse(Runs.texts(session, 1, zombie).contains("Early minecraft:zombie"));
    }

    /**
     * Builds a provider with the given id and priority that returns one white line in section
     * example:extra reading label plus the target's type id, for example Early minecraft:zombie.
     */
    private static PanelLineProvider lines(String id, int priority, String label) {
        return new PanelLineProvider() {
            @Override
            public String id() {
                return id;
            }

            @Override
            public int priority() {
                return priority;
            }

            @Override
            public List<HoloPanelLine> createLines(PanelLineContext context) {
                return List.of(new HoloPanelLine(id, "example:extra", HoloText.literal(label + " " + context.targetEntityTypeId()), 0xFFFFFFFF, 0));
            }
        };
    }
}
