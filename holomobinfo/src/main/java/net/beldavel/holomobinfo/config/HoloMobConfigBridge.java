/*
 * Config startup hook; saving the expansion flag is a no-op unless overridden.
 */
package net.beldavel.holomobinfo.config;

public interface HoloMobConfigBridge {
    void init();

    default void savePanelExpansionEnabled(boolean enabled) {
    }
}
