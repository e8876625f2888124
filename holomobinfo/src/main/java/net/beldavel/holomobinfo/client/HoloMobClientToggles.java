/*
 * Flips the panel expansion setting and clears all animation state, so no panel keeps an old
 * expansion.
 */
package net.beldavel.holomobinfo.client;

import net.beldavel.holomobinfo.config.HoloMobConfig;

public final class HoloMobClientToggles {
    private HoloMobClientToggles() {
    }

    public static void togglePanelExpansion() {
        HoloMobConfig.setPanelExpansionEnabled(!HoloMobConfig.panelExpansionEnabled);
        HoloMobAnimationManager.clear();
    }
}
