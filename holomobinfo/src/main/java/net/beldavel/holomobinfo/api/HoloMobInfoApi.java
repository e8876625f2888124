/*
 * Public entry point for other mods; each method forwards to the internal runtime. The runtime
 * keeps each kind in its own id-unique, priority-ordered registry, and closing the returned handle
 * removes that registration.
 */
package net.beldavel.holomobinfo.api;

import net.beldavel.holomobinfo.api.access.GlobalPanelAccessProvider;
import net.beldavel.holomobinfo.api.access.PanelAccessProvider;
import net.beldavel.holomobinfo.api.internal.HoloApiRuntime;
import net.beldavel.holomobinfo.api.modifier.PanelModifier;
import net.beldavel.holomobinfo.api.provider.PanelLineProvider;

public final class HoloMobInfoApi {
    private HoloMobInfoApi() {}

    public static HoloApiVersion apiVersion() {
        return HoloApiVersion.V1;
    }

    /**
     * Throws IllegalArgumentException if the id is blank or already registered among global
     * providers.
     */
    public static HoloRegistration registerGlobalPanelAccessProvider(GlobalPanelAccessProvider provider) {
        return HoloApiRuntime.registerGlobalPanelAccessProvider(provider);
    }

    /**
     * Still in use: during a global check, these providers are asked with a placeholder target
     * after every global provider has passed.
     */
    @Deprecated(forRemoval = false)
    public static HoloRegistration registerPanelAccessProvider(PanelAccessProvider provider) {
        return HoloApiRuntime.registerPanelAccessProvider(provider);
    }

    /**
     * Lines from all line providers are appended in priority order; lower numbers come first.
     */
    public static HoloRegistration registerPanelLineProvider(PanelLineProvider provider) {
        return HoloApiRuntime.registerPanelLineProvider(provider);
    }

    public static HoloRegistration registerPanelModifier(PanelModifier modifier) {
        return HoloApiRuntime.registerPanelModifier(modifier);
    }
}
