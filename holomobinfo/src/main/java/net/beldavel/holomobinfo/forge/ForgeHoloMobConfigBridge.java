/*
 * Declares the mod's client config values with Forge's config builder, registers the spec once,
 * and copies the loaded values into the static fields of HoloMobConfig whenever a config event for
 * this mod arrives on the mod event bus. The panel-expansion flag can also be written back to the
 * config file at runtime.
 */
package net.beldavel.holomobinfo.forge;

import net.beldavel.holomobinfo.HoloMobInfo;
import net.beldavel.holomobinfo.config.HoloMobConfig;
import net.beldavel.holomobinfo.config.HoloMobConfigBridge;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = HoloMobInfo.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ForgeHoloMobConfigBridge implements HoloMobConfigBridge {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    private static final ForgeConfigSpec.IntValue MAX_DISTANCE = BUILDER
            .comment("Maximum distance in blocks to show health tags")
            .defineInRange("maxDistance", 20, 8, 64);

    private static final ForgeConfigSpec.DoubleValue PANEL_SCALE = BUILDER
            .comment("Scale of the holographic panel (0.5 to 2.0)")
            .defineInRange("panelScale", 1.0, 0.5, 2.0);
    private static final ForgeConfigSpec.BooleanValue PANEL_EXPANSION_ENABLED = BUILDER
            .comment("Whether holographic panels may expand into the full view")
            .define("panelExpansionEnabled", true);


    /**
     * Static fields initialize top to bottom, so every value must be defined on BUILDER before
     * SPEC is built here; a value declared below this line would not be part of the spec.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();
    /**
     * Static, so a second bridge instance or a second init call does not register the spec again.
     */
    private static boolean initialized;

    @Override
    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, SPEC);
    }

    @SubscribeEvent
    public static void onLoad(ModConfigEvent event) {
        // Subscribing to the base ModConfigEvent means any of its subclasses, such as loading and
        // reloading, triggers this copy of all three values.
        HoloMobConfig.maxDistance = MAX_DISTANCE.get();
        HoloMobConfig.panelScale = PANEL_SCALE.get();
        HoloMobConfig.panelExpansionEnabled = PANEL_EXPANSION_ENABLED.get();
    }

    @Override
    public void savePanelExpansionEnabled(boolean enabled) {
        // Only the spec value is updated and written to disk; this method does not set
        // HoloMobConfig.panelExpansionEnabled itself.
        PANEL_EXPANSION_ENABLED.set(enabled);
        SPEC.save();
    }

}
