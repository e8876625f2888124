/*
 * Holds client display settings in static fields; setPanelExpansionEnabled updates the flag, then
 * passes the value to a replaceable save handler.
 */
package net.beldavel.holomobinfo.config;

public final class HoloMobConfig {
    public static int maxDistance = 20;
    public static double panelScale = 1.0;
    public static boolean panelExpansionEnabled = true;
    private static PanelExpansionSaveHandler panelExpansionSaveHandler = ignored -> {
    };

    private HoloMobConfig() {
    }

    public static void setPanelExpansionSaveHandler(PanelExpansionSaveHandler saveHandler) {
        // Null restores the no-op handler, so the setter below never needs a null check.
        panelExpansionSaveHandler = saveHandler != null ? saveHandler : ignored -> {
        };
    }

    public static void setPanelExpansionEnabled(boolean enabled) {
        panelExpansionEnabled = enabled;
        panelExpansionSaveHandler.savePanelExpansionEnabled(enabled);
    }

    @FunctionalInterface
    public interface PanelExpansionSaveHandler {
        void savePanelExpansionEnabled(boolean enabled);
    }
}
