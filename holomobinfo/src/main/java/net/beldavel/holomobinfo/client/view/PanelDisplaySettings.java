/*
 * Copies the config values at call time, casting the panel scale to float; later config changes
 * need a new call.
 */
package net.beldavel.holomobinfo.client.view;

import net.beldavel.holomobinfo.config.HoloMobConfig;

/** Настройки отображения панели, взятые из конфигурации. */
public record PanelDisplaySettings(int maxDistance, float panelScale) {
    public static PanelDisplaySettings fromConfig() {
        return new PanelDisplaySettings(
            HoloMobConfig.maxDistance,
            (float) HoloMobConfig.panelScale
        );
    }
}
