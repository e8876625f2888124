/*
 * Defines a client config with three bounded or boolean values and copies them into the static
 * fields of HoloMobConfig each time NeoForge fires a config event for this spec. bootstrap must
 * store the mod container and event bus first; init then registers the spec once and subscribes
 * onLoad, and it throws if bootstrap was skipped. savePanelExpansionEnabled writes a single value
 * back to the spec and saves it.
 */
package net.beldavel.holomobinfo.neoforge;

import net.beldavel.holomobinfo.config.HoloMobConfig;
import net.beldavel.holomobinfo.config.HoloMobConfigBridge;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class NeoForgeHoloMobConfigBridge implements HoloMobConfigBridge {

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * The spec keeps this within 8..64 blocks, with 20 as the default.
     */
    private static final ModConfigSpec.IntValue MAX_DISTANCE = BUILDER
            .comment("Maximum distance in blocks to show health tags")
            .defineInRange("maxDistance", 20, 8, 64);

    private static final ModConfigSpec.DoubleValue PANEL_SCALE = BUILDER
            .comment("Scale of the holographic panel (0.5 to 2.0)")
            .defineInRange("panelScale", 1.0, 0.5, 2.0);

    private static final ModConfigSpec.BooleanValue PANEL_EXPANSION_ENABLED = BUILDER
            .comment("Whether holographic panels may expand into the full view")
            .define("panelExpansionEnabled", true);

    /**
     * Static fields initialize in textual order, so this build sees the three values defined
     * above; a value defined after this line would not belong to SPEC.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private static boolean initialized;
    private static ModContainer modContainer;
    private static IEventBus modEventBus;

    public static void bootstrap(IEventBus eventBus, ModContainer container) {
        modEventBus = eventBus;
        modContainer = container;
    }

    @Override
    public void init() {
        if (initialized) {
            return;
        }
        // The flag is set before the bootstrap check, so after a failed first call a second call
        // returns quietly instead of throwing again.
        initialized = true;
        if (modContainer == null || modEventBus == null) {
            throw new IllegalStateException("NeoForge config bridge was not bootstrapped");
        }
        modContainer.registerConfig(ModConfig.Type.CLIENT, SPEC);
        modEventBus.addListener(NeoForgeHoloMobConfigBridge::onLoad);
    }

    private static void onLoad(ModConfigEvent event) {
        // Compares by identity so events for any other config are ignored.
        if (event.getConfig().getSpec() == SPEC) {
            HoloMobConfig.maxDistance = MAX_DISTANCE.get();
            HoloMobConfig.panelScale = PANEL_SCALE.get();
            HoloMobConfig.panelExpansionEnabled = PANEL_EXPANSION_ENABLED.get();
        }
    }

    @Override
    public void savePanelExpansionEnabled(boolean enabled) {
        // Changes the spec value and writes it out; this method does not assign
        // HoloMobConfig.panelExpansionEnabled itself.
        PANEL_EXPANSION_ENABLED.set(enabled);
        SPEC.save();
    }
}
